/*
 * Holds one AppLovin interstitial and shows it for the bridge, loading one on demand when none is
 * ready. showAd either shows a ready ad at once, or sets pendingShow and starts a load; onAdLoaded
 * then shows it through a second showAd call. After an ad is hidden or fails to display, a new ad
 * loads in the background with no pending show, so the next showAd can display it at once. The
 * callback, unit id, retry budget and pendingShow are shared across these calls.
 */
package app.applovin;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.BridgeCallback;
import app.support.Logger;

public class MaxInterstitialAdManager implements MaxAdListener {

    private MaxInterstitialAd interstitialAd = null;
    private int retryCount = 0;
    private BridgeCallback callback = null;
    private String adUnitId = "";

    /**
     * True while a show request waits for a load. onAdLoaded shows the ad and reports status 0
     * only in that case.
     */
    private boolean pendingShow = false;

    private Activity activity;


    public MaxInterstitialAdManager(Activity activity) {
        this.activity = activity;
    }



    /**
     * Each call replaces the ad with a new one for the given unit and starts loading it; results
     * arrive through this listener.
     */
    void createInterstitialAd(String mPlacement) {
        Logger.logError("MaxInterstitialAdManager", "createInterstitialAd");

        // The previous ad is destroyed, so only the new one holds the activity and this listener.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new MaxInterstitialAd(mPlacement, activity);
        interstitialAd.setListener(this);

        interstitialAd.loadAd();
    }

    public void showAd(String mPlacement, int maxRetry, final BridgeCallback callback) {

        Logger.logError("MaxInterstitialAdManager", "showAd");
        this.callback = callback;
        this.adUnitId = mPlacement;

        // A ready ad is shown without a new load, and retryCount keeps its old value.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
        } else {
            pendingShow = true;
            retryCount = maxRetry;
            createInterstitialAd(adUnitId);
        }
    }


    // MAX Ad Listener
    @Override
    public void onAdLoaded(final MaxAd ad) {
        Logger.logError("MaxInterstitialAdManager", ",onAdLoaded");
        if (pendingShow) {
            pendingShow = false;
            // The nested showAd finds this ad ready and displays it directly.
            retryCount = 0;
            showAd(adUnitId, retryCount, callback);

            // Status 0 is sent after the show call, and only for loads that answered a pending
            // show; background loads report nothing.
            if (callback != null) {
                JSONObject msg = new JSONObject();

                try {
                    msg.put("status", "0");
                    msg.put("revenue", ad.getRevenue());

                    msg.put("networkName", ad.getNetworkName());

                    callback.onResult(String.valueOf(msg));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        Logger.logError("MaxInterstitialAdManager", ",onAdDisplayed");
        // Display, click and hide send status 1, 2 and 3 along with the ad's revenue and network
        // name.
        if (callback != null) {
            JSONObject msg = new JSONObject();

            try {
                msg.put("status", "1");
                msg.put("revenue", ad.getRevenue());
                msg.put("networkName", ad.getNetworkName());

                callback.onResult(String.valueOf(msg));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        Logger.logError("MaxInterstitialAdManager", ",onAdHidden");
        // The next ad starts loading before status 3 is sent. pendingShow stays false, so that ad
        // only waits for the next showAd.
        createInterstitialAd(adUnitId);

        if (callback != null) {
            JSONObject msg = new JSONObject();

            try {
                msg.put("status", "3");
                msg.put("revenue", ad.getRevenue());
                msg.put("networkName", ad.getNetworkName());

                callback.onResult(String.valueOf(msg));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Logger.logError("MaxInterstitialAdManager", ",onAdClicked");
        if (callback != null) {
            JSONObject msg = new JSONObject();

            try {
                msg.put("status", "2");
                msg.put("revenue", ad.getRevenue());
                msg.put("networkName", ad.getNetworkName());

                callback.onResult(String.valueOf(msg));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Logger.logError("MaxInterstitialAdManager", ",onAdLoadFailed, adUnitId=" + adUnitId + ", error=" + error.toString());
        // Every failure is reported as 70103, whether or not a retry follows. Example: maxRetry 1
        // with two failed loads gives two onError calls. A retry keeps the pending show.
        if (retryCount > 0) {
            createInterstitialAd(this.adUnitId);
            retryCount--;
        } else {
            // With no retries left, the waiting show is dropped, so a later background load will
            // not show on its own.
            pendingShow = false;
        }

        if (callback != null) {
            callback.onError(70103, "onAdLoadFailed, adUnitId=" + adUnitId + ", error=" + error.toString());
        }
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        Logger.logError("MaxInterstitialAdManager", ",onAdDisplayFailed");
        // A display failure loads a fresh ad without a pending show and reports 70104; the fresh
        // ad is not shown automatically.
        createInterstitialAd(adUnitId);

        if (callback != null) {
            callback.onError(70104, "onAdDisplayFailed, err: " + error.getMessage());
        }
    }

}
