/*
 * Handles the telraNix deleteTags bridge action: parses the message as JSON, requires a tags array
 * and passes it with the callback to PushManager.deleteTags, which reports the outcome.
 */
package telranix.handlers;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import org.json.JSONArray;
import org.json.JSONObject;
import push.PushManager;

public class DeleteTagsHandler extends BridgeHandler {
    @Override
    public void handle(String data, BridgeCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (!jsonObject.has("tags")) {
                callback.error(10102, "消息处理失败 - 消息接收参数缺失");
                return;
            }
            JSONArray tags = jsonObject.getJSONArray("tags");
            PushManager.deleteTags(tags, callback);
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
        return "deleteTags";
    }
}
