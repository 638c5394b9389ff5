/*
 * Connects the Facebook LoginManager to UserInfoHandler. registerLoginCallback creates the
 * CallbackManager that onActivityResult later feeds, and each login outcome goes to the matching
 * static method of UserInfoHandler.
 */
package app.facebook;

import android.content.Intent;

import com.facebook.login.LoginResult;
import com.facebook.login.LoginManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.FacebookCallback;

import facebook.bridge.UserInfoHandler;

import java.util.Arrays;
import java.util.List;

public class FacebookLoginHelper {

    /**
     * Null until registerLoginCallback runs, and onActivityResult dereferences it, so
     * registerLoginCallback must run before any result is forwarded.
     */
    public static CallbackManager callbackManager;

    public static void registerLoginCallback()   {

        callbackManager = CallbackManager.Factory.create();
        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onError(FacebookException exception) {
                UserInfoHandler.onError(exception);
            }
            @Override
            public void onSuccess(LoginResult result) {
                UserInfoHandler.onSuccess(result);
            }

            @Override
            public void onCancel() {
                UserInfoHandler.onCancel();
            }
        });
    }

    public static void logIn()  {

        // Logging out first makes every logIn start a new login instead of reusing the current
        // session; only public_profile is requested, using the activity stored by
        // FacebookInitDealer.init.
        LoginManager.getInstance().logOut();

        List<String> permissionNeeds = Arrays.asList("public_profile");
        LoginManager.getInstance().logIn(FacebookInitDealer.activity, permissionNeeds);

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
