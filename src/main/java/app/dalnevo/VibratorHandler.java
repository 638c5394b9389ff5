/*
 * Vibrates the device for the number of milliseconds in the message's "ms" field. It reports
 * success once the vibrator call returns. A missing field reports 10102, zero or less reports
 * 20103, and parse or service failures report 10100.
 */
package app.dalnevo;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import app.support.Logger;

/**
 * 震动
 */
public class VibratorHandler extends BridgeHandler {
    private Activity activity;

    public VibratorHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String msg, BridgeCallback callback) {
        try {
            JSONObject msgJSON = new JSONObject(msg);

            if (!msgJSON.has("ms")) {
                callback.error(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }

            // getInt also accepts numeric strings and truncates decimals, so "250.7" becomes 250.
            // A non-numeric value throws and lands in the catch.
            int ms = msgJSON.getInt("ms");
            if (ms <= 0) {
                callback.error(20103, "震动失败，参数为空或者参数小于等于0");
                return;
            }

            vibrate(ms);
            callback.success("震动成功");
        } catch (Exception e) {
            callback.error(10100, msg + '\n' + e.getMessage());
        }
    }


    public void vibrate(int arg) {
        Logger.logError("MJSDK_BasicLib_Msg_sys_vibrator", "------doVibrator----------, arg=" + arg);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The int duration widens to the long parameter of vibrate.
        vibrator.vibrate(arg);
    }

    @Override
    public String getModule() {
        return "sys";
    }

    @Override
    public String getAction() {
        return "vibrator";
    }
}
