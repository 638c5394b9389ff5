package telranix.handlers;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import localpush.LocalPushManager;

public class CheckPermissionHandler extends BridgeHandler {
    @Override
    public void handle(String data, BridgeCallback callback) {
        boolean hasPermission = LocalPushManager.hasPermission();
        callback.success(hasPermission ? "1" : "0");
    }

    @Override
    public String getModuleName() {
        return "telraNix";
    }

    @Override
    public String getMethodName() {
        return "checkPermission";
    }
}
