/*
 * Handles a bridge request that clears the GarriMex user info. It answers 80102 before
 * initialization and a success message afterwards, and it ignores params.
 */
package garrimex;

import app.garrimex.GarriMexManager;
import bridge.BridgeCallback;
import bridge.BridgeHandler;

import net.garrimex.init.GarriMexSupport;

/**
 * Bridge action garrimex/cleanUserInfo, which resets the GarriMex user info.
 */
public class CleanUserInfoHandler extends BridgeHandler {
    @Override
    public void handle(String params, BridgeCallback callback) {
        // Rejects with 80102 until GarriMexManager reports initialized.
        if (!GarriMexManager.initialized) {
            callback.onError(80102, "GarrimexActivity.isInit=" + GarriMexManager.initialized);
            return;
        }

        // The reset runs before the success callback, so if this throws, onSuccess is never sent.
        GarriMexSupport.resetUserInfo();
        callback.onSuccess("清除成功");
    }

    @Override
    public String getModule() {
        return "garrimex";
    }

    @Override
    public String getAction() {
        return "cleanUserInfo";
    }
}
