/*
 * Opens the system app-details settings screen for this app's own package in response to the
 * "sys"/"openSettings" bridge action, using a "package:" URI built from the stored activity.
 * Success is reported straight after startActivity; there is no catch, so a launch failure
 * propagates instead of reaching onError.
 */
package app.dalnevo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

public class OpenSettingsHandler extends BridgeHandler {
    private Activity activity;

    public OpenSettingsHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getModule() {
        return "sys";
    }

    @Override
    public String getAction() {
        return "openSettings";
    }


    @Override
    public void handle(String msg, final BridgeCallback mCallback) {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(localIntent);
        mCallback.onSuccess("打开设备设置界面");
    }
}
