/*
 * Opens a URL taken from the "url" field of a JSON bridge message by starting an ACTION_VIEW
 * intent from the held activity. It reports the outcome through the callback and answers to module
 * "sys", action "openUrl".
 */
package app.dalnevo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

/**
 * 打开链接
 */
public class OpenUrlHandler extends BridgeHandler {

    private Activity activity;

    public OpenUrlHandler(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void handle(String msg, BridgeCallback callback) {
        try {
            JSONObject msgJSON = new JSONObject(msg);

            // Without "url" it stops with 10102 before any intent is built.
            if (!msgJSON.has("url")) {
                callback.error(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }

            String url = msgJSON.getString("url");

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            // startActivity throws ActivityNotFoundException when no installed app can view the
            // URI, and the catch below turns that into 10100.
            activity.startActivity(intent);

            // Success only means the intent was dispatched.
            callback.success("打开链接成功");
        } catch (Exception e) {
            callback.error(10100, msg + '\n' + e.getMessage());
        }
    }


    @Override
    public String getModule() {
        return "sys";
    }

    @Override
    public String getAction() {
        return "openUrl";
    }
}
