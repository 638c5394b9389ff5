/*
 * Static list of SdkCallback listeners that ComponentManager.init notifies after its component
 * init pass; a callback added after that call is not notified.
 */
package app.component;

import app.support.Logger;

import java.util.ArrayList;
import java.util.List;

public class LibInitManager {
    public static List<SdkCallback> listeners = new ArrayList<>();

    public static void addListener(SdkCallback callback) {
        listeners.add(callback);
    }

    public static void notifyListeners() {
        Logger.logError("MJSDK_LibInitMgr", "doNotice");
        for (SdkCallback callback : listeners) {
            callback.onNotice();
        }
    }
}
