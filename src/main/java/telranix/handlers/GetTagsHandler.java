/*
 * Handles the telraNix getTags action by handing the callback to PushManager.getTags, which
 * delivers the tags; the message data is ignored.
 */
package telranix.handlers;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import push.PushManager;

public class GetTagsHandler extends BridgeHandler {
    @Override
    public void handle(String data, BridgeCallback callback) {
        try {
            PushManager.getTags(callback);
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
        return "getTags";
    }
}
