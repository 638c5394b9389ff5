// Stand-in for the AppLovin SDK's MaxInterstitialAd (not served as a jar): loads an ad for its ad unit id and shows it full screen.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Activity activity;
    MaxAdListener listener;
    private MaxAd ad;
    private boolean destroyed;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** Answers onAdLoaded or onAdLoadFailed on the main thread. */
    public void loadAd() {
        main.post(() -> {
            if (destroyed) {
                return;
            }
            MaxError error = MaxError.checkLoad(activity, adUnitId);
            if (error != null) {
                listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            ad = new MaxAd();
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    /** Shows the loaded ad once, in a full-screen dialog: displayed, clicked on a tap, hidden when the user closes it. */
    public void showAd() {
        final MaxAd shown = ad;
        ad = null;
        if (shown == null) {
            return;
        }
        main.post(() -> {
            TextView view = new TextView(activity);
            view.setText("Ad " + adUnitId);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
            view.setOnClickListener(v -> listener.onAdClicked(shown));
            // The dialog holds only this view, with no close button, so only the back key or
            // another dismissal calls onAdHidden; the SDK's ad screen has its own close button.
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(view);
            dialog.setOnDismissListener(d -> closed(shown));
            dialog.show();
            listener.onAdDisplayed(shown);
        });
    }

    /** Stops the ad's loads from answering. */
    public void destroy() {
        destroyed = true;
    }

    void closed(MaxAd shown) {
        listener.onAdHidden(shown);
    }
}
