/*
 * Answers a bridge request for the network type with a JSON object whose type field holds
 * AnalyticsInit.getNetworkType for the shared SdkInitializer.activity context; the request data is
 * read only for error messages.
 */
package app.account;

import android.content.Context;

import bridge.BridgeCallback;
import bridge.BridgeHandler;

import org.json.JSONObject;

import sdk.phpapi.SdkInitializer;

import app.thirdparty.AnalyticsInit;

public class NetInfoHandler extends BridgeHandler {
    @Override
    public String getModule() {
        return "net";
    }

    @Override
    public String getAction() {
        return "info";
    }

    @Override
    public void handle(String data, BridgeCallback callback) {
        try {
            Context context = SdkInitializer.activity;
            JSONObject answer = new JSONObject();
            int type = AnalyticsInit.getNetworkType(context);
            answer.put("type", type);
            // String.valueOf calls toString, which sends the object as compact JSON text.
            callback.success(String.valueOf(answer));

        } catch (Exception e) {
            String errMsg = String.format("%s\n%s", data, e.getMessage());
            callback.fail(10100, errMsg);
        }
    }
}
