/*
 * Plugs AppsFlyer into the component system as an InitDealer. init stores the activity and fails
 * with code 10002 if the common or resource library is below the needed version. It then starts
 * the SDK and registers four bridge handlers, and it registers nothing after a failed check. The
 * start is skipped when the UmpSdk class is present. initAppsFlyerSdk guards against repeats with
 * two flags: its own thirdSdkInited, and launchSucceeded, which AppsFlyerAnalytics sets after a
 * successful launch.
 */
package sdk.appsflyer;

import android.app.Activity;
import android.util.Log;

import app.component.InitDealer;
import app.support.AppUtils;
import app.support.Component;
import app.support.CommonComponent;
import app.support.Logger;
import bridge.ComponentRegistry;
import common.CommonLib;
import resource.ResourceChecker;
import handlers.EventHandler;
import handlers.InitHandler;
import handlers.PurchaseHandler;
import handlers.UidHandler;

public class AppsFlyerModule implements InitDealer {
    public static Activity activity;
    /**
     * Set by the launch success listener in AppsFlyerAnalytics.
     */
    public static boolean launchSucceeded = false;
    private static boolean thirdSdkInited = false;

    @Override
    public boolean init(Activity act) {
        Log.d("MJSDK_AppsflyerLib", "start init Appsflyer Lib");
        activity = act;
        //判断公共库版本
        if (!CommonComponent.getInstance().checkVersion(0,2,2,8)) { //在init里判断这个
            Log.e("MJSDK_Appsflyer", "Appsflyer Lib judge Common Lib Version Fail!");
            CommonLib.notifyCode(10002, "CommonLib");
            CommonComponent.getInstance().printVersion();
            return false;
        }
        // 资源位库
        if (!ResourceChecker.checkVersion(0,1,0,3)) {
            Log.e("MJSDK_Appsflyer", "Appsflyer Lib judge Resource Lib Version Fail!");
            CommonLib.notifyCode(10002, "ResourceLib");
            ResourceChecker.printVersion();
            return false;
        }

        // init third sdk
        initThirdSdk();

        // Registration comes after initThirdSdk, so the handlers exist even when the SDK start was
        // skipped or the dev key was missing.
        ComponentRegistry.getInstance().register(new EventHandler());
        ComponentRegistry.getInstance().register(new PurchaseHandler());
        ComponentRegistry.getInstance().register(new UidHandler());
        ComponentRegistry.getInstance().register(new InitHandler(this));
        return true;
    }

    @Override
    public Component getComponentInfo() {
        return new AppsFlyerModuleInfo(0,1, 3, 0);
    }

    @Override
    public void initThirdSdk() {
        // Starts AppsFlyer here only when the UmpSdk class cannot be loaded; otherwise
        // initAppsFlyerSdk has to be called from elsewhere.
        if (!AppUtils.isClassAvailable("com.menchinst.android_ump_lib.UmpSdk")) {
            initAppsFlyerSdk();
        }
    }

    public void initAppsFlyerSdk() {
        if (thirdSdkInited) {
            return;
        }
        if (launchSucceeded) {
            Logger.logError("MJSDK_AppsflyerLib_InitDealer", "---initThirdSdk---已经初始化过了");
            return;
        }
        Logger.logError("MJSDK_AppsflyerLib_InitDealer", "---initThirdSdk---");
        String devKey = AppUtils.getMetaString(activity, "appsflyer_dev_key");
        // the dev key itself is not written to the log
        Logger.logError("MJSDK_AppsflyerLib_InitDealer", "---appsflyer_dev_key: " + (devKey.equals("") ? "" : "***"));
        // An empty dev key reports 60301 and returns without setting thirdSdkInited, so a later
        // call tries again.
        if (devKey.equals("")) {
            CommonLib.notifyCode(60301, "---appsflyer_dev_key: " + devKey);
            return;
        }
        AppsFlyerAnalytics.startAppsFlyer(activity, devKey);
        thirdSdkInited = true;
    }
}
