/*
 * Static flags shared with the login and share-image flows decide what activity results and
 * permission results trigger. The login flag is cleared before the result is forwarded, so each
 * login gets only one result. A permission result with permissionRequestCode resumes a held
 * shareImg, using pendingData and pendingCallback.
 */
package app.facebook;

import android.content.Intent;
import android.content.pm.PackageManager;

import bridge.BridgeCallback;

import app.support.ActivityResultListener;
import app.support.Logger;

import facebook.bridge.ShareImageHandler;

/**
 * Forwards activity results to the Facebook login flow while a login is in progress.
 */
public class FacebookActivityHandler implements ActivityResultListener {

    public static int permissionRequestCode = 201;
    public static boolean pendingResult = false;
    public static BridgeCallback pendingCallback = null;
    public static boolean loginInProgress = false;
    public static String pendingData = "";
    public static boolean shareImagePending = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logError("MJSDK_FacebookLib_Activity_Result", "onActivityResult");
        if (loginInProgress) {
            loginInProgress = false;
            FacebookLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs the shareImg kept during the storage permission prompt again, or refuses it with 60107.
     */
    public static void onRequestPermissionsResult(int code, int[] grantResults) {
        if (code != permissionRequestCode || !shareImagePending) {
            return;
        }
        // Cleared before handling, so a repeated permission result cannot run the share again.
        shareImagePending = false;
        // An empty grantResults array, as Android delivers when the prompt is dismissed, counts as
        // refused and fails the callback with 60107.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new ShareImageHandler().handle(pendingData, pendingCallback);
        } else {
            pendingCallback.onFailure(60107, "shareImg, storage permission refused");
        }
    }

    @Override
    public void onNotify() {
        Logger.logError("MJSDK_FacebookLib_Activity_Result", "onResume");
    }

}
