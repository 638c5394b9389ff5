// Stand-in for Google Sign-In's GoogleSignIn (not served as a jar): its client, and the account of the sign-in activity's result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.ApiException;

/**
 * The sign-in activity (started with ACTION_SIGN_IN) returns the account as the extras "id" and
 * "id_token"; a result without an "id" fails with status 12501 (sign-in cancelled).
 */
public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "signin.action.SIGN_IN";
    public static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String id = data == null ? null : data.getStringExtra("id");
        // Any result without an id counts as cancelled here, while the library takes the status
        // the sign-in actually returned, such as a failure or network error.
        if (id == null) {
            source.setException(new ApiException(SIGN_IN_CANCELLED, "the sign-in returned no account"));
        } else {
            source.setResult(new GoogleSignInAccount(id, data.getStringExtra("id_token")));
        }
        return source.getTask();
    }
}
