package garrimex;

import app.garrimex.GarriMexManager;
import bridge.BridgeCallback;
import bridge.BridgeHandler;

/**
 * Bridge action garrimex/init.
 */
public class InitHandler extends BridgeHandler {
    @Override
    public void handle(String params, BridgeCallback callback) {
        if (GarriMexManager.initialized) {
            // Repeat calls succeed at once without reinitializing.
            callback.onSuccess("已经初始化过了，GarrimexActivity.isInit=" + GarriMexManager.initialized);
            return;
        }

        // Stored before the start, which answers it once the support SDK has started.
        GarriMexManager.callback = callback;
        GarriMexManager.getInstance().init();
    }

    @Override
    public String getModule() {
        return "garrimex";
    }

    @Override
    public String getAction() {
        return "init";
    }
}
