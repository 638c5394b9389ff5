/*
 * Sets the analytics user id for the "firebase"/"setUserId" bridge action by passing user_id from
 * the JSON message to Analytics.setUserId once SdkCore reports initialized. It answers 60202
 * before initialization, 10102 if user_id is missing and 10100 on malformed JSON; a numeric
 * user_id is accepted and sent as its text form.
 */
package bridge.firebase;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import analytics.Analytics;
import analytics.SdkCore;

public class UserIdHandler extends BridgeHandler {
    @Override
    public String getModule() {
        return "firebase";
    }

    @Override
    public String getAction() {
        return "setUserId";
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
            if (!mj_msg.has("user_id")) {
                callbackContext.onError(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }
            Analytics.setUserId(mj_msg.getString("user_id"));
            callbackContext.onSuccess("setUserId Suc");
        } catch (JSONException e) {
            callbackContext.onError(10100, e.getMessage());
        }
    }


}
