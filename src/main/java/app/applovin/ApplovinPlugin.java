/*
 * Plugin entry for the AppLovin module. It runs two dependency version checks, registers the
 * bridge handlers for AppLovin banner, MREC, interstitial and rewarded ads, and starts the
 * AppLovin SDK through MaxManager. init must run first because it stores the activity that
 * initApplovinSdk reads. The static sdkInitialized flag makes later initApplovinSdk calls return
 * at once.
 */
package app.applovin;

import android.app.Activity;
import android.util.Log;

import bridge.ComponentRegistry;
import app.component.InitDealer;
import app.support.AppUtils;
import app.support.CommonComponent;
import app.support.Component;
import app.support.Logger;
import common.CommonLib;
import resource.ResourceChecker;

public class ApplovinPlugin implements InitDealer {
    /**
     * The field is static but init writes it through this, so every instance shares the latest
     * activity.
     */
    public static Activity activity;
    private static boolean sdkInitialized = false;

    @Override
    public boolean init(Activity activity) {
        String TAG = "MJSDK_ApplovinLib";
        Log.d(TAG, "start init Applovin Lib");
        this.activity = activity;

        // On a failed check, 10002 is reported with the failing library's name and that library's
        // version is printed. init then returns false before any handler is registered.
        if (!CommonComponent.getInstance().checkVersion(0, 3, 1, 0)) {
            Log.e(TAG, "Applovin Lib judge Common Lib Version Fail!");
            CommonLib.notifyCode(10002, "CommonLib");
            CommonComponent.getInstance().printVersion();
            return false;
        }

        if (!ResourceChecker.checkVersion( 0, 1, 0, 3)) {
            Log.e(TAG, "Applovin Lib judge Resource Lib Version Fail!");
            CommonLib.notifyCode(10002, "ResourceLib");
            ResourceChecker.printVersion();
            return false;
        }

        // The init handler is given this plugin; the other seven handlers take no arguments.
        ComponentRegistry.getInstance().register(new handler.InitSdkHandler(this));
        ComponentRegistry.getInstance().register(new handler.CreateBannerHandler());
        ComponentRegistry.getInstance().register(new handler.DestroyBannerHandler());
        ComponentRegistry.getInstance().register(new handler.CreateMrecHandler());
        ComponentRegistry.getInstance().register(new handler.DestroyMrecHandler());

        ComponentRegistry.getInstance().register(new handler.ShowInterstitialHandler());
        ComponentRegistry.getInstance().register(new handler.ShowRewardedHandler());
        ComponentRegistry.getInstance().register(new handler.PreloadRewardedHandler());

        return true;
    }

    @Override
    public Component getComponentInfo() {
        return new ApplovinModuleInfo(0, 1, 4, 0);
    }

    @Override
    public void initThirdSdk() {
        // When the UMP class is on the classpath, this method does nothing and the SDK is not
        // started here.
        if (!AppUtils.isClassAvailable("com.menchinst.android_ump_lib.UmpSdk")) {
            initApplovinSdk();
        }
    }

    public void initApplovinSdk() {
        if (sdkInitialized) {
            return;
        }

        String TAG = "MJSDK_AndroidAppLovinLib_InitDealer";
        Logger.logError(TAG, "---initThirdSdk---");
        String applovin_sdk_key = AppUtils.getMetaString(this.activity, "applovin.sdk.key");
        String gId = AppUtils.getMetaString(this.activity, "com.google.android.gms.ads.APPLICATION_ID");
        Logger.logError(TAG, "---applovin_sdk_key: " + applovin_sdk_key + ", gId: " + gId);
        // An empty key reports 70101 with both values and returns without setting sdkInitialized,
        // so a later call tries again.
        if (applovin_sdk_key.equals("")) {
            CommonLib.notifyCode(70101, "---applovin_sdk_key: " + applovin_sdk_key + ", gId: " + gId);
            return;
        }

        // Initialize Applovin
        MaxManager.init(this.activity);
        // The flag is set once MaxManager.init has been called, not when the SDK reports that it
        // is ready.
        sdkInitialized = true;
    }
}
