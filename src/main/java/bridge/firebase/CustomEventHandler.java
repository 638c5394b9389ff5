/*
 * Logs a custom analytics event for the "firebase"/"customEvent" bridge action once SdkCore
 * reports initialized. It reads event_key from the JSON message and rejects names containing
 * "purchase" or "-". It then copies the key and the optional platfrom_region, uid and ext fields
 * into a Bundle and passes it to Analytics.logEvent under that name. A missing key gives 10102; a
 * rejected name or a JSON error gives 60204.
 */
package bridge.firebase;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import analytics.Analytics;
import analytics.SdkCore;

public class CustomEventHandler extends BridgeHandler {

    @Override
    public String getModule() {
        return "firebase";
    }

    @Override
    public String getAction() {
        return "customEvent";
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
            if (!mj_msg.has("event_key")) {
                callbackContext.onError(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }
            String event_key = mj_msg.getString("event_key");
            // A case-sensitive substring test: "buy-item" and "purchase_done" are rejected, while
            // "Purchase" passes.
            if (event_key.contains("purchase") || event_key.contains("-")) {
                callbackContext.onError(60204, "自定义事件名不能包含purchase或者'-'符号");
                return;
            }

            Bundle params = new Bundle();
            params.putString("event_key", event_key);

            // The key keeps this spelling in both the message and the Bundle, matching
            // PurchaseEventHandler.
            if (mj_msg.has("platfrom_region")) {
                params.putString("platfrom_region", mj_msg.getString("platfrom_region"));
            }
            if (mj_msg.has("uid")) {
                params.putString("uid", mj_msg.getString("uid"));
            }
            if (mj_msg.has("ext")) {
                params.putString("ext", mj_msg.getString("ext"));
            }
            Analytics.logEvent(event_key, params);
            callbackContext.onSuccess("customEvent Suc");
        } catch (JSONException e) {
            callbackContext.onError(60204, e.getMessage());
        }
    }


}
