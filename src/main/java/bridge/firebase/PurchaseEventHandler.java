/*
 * Logs a purchase event for the "firebase"/"purchaseEvent" bridge action once SdkCore reports
 * initialized. It requires uid, platfrom_region, app_order_id, payment and payment_code in the
 * JSON message, then copies them and an optional ext, all as strings, into a Bundle for
 * Analytics.logPurchase. Missing fields give 10102; any other exception, JSON errors included,
 * gives 60203 with the message appended.
 */
package bridge.firebase;

import android.os.Bundle;

import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import analytics.Analytics;
import analytics.SdkCore;

public class PurchaseEventHandler extends BridgeHandler {
    @Override
    public String getModule() {
        return "firebase";
    }

    @Override
    public String getAction() {
        return "purchaseEvent";
    }


    @Override
    public void handle(String msg, final BridgeCallback callbackContext) {
        if (!SdkCore.initialized) {
            callbackContext.onError(60202, "SDK 初始化失败");
            return;
        }
        JSONObject mj_msg = null;
        try {
            mj_msg = new JSONObject(msg);
            // All five keys are checked before any is read, so a partial message produces a single
            // error and no event.
            if (!mj_msg.has("uid") || !mj_msg.has("platfrom_region")
                    || !mj_msg.has("app_order_id") || !mj_msg.has("payment")
                    || !mj_msg.has("payment_code")) {
                callbackContext.onError(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }

            String uid = mj_msg.getString("uid");
            String platfrom_region = mj_msg.getString("platfrom_region");
            String app_order_id = mj_msg.getString("app_order_id");
            // Values are read as strings even when sent as numbers, e.g. a payment of 9.99 becomes
            // "9.99".
            String payment = mj_msg.getString("payment");
            String payment_code = mj_msg.getString("payment_code");
            Bundle params = new Bundle();

            params.putString("uid", uid);
            params.putString("platfrom_region", platfrom_region);
            params.putString("app_order_id", app_order_id);
            params.putString("payment", payment);
            params.putString("payment_code", payment_code);

            if (mj_msg.has("ext")) {
                params.putString("ext", mj_msg.getString("ext"));
            }
            Analytics.logPurchase(params);
            callbackContext.onSuccess("purchaseEvent Suc");
        } catch (Exception e) {
            callbackContext.onError(60203, msg + "\n" + e.getMessage());
        }
    }


}
