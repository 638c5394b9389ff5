/*
 * Wraps Google Sign-In and the Play in-app review flow behind static calls that report back
 * through bridge callbacks. signIn reads the server client id from manifest meta-data, builds
 * options that request an ID token and email, and signs out of any cached account. It then starts
 * the sign-in activity under GoogleSignInHandler.signInRequestCode, whose result is later handed
 * to handleSignInResult. requestAppReview first asks for review info and launches the review flow
 * only if that request succeeds. loginCallback and reviewCallback must be assigned before these
 * calls, because the handlers call them directly.
 */
package app.google;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.common.api.ApiException;
import app.support.AppUtils;
import app.support.Logger;
import bridge.BridgeCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Google SDK 封装
 */
public class GoogleSignInManager {
    /**
     * Replaced on every signIn call; the last one built is the one used for the sign-out and the
     * sign-in intent.
     */
    static GoogleSignInClient signInClient;
    /**
     * Receives either a JSON string with the ID token and user id, or error code 50201.
     */
    public static BridgeCallback loginCallback;
    public static BridgeCallback reviewCallback;

    public static void requestAppReview() {
        Logger.logError("GoogleMgr", "appReview");
        ReviewManager reviewManager = ReviewManagerFactory.create(GoogleModule.activity);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        // Runs asynchronously once the review-info request finishes, successful or not.
        request.addOnCompleteListener(task -> onReviewTaskComplete(reviewManager, task));
    }

    /**
     * Expects the task taken from the sign-in activity's result for signInRequestCode.
     */
    public static void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // An ApiException failure is caught below; both error paths report code 50201.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            try {
                JSONObject jsonObj = new JSONObject();
                // The "accessToken" key carries the ID token requested in signIn, not an OAuth
                // access token.
                jsonObj.put("accessToken", account.getIdToken());
                jsonObj.put("userID", account.getId());
                loginCallback.onSuccess(String.valueOf(jsonObj));
            } catch (JSONException e) {
                e.printStackTrace();
                loginCallback.onError(50201, "获取用户信息失败, e.getMessage(): " + e.getMessage());
            }
        } catch (ApiException e) {
            Log.w("GoogleMgr", "google signInResult:failed code=" + e.getStatusCode());
            loginCallback.onError(50201, "获取用户信息失败, google signInResult:failed code=" + e.getStatusCode() + ", e.getMessage(): " + e.getMessage());
        }
    }

    private static void onReviewComplete(Task<Void> task1) {
        Logger.logError("GoogleMgr", "appReview addOnCompleteListener");
        // Reports success as soon as the flow completes; task1 is not inspected, so this fires
        // whatever the user did.
        reviewCallback.onSuccess("appReview OnComplete");
    }

    private static void onReviewTaskComplete(ReviewManager reviewManager, Task<ReviewInfo> task) {
        Logger.logError("GoogleMgr", "appReview task.isSuccessful(): " + task.isSuccessful());
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            // The review flow needs both the activity and the ReviewInfo obtained from the first
            // request.
            Task<Void> flow = reviewManager.launchReviewFlow(GoogleModule.activity, reviewInfo);
            flow.addOnCompleteListener(task1 -> onReviewComplete(task1));
        } else {
            // On a failed task the exception carries the reason, which is passed to reviewCallback
            // with code 50206.
            String message = task.getException().getMessage();
            Logger.logError("GoogleMgr", "appReview getMessage: " + message);
            reviewCallback.onError(50206, "打开Google应用内评价失败, getMessage: " + message);
        }
    }

    public static void signIn() {
        String serverClientId = AppUtils.getMetaString(GoogleModule.activity, "server_client_id");
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail()
                .build();
        // GoogleSignInClient 实例
        signInClient = GoogleSignIn.getClient(GoogleModule.activity, gso);
        // Clears the cached account so the account picker is shown again instead of silently
        // reusing the last account.
        signInClient.signOut();

        // 启动"登录"意图
        Intent signInIntent = signInClient.getSignInIntent();
        // 以 GoogleSignInHandler.signInRequestCode 作为 RequestCode
        GoogleModule.activity.startActivityForResult(signInIntent, GoogleSignInHandler.signInRequestCode);
    }
}
