/*
 * Static entry point between the bridge handlers and the four ad managers. init asks the AppLovin
 * SDK to start with the MAX mediation provider. Only the SDK's completion callback sets
 * initialized and creates the managers, so every public method checks initialized first; if it is
 * false, the method reports 70105 to the given callback and returns. Otherwise each ad call passes
 * its arguments to the matching manager.
 */
package app.applovin;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import bridge.BridgeCallback;
import app.support.Logger;

public class MaxManager {
    /**
     * Set in the SDK's initialization callback together with the managers, so a true value also
     * means the managers exist.
     */
    private static Boolean initialized = false;
    private static Activity activity;

    private static MaxInterstitialAdManager interstitialManager;
    private static MaxBannerAdManager bannerManager;
    private static MaxRewardedAdManager rewardedManager;
    private static MaxMrecAdManager mrecManager;

    private static final String TAG = "MaxMgr";

    public static void init(Activity activity) {
        Logger.logError(TAG, "Max init");

        MaxManager.activity = activity;
        // The mediation provider is set before initializeSdk starts the SDK.
        AppLovinSdk.getInstance( activity ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( MaxManager.activity, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                initialized = true;

                Logger.logError(TAG, "AppLovin SDK is initialized, start loading ads");
                // A second init would build new managers and drop the state of the old ones,
                // including their stored callbacks.
                rewardedManager = new MaxRewardedAdManager(MaxManager.activity);
                bannerManager = new MaxBannerAdManager(MaxManager.activity);
                interstitialManager = new MaxInterstitialAdManager(MaxManager.activity);
                mrecManager = new MaxMrecAdManager(MaxManager.activity);
            }
        } );
    }


    /**
     * The callback and retry count go to the banner manager, which keeps them for its later
     * listener events.
     */
    public static void createBannerAd(String mPlacement, int maxRetry, final BridgeCallback callback) {
        if (!initialized) {
            callback.onError(70105, "max未初始化");
            return;
        }
        bannerManager.createBannerAd(mPlacement, maxRetry, callback);
    }

    /**
     * The callback is used only for the 70105 error; a completed destroy sends no result.
     */
    public static void destroyBanner(final BridgeCallback callback) {
        if (!initialized) {
            callback.onError(70105, "max未初始化");
            return;
        }
        bannerManager.destroyBanner();
    }

    public static void createMrecAd(String mPlacement, int maxRetry, final BridgeCallback callback) {
        if (!initialized) {
            callback.onError(70105, "max未初始化");
            return;
        }
        mrecManager.createMrecAd(mPlacement, maxRetry, callback);
    }

    public static void destroyMrec(final BridgeCallback callback) {
        if (!initialized) {
            callback.onError(70105, "max未初始化");
            return;
        }
        mrecManager.destroyMrec();
    }

    /**
     * 展示聚合插全屏广告
     */
    public static void showInterstitialAd(String mPlacement, int maxRetry, final BridgeCallback callback) {
        if (!initialized) {
            callback.onError(70105, "max未初始化");
            return;
        }
        interstitialManager.showAd(mPlacement, maxRetry, callback);
    }

    /**
     * 展示聚合插激励广告
     */
    public static void showRewardedAd(String mPlacement, int maxRetry, final BridgeCallback callback) {
        if (!initialized) {
            callback.onError(70105, "max未初始化");
            return;
        }
        rewardedManager.showAd(mPlacement, maxRetry, callback);
    }
    /**
     * 预加载激励广告
     */
    public static void preloadRewardedAd(String mPlacement, int maxRetry, final BridgeCallback callback) {
        if (!initialized) {
            callback.onError(70105, "max未初始化");
            return;
        }

        // Status 9 is sent right after the preload is requested, without waiting for the load
        // result.
        rewardedManager.preloadAd(mPlacement, maxRetry);

        callback.onResult("{\"status\": \"9\"}");
    }

    public static void showMediationDebugger(final BridgeCallback callback) {
        if (!initialized) {
            callback.onError(70105, "max未初始化");
            return;
        }
        // Uses the activity stored by init.
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

}
