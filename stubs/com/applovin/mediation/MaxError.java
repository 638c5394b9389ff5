// Stand-in for the AppLovin SDK's MaxError (not served as a jar): why a load failed, and the load's check.
package com.applovin.mediation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class MaxError {
    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MaxError{message=" + message + "}";
    }

    /** A load needs an ad unit id and a network: the error, or null when the ad loads. */
    public static MaxError checkLoad(Context context, String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new MaxError("Invalid ad unit id");
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : new MaxError("No network");
    }
}
