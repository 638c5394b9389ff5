// Stand-in for the AppLovin SDK's MaxAdView (not served as a jar): a banner or MREC view that loads an ad for its ad unit id and shows it.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends TextView {
    private final String adUnitId;
    private final boolean mrec;
    private MaxAdViewAdListener listener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        this(adUnitId, null, activity);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        mrec = format == MaxAdFormat.MREC;
        float dp = activity.getResources().getDisplayMetrics().density;
        setLayoutParams(mrec ? new ViewGroup.LayoutParams((int) (300 * dp), (int) (250 * dp))
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * dp)));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /** Answers onAdLoaded (the ad then shows, a tap is a click) or onAdLoadFailed on the main thread. */
    public void loadAd() {
        // Loads once, with no refresh; the AppLovin SDK refreshes a banner on its own.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            MaxError error = MaxError.checkLoad(getContext(), adUnitId);
            if (error != null) {
                listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            MaxAd ad = new MaxAd();
            setText((mrec ? "MREC ad " : "Banner ad ") + adUnitId);
            setTextColor(Color.WHITE);
            setBackgroundColor(mrec ? Color.rgb(0, 110, 60) : Color.rgb(0, 60, 160));
            setOnClickListener(v -> listener.onAdClicked(ad));
            listener.onAdLoaded(ad);
        });
    }

    /** Stops the view's loads; the view stays where its owner put it. */
    public void destroy() {
        destroyed = true;
    }
}
