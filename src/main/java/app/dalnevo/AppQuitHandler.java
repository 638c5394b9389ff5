/*
 * Serves the "sys"/"appQuit" bridge action by finishing the activity given at construction and
 * then reporting success.
 */
package app.dalnevo;

import android.app.Activity;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

public class AppQuitHandler extends BridgeHandler {
    private Activity activity;

    public AppQuitHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getModule() {
        return "sys";
    }

    @Override
    public String getAction() {
        return "appQuit";
    }


    @Override
    public void handle(String msg, final BridgeCallback mCallback) {
        try {
            // finish() only asks the activity to close, so the success callback still runs right
            // afterwards; any exception is reported with code 10100 and the original message.
            activity.finish();
            mCallback.onSuccess("关闭应用成功");

        } catch (Exception e) {
            mCallback.onError(10100, msg + "\n" + e.getMessage());
        }
    }
}
