/*
 * Handles the telraNix removeLocal action: a non-empty message is parsed as a numeric id and only
 * that push is cancelled, while null or empty data cancels all of them.
 */
package telranix.handlers;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import localpush.LocalPushManager;

public class RemoveLocalHandler extends BridgeHandler {
    @Override
    public void handle(String data, BridgeCallback callback) {
        if (data != null && (!data.equals(""))) {
            int id;
            try {
                id = Integer.parseInt(data);
            } catch (NumberFormatException ex) {
                callback.error(10100, ex.toString());
                return;
            }
            LocalPushManager.cancelPush(id, callback);
        } else {
            LocalPushManager.cancelAll(callback);
        }
    }

    @Override
    public String getModule() {
        return "telraNix";
    }

    @Override
    public String getAction() {
        return "removeLocal";
    }
}
