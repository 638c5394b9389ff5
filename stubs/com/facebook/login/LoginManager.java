// Stand-in for the Facebook SDK's LoginManager (not served as a jar): logs in through an activity started for result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

/**
 * logIn starts ACTION_LOGIN for result. RESULT_OK with the extras access_token and user_id is a
 * success, RESULT_CANCELED a cancel, anything else an error (its "error" extra as the message).
 */
public class LoginManager {
    public static final String ACTION_LOGIN = "login.action.LOGIN";
    public static final int REQUEST_CODE = 6401;
    private static final LoginManager instance = new LoginManager();
    private AccessToken current;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
                return;
            }
            String token = data == null ? null : data.getStringExtra("access_token");
            String userId = data == null ? null : data.getStringExtra("user_id");
            if (resultCode != Activity.RESULT_OK || token == null || userId == null) {
                String error = data == null ? null : data.getStringExtra("error");
                callback.onError(new FacebookException(error != null ? error : "login returned no access token, resultCode=" + resultCode));
                return;
            }
            // The token stays in this private field; unlike the SDK, it does not become
            // AccessToken's current token.
            current = new AccessToken(token, userId);
            callback.onSuccess(new LoginResult(current));
        });
    }

    public void logOut() {
        current = null;
    }

    /**
     * This starts a plain ACTION_LOGIN intent, while the SDK opens its own login screen or the
     * Facebook app.
     */
    public void logIn(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
