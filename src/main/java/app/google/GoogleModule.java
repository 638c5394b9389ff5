/*
 * Hooks the Google module into the host's start-up sequence. init stores the activity and refuses
 * to go on unless both the common and the resource library pass their version checks. It then adds
 * the sign-in result listener and registers six bridge handlers. initThirdSdk relies on the
 * activity that init stores, so init must run first. It records whether the server_client_id meta
 * value is empty, starts the billing manager and loads the order cache.
 */
package app.google;

import android.app.Activity;
import android.util.Log;

import bridge.ComponentRegistry;

import common.CommonLib;

import app.component.InitDealer;

import app.google.bridge.AppReviewHandler;
import app.google.bridge.DelLocalOrderHandler;
import app.google.bridge.InAppPurchasesHandler;
import app.google.bridge.LocalProductHandler;
import app.google.bridge.QueryPurchasesHandler;
import app.google.bridge.UserInfoHandler;

import app.order.OrderCache;

import resource.ResourceChecker;

import app.support.ActivityResultDispatcher;
import app.support.AppUtils;
import app.support.CommonComponent;
import app.support.Component;
import app.support.Logger;

public class GoogleModule implements InitDealer {
    /**
     * Assigned only in init. initThirdSdk reads it, so calling initThirdSdk before init passes a
     * null activity to the meta lookup and to billing setup.
     */
    public static Activity activity;
    /**
     * Starts true. Only initThirdSdk changes it, setting it false when server_client_id is empty,
     * and nothing here sets it back.
     */
    public static boolean serverClientIdValid = true;
    public static GoogleSignInHandler signInHandler;

    @Override
    public boolean init(Activity activity_) {
        Log.d("MJSDK_GoogleLib", "start init Google Lib");
        activity = activity_;
        // A failed check returns false before anything is registered, so a rejected init leaves no
        // listener or handlers behind.
        if (!CommonComponent.getInstance().checkVersion(0, 2, 5, 0)) {
            Log.e("MJSDK_GoogleLib", "Google Lib judge Common Lib Version Fail!");
            CommonLib.notifyCode(10002, "CommonLib");
            CommonComponent.getInstance().printVersion();
            return false;
        }

        // Each failure path prints the version of the lib it checked.
        if (!ResourceChecker.checkVersion(0, 1, 1, 0)) {
            Log.e("MJSDK_GoogleLib", "Google Lib judge Resource Lib Version Fail!");
            CommonLib.notifyCode(10002, "ResourceLib");
            ResourceChecker.printVersion();
            return false;
        }

        // The same instance is kept in the static field and added to the dispatcher's listener
        // list.
        signInHandler = new GoogleSignInHandler();
        ActivityResultDispatcher.listeners.add(signInHandler);

        // Registration happens only after both version checks pass, and each handler is a fresh
        // instance.
        ComponentRegistry.getInstance().register(new UserInfoHandler());
        ComponentRegistry.getInstance().register(new InAppPurchasesHandler());
        ComponentRegistry.getInstance().register(new QueryPurchasesHandler());
        ComponentRegistry.getInstance().register(new LocalProductHandler());
        ComponentRegistry.getInstance().register(new AppReviewHandler());
        ComponentRegistry.getInstance().register(new DelLocalOrderHandler());

        return true;
    }

    @Override
    public Component getComponentInfo() {
        // Reports this module's own version, which is separate from the versions init checks for.
        return new GoogleModuleInfo(0,1,7,2);
    }

    @Override
    public void initThirdSdk() {
        Logger.logError("MJSDK_GoogleLib_InitDealer", "---initThirdSdk---");

        //检测服务器ClientID
        String server_client_id = AppUtils.getMetaString(activity,"server_client_id");
        Logger.logError("MJSDK_GoogleLib_InitDealer", "---server_client_id: " + server_client_id);
        // An empty value only reports a code and clears serverClientIdValid; billing setup below
        // still runs.
        if (server_client_id.equals("")) {
            CommonLib.notifyCode(50205, "---server_client_id: " + server_client_id);
            serverClientIdValid = false;
        }


        // Billing setup resets the reconnect budget to 3 and begins connecting before the order
        // cache is loaded.
        GooglePayManager.initialize(activity);
        OrderCache.load();
    }
}
