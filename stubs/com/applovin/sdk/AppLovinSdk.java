// Stand-in for the AppLovin SDK's AppLovinSdk (not served as a jar): initializes on the main thread, shows its debugger as a note.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class AppLovinSdk {
    private static String mediationProvider;
    private final Context context;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static AppLovinSdk getInstance(Context context) {
        // A new object on every call, unlike the SDK's single instance; mediationProvider is
        // static, so it is shared anyway.
        return new AppLovinSdk(context);
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    /** Calls the listener back on the main thread, as the SDK does once it is ready. */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public void showMediationDebugger() {
        Toast.makeText(context, "Mediation debugger, provider: " + mediationProvider, Toast.LENGTH_LONG).show();
    }
}
