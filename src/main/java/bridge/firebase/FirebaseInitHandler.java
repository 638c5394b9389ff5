/*
 * Starts Firebase for the "firebase"/"init" bridge action by calling initFirebase on the SdkCore
 * passed in at construction, then reports success; it does not check SdkCore.initialized and
 * catches no exceptions.
 */
package bridge.firebase;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import analytics.SdkCore;

public class FirebaseInitHandler extends BridgeHandler {
    public SdkCore sdk;

    public FirebaseInitHandler(SdkCore sdk) {
        this.sdk = sdk;
    }

    @Override
    public String getModule() {
        return "firebase";
    }

    @Override
    public String getAction() {
        return "init";
    }


    @Override
    public void handle(String msg, final BridgeCallback callback) {
        sdk.initFirebase();
        callback.onSuccess("firebase-init suc");
    }


}
