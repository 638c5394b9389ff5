package facebook.bridge;

import android.os.Bundle;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

import app.facebook.FacebookEventLogger;
import app.facebook.FacebookInitDealer;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomEventHandler extends BridgeHandler {
    @Override
    public void handle(String data, BridgeCallback callback) {
        // This check runs before any parsing, so a call made before initialization reports 60102
        // even when the data is malformed.
        if (!FacebookInitDealer.initialized) {
            callback.onFailure(60102, "初始化失败");
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            if (!json.has("event_key")) {
                callback.onFailure(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }
            String event_key = json.getString("event_key");
            // The match is case-sensitive, so a key such as "Purchase" is accepted.
            if (event_key.contains("purchase") || event_key.contains("-")) {
                /*自定义事件名不能包含purchase或者'-'*/
                callback.onFailure(60106, "自定义事件名不能包含purchase或者'-'符号");
                return;
            }
            Bundle event = new Bundle();
            event.putString("event_key", event_key);
            // The key is read and written with this exact spelling. The caller and the receiving
            // side must both use it.
            if (json.has("platfrom_region")) {

                event.putString("platfrom_region", json.getString("platfrom_region"));
            }
            if (json.has("uid")) {

                event.putString("uid", json.getString("uid"));
            }
            if (json.has("ext")) {
                event.putString("ext", json.getString("ext"));
            }


            // The event key is used as the event name and is also copied into the parameters.
            FacebookEventLogger.logCustomEvent(event_key, event);
            callback.onSuccess("customEvent Suc");
        } catch (JSONException e) {
            // Malformed JSON reports 60106, the same code as a rejected event name.
            callback.onFailure(60106, e.getMessage());
        }
    }

    @Override
    public String getModule() {
        return "facebook";
    }

    @Override
    public String getAction() {
        return "customEvent";
    }
}
