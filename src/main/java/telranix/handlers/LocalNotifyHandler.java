/*
 * Handles the telraNix local action: reads a JSON message that must carry title and body, takes
 * optional subTitle and timeInterval, and passes them with the callback to
 * LocalPushManager.schedulePush.
 */
package telranix.handlers;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import localpush.LocalPushManager;
import org.json.JSONObject;

public class LocalNotifyHandler extends BridgeHandler {
    @Override
    public void handle(String data, BridgeCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("title") && jsonObject.has("body")) {
                String title = jsonObject.getString("title");
                String content = jsonObject.getString("body");
                // Defaults when the optional keys are absent: an empty subtitle and an interval of
                // 0.
                String subtitle = "";
                int interval = 0;
                
                if (jsonObject.has("timeInterval")) {
                    // A timeInterval that cannot be read as an int throws, which ends in the catch
                    // as error 10100.
                    interval = jsonObject.getInt("timeInterval");
                }
                
                if (jsonObject.has("subTitle")) {
                    subtitle = jsonObject.getString("subTitle");
                }
                
                LocalPushManager.schedulePush(title, subtitle, content, interval, callback);
            } else {
                // If either required key is missing, nothing is scheduled and the caller gets
                // 10102.
                callback.error(10102, "消息处理失败 - 消息接收参数缺失");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.error(10100, ex.toString());
        }
    }

    @Override
    public String getModule() {
        return "telraNix";
    }

    @Override
    public String getAction() {
        return "local";
    }
}
