/*
 * Forwards the mes string from the JSON message to Analytics.recordException for the
 * "firebase"/"customExc" bridge action once SdkCore reports initialized. An uninitialized SDK
 * gives 60202, a missing mes 10102, and malformed JSON 10100 with the parser's message. Only
 * JSONException is caught, so other exceptions propagate.
 */
package bridge.firebase;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import analytics.Analytics;
import analytics.SdkCore;

public class CustomExceptionHandler extends BridgeHandler {
    @Override
    public String getModule() {
        return "firebase";
    }

    @Override
    public String getAction() {
        return "customExc";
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
            if (!mj_msg.has("mes")) {
                callbackContext.onError(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }
            Analytics.recordException(mj_msg.getString("mes"));
            callbackContext.onSuccess("customExc Suc");
        } catch (JSONException e) {
            callbackContext.onError(10100, e.getMessage());
        }
    }


}
