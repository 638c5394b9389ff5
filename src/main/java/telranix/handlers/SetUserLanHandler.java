/*
 * Handles the telraNix setUserLan action by passing the raw message string, unparsed and
 * unchecked, with the callback to PushManager.setUserLanguage.
 */
package telranix.handlers;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import push.PushManager;

public class SetUserLanHandler extends BridgeHandler {
    @Override
    public void handle(String data, BridgeCallback callback) {
        PushManager.setUserLanguage(data, callback);
    }

    @Override
    public String getModule() {
        return "telraNix";
    }

    @Override
    public String getAction() {
        return "setUserLan";
    }
}
