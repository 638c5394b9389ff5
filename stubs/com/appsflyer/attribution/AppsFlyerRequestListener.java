// Stand-in for the AppsFlyer SDK's AppsFlyerRequestListener (not served as a jar): the answer to a launch or an event.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String description);
}
