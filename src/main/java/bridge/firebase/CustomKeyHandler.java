/*
 * Sets custom analytics keys for the "firebase"/"setCustomKey" bridge action: key_value is itself
 * a JSON string that is parsed a second time, and each of its entries is passed to
 * Analytics.setCustomKey as a string pair. Error codes follow the other Firebase handlers: 60202
 * when uninitialized, 10102 for a missing field and 10100 for JSON errors.
 */
package bridge.firebase;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import analytics.Analytics;
import analytics.SdkCore;

public class CustomKeyHandler extends BridgeHandler {
    @Override
    public String getModule() {
        return "firebase";
    }

    @Override
    public String getAction() {
        return "setCustomKey";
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
            if (!mj_msg.has("key_value")) {
                callbackContext.onError(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }
            String key_value = mj_msg.getString("key_value");
            // key_value must hold object text such as "{\"level\":\"3\"}"; text that is not a JSON
            // object throws JSONException and is reported as 10100.
            JSONObject jsonObjectKV = new JSONObject(key_value);

            Iterator<?> it = jsonObjectKV.keys();
            String key;
            String value;
            while (it.hasNext()) {
                key = it.next().toString();
                // Non-string values are turned into text, so 3 becomes "3"; a failure partway
                // leaves the earlier keys already set and still reports 10100.
                value = jsonObjectKV.getString(key);
                Analytics.setCustomKey(key, value);
            }

            callbackContext.onSuccess("setCustomKey Suc");
        } catch (JSONException e) {
            callbackContext.onError(10100, e.getMessage());
        }
    }


}
