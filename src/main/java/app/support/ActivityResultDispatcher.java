/*
 * Sends each activity result to every registered listener in list order, then passes a pending
 * share result to ShareHandler. notifyListeners sends a bare onNotify to the same shared list.
 */
package app.support;

import android.content.Intent;

import app.dalnevo.ShareHandler;

import java.util.ArrayList;
import java.util.List;

public class ActivityResultDispatcher {
    public static List<ActivityResultListener> listeners = new ArrayList<ActivityResultListener>();

    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onActivityResult(requestCode, resultCode, data);

        // The pending flag is cleared before the callback, so a later result with the same request
        // code is not treated as a share again.
        if (ShareHandler.sharePending && requestCode == 200001) {
            ShareHandler.sharePending = false;
            Logger.logError("MJSDK_Activity_Result", "分享回调, resultCode: " + resultCode);
            ShareHandler.onShareResult(resultCode);
        }
    }

    public static void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onNotify();
    }
}
