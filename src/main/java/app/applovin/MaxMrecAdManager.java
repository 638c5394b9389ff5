/*
 * Keeps at most one AppLovin MREC view on the activity's content view and reports its events as
 * JSON to the callback stored by the latest createMrecAd call. createMrecAd swaps in a new view
 * and loads it. A failed load calls createMrecAd again while retries remain. Unlike the banner
 * flow, every failed load also reports 70103, including the ones followed by a retry.
 */
package app.applovin;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.BridgeCallback;
import app.support.Logger;

public class MaxMrecAdManager implements MaxAdViewAdListener {

    private Activity activity;
    private MaxAdView adView = null;
    private BridgeCallback callback = null;
    private String adUnitId = "";
    /**
     * Retries left for the current request; each createMrecAd call sets it from maxRetry.
     */
    private int retryCount;


    public MaxMrecAdManager(Activity activity) {
        this.activity = activity;
    }


    /**
     * The destroy call is posted to the UI thread, which also takes the view out of the content
     * view. The adView field is cleared.
     */
    public void destroyMrec() {
        if (adView != null) {
            // The local copy lets the posted task destroy this view even after a new one is stored
            // in adView.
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
     * Every call, retries included, destroys the previous view, builds and adds a new one and
     * replaces the stored callback and retry budget.
     */
    public void createMrecAd(String mPlacement, int maxRetry, final BridgeCallback callback) {
        try {
            Logger.logError("MaxMrecAdManager", "createMrecAd");

            this.callback = callback;
            this.adUnitId = mPlacement;
            retryCount = maxRetry;


            // The old view's removal is posted before the new view's addView, so the UI thread
            // handles them in that order.
            destroyMrec();
            // MaxAdFormat.MREC selects the MREC format for this view.
            adView = new MaxAdView(this.adUnitId, MaxAdFormat.MREC, activity);
            adView.setListener(this);

            ViewGroup contentView = activity.findViewById(android.R.id.content);

            // Only the addView is posted to the UI thread. loadAd below starts at once on the
            // calling thread, and its results come back through this listener.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads the adView field when the task runs.
                    contentView.addView(adView);
                    contentView.bringToFront();
                }
            });

            // Load the ad
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("MaxMrecAdManager", e.getMessage());
            // A setup exception is reported as 70103, with its message, to the callback passed in.
            callback.onError(70103, "C_MrecAd_Creat_Fail msg:" + e.getMessage());
        }
    }


    // MAX Ad Listener
    @Override
    public void onAdLoaded(final MaxAd ad) {
        Logger.logError("MaxMrecAdManager", ",onAdLoaded");
        // Listener events send a JSON string with the network name and a status: 0 loaded, 1
        // displayed, 2 clicked, 3 hidden.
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
        Logger.logError("MaxMrecAdManager", ",onAdDisplayed");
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
        Logger.logError("MaxMrecAdManager", ",onAdHidden");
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
        Logger.logError("MaxMrecAdManager", ",onAdClicked");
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
        Logger.logError("MaxMrecAdManager", ",onAdLoadFailed, adUnitId=" + adUnitId + ", error=" + error.toString());
        // Example: maxRetry 2 gives up to three loads. If all of them fail, retryCount goes 2, 1,
        // 0, and onError 70103 is sent three times, once per failure.
        if (retryCount > 0) {
            retryCount--;
            // The decremented count is passed because createMrecAd resets retryCount from its
            // argument. The onError below still runs after the retry has started.
            createMrecAd(this.adUnitId, retryCount, callback);
        }

        if (callback != null) {
            callback.onError(70103, "onAdLoadFailed, adUnitId=" + adUnitId + ", error=" + error.toString());
        }
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        Logger.logError("MaxMrecAdManager", ",onAdDisplayFailed");
        if (callback != null) {
            // Display failures send 70104 and start no new load.
            callback.onError(70104, "onAdDisplayFailed, err: " + error.getMessage());
        }
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {
        Logger.logError("MaxMrecAdManager", ",onAdExpanded");
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
        Logger.logError("MaxMrecAdManager", ",onAdCollapsed");
    }

}
