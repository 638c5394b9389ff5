package telranix.handlers;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import push.PushManager;

public class CleanTagsHandler extends BridgeHandler {
    @Override
    public void handle(String data, BridgeCallback callback) {
        try {
            PushManager.cleanTags(callback);
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.error(10100, ex.toString());
        }
    }

    @Override
    public String getModuleName() {
        return "telraNix";
    }

    @Override
    public String getMethodName() {
        return "cleanTags";
    }
}
