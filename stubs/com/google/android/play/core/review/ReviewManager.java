// Stand-in for Play In-App Review's ReviewManager (not served as a jar): needs the Play Store; the flow opens the app's store page.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    static final String STORE = "com.android.vending";
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    /** Fails when the Play Store is not installed. */
    public Task<ReviewInfo> requestReviewFlow() {
        TaskCompletionSource<ReviewInfo> source = new TaskCompletionSource<>();
        try {
            context.getPackageManager().getPackageInfo(STORE, 0);
            source.setResult(new ReviewInfo(context.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            source.setException(new IllegalStateException("Play Store is not installed"));
        }
        return source.getTask();
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        // This opens the store page and completes at once, while the library shows an in-app
        // review card and completes when that flow ends.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + info.packageName)).setPackage(STORE));
        return Tasks.forResult(null);
    }
}
