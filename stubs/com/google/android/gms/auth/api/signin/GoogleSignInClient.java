// Stand-in for Google Sign-In's GoogleSignInClient (not served as a jar): the sign-in intent, which carries the options, and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** Sign out: the stand-in keeps no signed-in account. */
    public Task<Void> signOut() {
        // This completes at once and clears nothing, unlike the library, which forgets the
        // signed-in account.
        return Tasks.forResult(null);
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra("server_client_id", options.serverClientId)
                .putExtra("request_email", options.email);
    }
}
