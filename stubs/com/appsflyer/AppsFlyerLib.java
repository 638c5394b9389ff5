// Stand-in for the AppsFlyer SDK's AppsFlyerLib (not served as a jar): keeps the dev key and an install id, logs the launch and each event, answers through the request listener.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey = "";

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey == null ? "" : devKey;
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        if (devKey != null && !devKey.isEmpty()) {
            this.devKey = devKey;
        }
        send("launch", null, listener);
    }

    /** Made once for the install and kept in the app's preferences. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values, AppsFlyerRequestListener listener) {
        send(eventName, values, listener);
    }

    /** Records the request in the log and answers on the main thread: an error without a dev key. */
    private void send(String name, Map<String, Object> values, AppsFlyerRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (devKey.isEmpty()) {
                listener.onError(41, "No dev key");
                return;
            }
            // Only logs; the AppsFlyer SDK sends the event to its servers, so no network failure
            // is ever answered here.
            Log.i("AppsFlyer", name + " " + values);
            listener.onSuccess();
        });
    }
}
