/*
 * The Facebook component's InitDealer. init checks the versions of the common and resource libs,
 * then registers an activity-result handler and five bridge handlers. initThirdSdk later reads the
 * app id, client token and login scheme from manifest meta-data before starting login and event
 * logging. The activity stored by init is reused by initThirdSdk and FacebookLoginHelper.logIn, so
 * init must come first.
 */
package app.facebook;

import android.app.Activity;
import android.util.Log;

import com.facebook.FacebookSdk;

import app.component.InitDealer;
import app.support.AppUtils;
import app.support.ActivityResultDispatcher;
import app.support.CommonComponent;
import app.support.Component;
import app.support.Logger;

import common.CommonLib;

import bridge.ComponentRegistry;

import facebook.bridge.CustomEventHandler;
import facebook.bridge.PurchaseEventHandler;
import facebook.bridge.ShareImageHandler;
import facebook.bridge.ShareLinkHandler;
import facebook.bridge.UserInfoHandler;

import resource.ResourceChecker;

public class FacebookInitDealer implements InitDealer {

    /**
     * Used by initThirdSdk, the event logger setup and FacebookLoginHelper.logIn; it stays null
     * until init runs.
     */
    public static Activity activity = null;
    public static boolean initialized = false;
    public static FacebookActivityHandler activityHandler = null;

    /**
     * Runs only after the login callback is registered; it uses the activity set by init and turns
     * on automatic app events and advertiser id collection.
     */
    private void configureSdk() {
        FacebookEventLogger.initLogger(activity);
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIdCollectionEnabled(true);
    }

    @Override
    public boolean init(Activity activity) {

        Log.d("MJSDK_FacebookLib", "start init Facebook Lib");
        FacebookInitDealer.activity = activity;
        // Either failed version check reports 10002 with the failing lib's name and returns false
        // before any handler is registered, so ComponentManager records this component with status
        // 0.
        if (!CommonComponent.getInstance().checkVersion(0,2,2,8))    {
            Log.e("MJSDK_FacebookLib", "Facebook Lib judge Common Lib Version Fail!");
            CommonLib.notifyCode(10002, "CommonLib");
            CommonComponent.getInstance().printVersion();
            return false;
        }

        if (!ResourceChecker.checkVersion(0,1,0,3))  {
            Log.e("MJSDK_FacebookLib", "Facebook Lib judge Resource Lib Version Fail!");
            CommonLib.notifyCode(10002, "ResourceLib");
            ResourceChecker.printVersion();
            return false;
        }

        activityHandler = new FacebookActivityHandler();

        // Adding the handler to the shared dispatcher list lets activity results reach
        // FacebookActivityHandler and from there the login callback manager.
        ActivityResultDispatcher.listeners.add(activityHandler);

        ComponentRegistry.getInstance()
                .register(new UserInfoHandler());
        ComponentRegistry.getInstance()
                .register(new PurchaseEventHandler());
        ComponentRegistry.getInstance()
                .register(new CustomEventHandler());
        ComponentRegistry.getInstance()
                .register(new ShareLinkHandler());
        ComponentRegistry.getInstance()
                .register(new ShareImageHandler());

        return true;
    }

    @Override
    public Component getComponentInfo()    {
        // Returns a new info object on each call; ComponentHolder keeps the one it fetches after
        // init and marks that one initialized.
        return new FacebookComponentInfo(0,1,2,0);
    }

    @Override
    public void initThirdSdk() {

        Logger.logError("MJSDK_FacebookLib_InitDealer", "---initThirdSdk---");

        String facebook_app_id = AppUtils.getMetaString(activity, "facebook_app_id");
        String facebook_client_token = AppUtils.getMetaString(activity, "facebook_client_token");
        String fb_login_protocol_scheme = AppUtils.getMetaString(activity, "fb_login_protocol_scheme");

        Logger.logError("MJSDK_FacebookLib_InitDealer", "---facebook_app_id: " + facebook_app_id + ", facebook_client_token: " + facebook_client_token + ", fb_login_protocol_scheme: " + fb_login_protocol_scheme);

        // Any empty value reports 60101 with all three values and leaves initialized false; in
        // that case the login callback and the event logger are never set up.
        if (facebook_app_id.equals("") || facebook_client_token.equals("") || fb_login_protocol_scheme.equals("")) {
            CommonLib.notifyCode(60101, "---facebook_app_id: " + facebook_app_id + ", facebook_client_token: " + facebook_client_token + ", fb_login_protocol_scheme: " + fb_login_protocol_scheme);
            return;
        } else {
            FacebookLoginHelper.registerLoginCallback();
            configureSdk();
            initialized = true;
        }
    }
}
