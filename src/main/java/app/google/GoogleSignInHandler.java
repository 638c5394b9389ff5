/*
 * Forwards the Google sign-in result to GoogleSignInManager, but only when waitingForSignIn is
 * true and the request code equals signInRequestCode; every other activity result is logged and
 * ignored. Both are public statics, so the flag must be set true before sign-in starts, or the
 * result is dropped.
 */
package app.google;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import app.support.ActivityResultListener;
import app.support.Logger;

public class GoogleSignInHandler implements ActivityResultListener {
    public static int signInRequestCode = 10001;
    public static boolean waitingForSignIn = false;

    public GoogleSignInHandler() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logError("MJSDK_PhpapiCommonLib_Activity_Result", "onActivityResult");
        if (waitingForSignIn && requestCode == signInRequestCode) {
            // The flag is cleared before the result is handled, so a repeated result with the same
            // code is ignored.
            waitingForSignIn = false;
            GoogleSignInManager.handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }

    @Override
    public void onNotify() {
        Logger.logError("MJSDK_PhpapiCommonLib_Activity_Result", "onResume");
    }
}
