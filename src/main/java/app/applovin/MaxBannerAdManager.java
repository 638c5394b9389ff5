/*
 * Keeps at most one AppLovin banner view on the activity's content view and reports its events as
 * JSON to a single bridge callback. createBannerAd stores the callback, unit id and retry budget,
 * swaps in a new MaxAdView and starts loading. The listener methods then report to whichever
 * callback was stored last. A failed load re-enters createBannerAd until the budget runs out, and
 * destroyBanner removes the current view whenever it is called.
 */
package app.applovin;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.BridgeCallback;
import app.support.Logger;

public class MaxBannerAdManager implements MaxAdViewAdListener {

    private Activity activity;
    private MaxAdView adView;
    /**
     * Replaced on every createBannerAd call, so events from a new request go only to the newest
     * caller.
     */
    private BridgeCallback callback = null;
    private String adUnitId = "";
    /**
     * Retries still allowed for the current request; createBannerAd resets it from maxRetry each
     * time it runs.
     */
    private int retryCount;

    public MaxBannerAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The destroy call is posted to the UI thread, which also takes the view out of the content
     * view. The adView field is cleared.
     */
    public void destroyBanner() {
        if (adView != null) {
            // The local copy lets the posted task remove this old view even after createBannerAd
            // has already stored a new one in adView.
            final MaxAdView view = adView;
            adView = null;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.destroy();
                    ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(view);
                }
            });
        }
    }


    /**
     * maxRetry is the number of extra load attempts after a failure before onError 70103 is sent.
     * Every call, retries included, destroys the previous MaxAdView, creates and adds a new one
     * and replaces the stored callback.
     */
    public void createBannerAd(String mPlacement, int maxRetry, final BridgeCallback callback) {
        try {
            Logger.logError("MaxBannerAdManager", "createBannerAd");

            this.callback = callback;
            this.adUnitId = mPlacement;
            retryCount = maxRetry;

            // The old view's removal is posted to the UI thread before the new view's addView, so
            // the old banner leaves before the new one is added.
            destroyBanner();
            adView = new MaxAdView(this.adUnitId, activity);
            adView.setListener(this);

            ViewGroup rootView = activity.findViewById(android.R.id.content);

            // Only the addView is posted to the UI thread. loadAd below runs right away on the
            // calling thread, without waiting for the view to be attached.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads the adView field when the task runs, not when it was posted.
                    rootView.addView(adView);
                    rootView.bringToFront();
                }
            });

            // Load the ad
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("MaxBannerAdManager", e.getMessage());
            // Any exception during setup is reported as 70103 to the callback passed in.
            callback.onError(70103, "C_BannerAd_Creat_Fail msg:" + e.getMessage());
        }
    }


    // MAX Ad Listener
    @Override
    public void onAdLoaded(final MaxAd ad) {
        Logger.logError("MaxBannerAdManager", ",onAdLoaded");
        // Each listener event sends a JSON string with a status and the network name: status 0 on
        // load, 1 on display, 2 on click and 3 on hide.
        if (callback != null) {
            JSONObject msg = new JSONObject();

            try {
                msg.put("status", "0");
                msg.put("networkName", ad.getNetworkName());
                callback.onResult(String.valueOf(msg));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        Logger.logError("MaxBannerAdManager", ",onAdDisplayed");
        if (callback != null) {
            JSONObject msg = new JSONObject();

            try {
                msg.put("status", "1");
                msg.put("networkName", ad.getNetworkName());
                callback.onResult(String.valueOf(msg));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        Logger.logError("MaxBannerAdManager", ",onAdHidden");
        if (callback != null) {
            JSONObject msg = new JSONObject();

            try {
                msg.put("status", "3");
                msg.put("networkName", ad.getNetworkName());
                callback.onResult(String.valueOf(msg));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Logger.logError("MaxBannerAdManager", ",onAdClicked");
        if (callback != null) {
            JSONObject msg = new JSONObject();

            try {
                msg.put("status", "2");
                msg.put("networkName", ad.getNetworkName());
                callback.onResult(String.valueOf(msg));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Logger.logError("MaxBannerAdManager", ",onAdLoadFailed, adUnitId=" + adUnitId + ", error=" + error.toString());
        // Example: maxRetry 2 allows three loads in all. retryCount goes 2, 1, 0, and onError
        // 70103 is sent once, only after the third failure.
        if (retryCount > 0) {
            Logger.logError("MaxBannerAdManager", "retryAttempt=" + retryCount);
            retryCount--;
            // The decremented count is passed because createBannerAd resets retryCount from its
            // argument; passing the old value would never shrink the budget.
            createBannerAd(this.adUnitId, retryCount, callback);
        } else {
            if (callback != null) {
                callback.onError(70103, "onAdLoadFailed, adUnitId=" + adUnitId + ", error=" + error.toString());
            }
        }
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        Logger.logError("MaxBannerAdManager", ",onAdDisplayFailed");
        if (callback != null) {
            // Display failures are reported as 70104 and start no new load.
            callback.onError(70104, "onAdDisplayFailed, err: " + error.getMessage());
        }
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {
        Logger.logError("MaxBannerAdManager", ",onAdExpanded");
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
        Logger.logError("MaxBannerAdManager", ",onAdCollapsed");
    }
}
