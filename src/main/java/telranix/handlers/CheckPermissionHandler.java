/*
 * Answers the telraNix checkPermission bridge action with LocalPushManager's permission state,
 * ignoring the incoming data.
 */
package telranix.handlers;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import localpush.LocalPushManager;

public class CheckPermissionHandler extends BridgeHandler {
    @Override
    public void handle(String data, BridgeCallback callback) {
        boolean hasPermission = LocalPushManager.hasPermission();
        // The result is sent as the string "1" or "0", not as a boolean.
        callback.success(hasPermission ? "1" : "0");
    }

    @Override
    public String getModule() {
        return "telraNix";
    }

    @Override
    public String getAction() {
        return "checkPermission";
    }
}
