/*
 * Wraps the AppsFlyerLib singleton to start the SDK and report events. startAppsFlyer stores the
 * activity in a static field, and getAppsFlyerUid, logEvent and logPurchase pass that stored
 * activity to the SDK, so startAppsFlyer has to run before them or they pass null. Results arrive
 * asynchronously through AppsFlyerRequestListener. A failed launch is reported through
 * CommonLib.notifyCode, and a successful one sets AppsFlyerModule.launchSucceeded. Event outcomes
 * go to the caller's BridgeCallback.
 */
package sdk.appsflyer;

import bridge.BridgeCallback;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import app.support.Logger;
import common.CommonLib;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

public class AppsFlyerAnalytics {
    /**
     * Used by every method here; only startAppsFlyer sets it, and it is overwritten on each call.
     */
    private static Activity activity;
    
    public static void startAppsFlyer(Activity activity, String devKey) {
        AppsFlyerAnalytics.activity = activity;
        // init is given no conversion listener and runs before start on the same singleton.
        AppsFlyerLib.getInstance().init(devKey, null, activity);
        AppsFlyerLib.getInstance().start(activity, devKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d("AppsflyerAnalytics", "Launch sent successfully, got 200 response code from server");
                // This flag makes AppsFlyerModule.initAppsFlyerSdk return early on any later call.
                AppsFlyerModule.launchSucceeded = true;
            }

            @Override
            public void onError(int errorCode, @NonNull String errorDesc) {
                Log.d("AppsflyerAnalytics", "Launch failed to be sent:\n" +
                        "Error code: " + errorCode + "\n"
                        + "Error description: " + errorDesc);

                // Besides the log line, the failure goes to CommonLib with code 60302, and
                // launchSucceeded is left unchanged.
                CommonLib.notifyCode(60302, "Launch failed to be sent:\n" +
                        "Error code: " + errorCode + "\n"
                        + "Error description: " + errorDesc);
            }
        });
    }

    public static String getAppsFlyerUid(){
        return AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
    }

    /**
     * Sends a named event with the given custom values and answers the bridge callback from the
     * SDK listener, using code 60304 on failure.
     */
    public static void logEvent(String eventName, Map<String, Object> customData, BridgeCallback bridgeCallback){
        AppsFlyerLib.getInstance().logEvent(activity, eventName, customData,new AppsFlyerRequestListener(){
            @Override
            public void onError(int errorCode, @NonNull String errorDesc) {
                Log.d("AppsflyerAnalytics", "Event custom failed to be sent:\n" +
                        "Error code: " + errorCode + "\n"
                        + "Error description: " + errorDesc);
                bridgeCallback.onError(60304,"appsflyer 自定义事件上报失败" + "Event custom failed to be sent:\n" +
                        "Error code: " + errorCode + "\n"
                        + "Error description: " + errorDesc);
            }

            @Override
            public void onSuccess() {
                Logger.logError("AppsflyerAnalytics", "Event sent successfully");
                bridgeCallback.onSuccess("customEvent Suc");
            }
        });
    }

    /**
     * Logs a purchase under the SDK's predefined PURCHASE event name. On success the callback gets
     * the same message as logEvent, and on failure it gets code 60303.
     */
    public static void logPurchase(Map<String, Object> eventValues, BridgeCallback bridgeCallback) {
        AppsFlyerLib.getInstance().logEvent(activity, AFInAppEventType.PURCHASE, eventValues, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.logError("AppsflyerAnalytics", "Event sent successfully");
                bridgeCallback.onSuccess("customEvent Suc");
            }

            @Override
            public void onError(int errorCode, @NonNull String errorDesc) {
                Log.d("AppsflyerAnalytics", "Event PURCHASE failed to be sent:\n" +
                        "Error code: " + errorCode + "\n"
                        + "Error description: " + errorDesc);
                bridgeCallback.onError(60303,"appsflyer 购买事件上报失败, " + "Event PURCHASE failed to be sent:\n" +
                        "Error code: " + errorCode + "\n"
                        + "Error description: " + errorDesc);
            }
        });
    }
}
