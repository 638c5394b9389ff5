/*
 * Answers the bridge action "mjAdfrom" in module "sys" with a JSON object that names the platform
 * as "aos", once on its own and once joined to the app's package name. The incoming message is
 * used only to build the error text on failure.
 */
package app.dalnevo;

import android.app.Activity;

import org.json.JSONObject;

import bridge.BridgeCallback;
import bridge.BridgeHandler;
import app.support.AppUtils;

public class AdFromHandler extends BridgeHandler {
    private Activity activity;


    public AdFromHandler(Activity activity) {
        this.activity = activity;

    }

    @Override
    public String getModule() {
        return "sys";
    }

    @Override
    public String getAction() {
        return "mjAdfrom";
    }

    @Override
    public void handle(String msg, final BridgeCallback mCallback) {

        JSONObject adfrom = new JSONObject();
        try {
            adfrom.put("adfrom", "aos");
            // For a package named com.example.app the second value reads "aos_com.example.app".
            adfrom.put("adfrom2", "aos" + "_" + AppUtils.getAppPackageName(activity));
            mCallback.onSuccess(String.valueOf(adfrom));
        } catch (Exception e) {
            mCallback.onError(10101, msg + "\n" + e.getMessage());
        }
    }

}
