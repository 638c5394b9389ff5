/*
 * Sets up this library when the host calls init with its activity. Two version checks, on the
 * common and resource libraries, come first, and if either fails init returns false with only the
 * activity field assigned. Then it loads the stored user id, configures GameConfig from meta
 * values, installs StepReporter as the error listener, sets default URLs and starts the
 * track-then-heartbeat chain in HeartbeatManager. Last it registers the activity listener and one
 * request handler per type with ComponentRegistry.
 */
package sdk.phpapi;

import android.app.Activity;
import android.util.Log;

import bridge.ComponentRegistry;

import app.account.AccountBind;
import app.account.AccountUnbind;
import app.account.AutoLogin;
import app.account.CloseDelete;
import app.account.DeleteAccount;
import app.account.FacebookLoginHandler;
import app.account.GameActivateTrace;
import app.account.GameAdTrace;
import app.account.GameErrTrace;
import app.account.GameStepTrace;
import app.account.GoogleLoginHandler;
import app.account.GoogleOrderVerify;
import app.account.GoogleTranslate;
import app.account.GuestLoginHandler;
import app.account.HuaweiOrderVerify;
import app.account.IpQuery;
import app.account.LineLoginHandler;
import app.account.MjServiceLogin;
import app.account.TorvaroLoginHandler;
import app.account.NetInfoHandler;
import app.account.OrderCreate;
import app.account.ProductQuery;
import app.account.TokenVerify;
import app.account.TwitterLoginHandler;
import app.account.UserLogin;
import app.account.VkLoginHandler;
import app.component.InitDealer;
import app.sdk.GameConfig;
import app.support.ActivityResultDispatcher;
import app.support.AppUtils;
import app.support.CommonComponent;
import app.support.Component;
import app.support.ErrorReporter;
import app.support.Logger;

import common.CommonLib;

import app.thirdparty.AnalyticsInit;
import app.thirdparty.PushInit;

import resource.ResourceChecker;

public class SdkInitializer implements InitDealer {

    /**
     * Shared with HeartbeatManager and StepReporter, which read meta values and device data
     * through it; null until init runs.
     */
    public static Activity activity;
    public static PhpapiActivityResultListener activityListener;
    /**
     * Sent as uid by StepReporter; loaded in init from the preference named by uidKey.
     */
    public static String userId = "";
    public static String uidKey = "SDK_UID";

    @Override
    public boolean init(Activity act) {
        activity = act;
        Log.d("MJSDK_PhpapiCommonLib", "start init Phpapi Common Lib");

        // 校验依赖common-lib版本
        if (!CommonComponent.getInstance().checkVersion(0, 2, 7, 0)) {
            // Failure path: code 10002 naming the library, a version printout and false; nothing
            // after this point has run.
            Log.e("MJSDK_PhpapiCommonLib", "Phpapi Common Lib judge Common Lib Version Fail!");
            CommonLib.notifyCode(10002, "CommonLib");
            CommonComponent.getInstance().printVersion();
            return false;
        }
        if (!ResourceChecker.checkVersion(0, 1, 0 ,3)) {
            Log.e("MJSDK_PhpapiCommonLib", "Phpapi Common Lib judge Resource Lib Version Fail!");
            CommonLib.notifyCode(10002, "ResourceLib");
            ResourceChecker.printVersion();
            return false;
        }

        userId = AppUtils.getPref(activity, uidKey);
        Logger.logError("MJSDK_PhpapiCommonLib_InitDealer", "user_id: " + userId);

        // Must run before the listener and the HeartbeatManager calls below, since StepReporter
        // and startTrack both build their request parameters from GameConfig.
        GameConfig.getInstance().init(
                AppUtils.getMetaString(activity,"App_login_id"),
                AppUtils.getMetaString(activity,"App_login_secret"),
                AppUtils.getMetaString(activity,"App_tool_id"),
                AppUtils.getMetaString(activity,"App_tool_secret"),
                AppUtils.getMetaString(activity,"App_buried_id"),
                AppUtils.getMetaString(activity,"App_buried_secret"));
        ErrorReporter.getInstance().setListener(new StepReporter());

        // initUrls runs first so that it fixes the environment and gives trackUrl a default before
        // startTrack, whose reply later starts the heartbeat round. Integer.valueOf throws
        // NumberFormatException, out of init, if TYPEURL is not a number.
        HeartbeatManager.initUrls(Integer.valueOf(AppUtils.getMetaString(activity,"TYPEURL")));
        HeartbeatManager.startTrack(Integer.valueOf(AppUtils.getMetaString(activity,"TYPEURL")));

        PushInit.init(activity);
        // Kept in a static field and added to the dispatcher list; each init call adds one more
        // listener.
        activityListener = new PhpapiActivityResultListener();
        ActivityResultDispatcher.listeners.add(activityListener);
        AnalyticsInit.init(activity);

        // Registration happens only after the URLs and GameConfig are ready; each call registers a
        // new instance.
        ComponentRegistry.getInstance().register(new NetInfoHandler());
        ComponentRegistry.getInstance().register(new IpQuery());
        ComponentRegistry.getInstance().register(new GameActivateTrace());
        ComponentRegistry.getInstance().register(new GameStepTrace());
        ComponentRegistry.getInstance().register(new GameErrTrace());
        ComponentRegistry.getInstance().register(new GameAdTrace());
        ComponentRegistry.getInstance().register(new FacebookLoginHandler());
        ComponentRegistry.getInstance().register(new GoogleLoginHandler());
        ComponentRegistry.getInstance().register(new VkLoginHandler());
        ComponentRegistry.getInstance().register(new LineLoginHandler());
        ComponentRegistry.getInstance().register(new TwitterLoginHandler());
        ComponentRegistry.getInstance().register(new GuestLoginHandler());
        ComponentRegistry.getInstance().register(new TorvaroLoginHandler());
        ComponentRegistry.getInstance().register(new UserLogin());
        ComponentRegistry.getInstance().register(new AutoLogin());

        ComponentRegistry.getInstance().register(new AccountBind());
        ComponentRegistry.getInstance().register(new AccountUnbind());
        ComponentRegistry.getInstance().register(new TokenVerify());
        ComponentRegistry.getInstance().register(new DeleteAccount());
        ComponentRegistry.getInstance().register(new MjServiceLogin());
        ComponentRegistry.getInstance().register(new CloseDelete());

        ComponentRegistry.getInstance().register(new OrderCreate());
        ComponentRegistry.getInstance().register(new ProductQuery());
        ComponentRegistry.getInstance().register(new GoogleOrderVerify());
        ComponentRegistry.getInstance().register(new HuaweiOrderVerify());

        ComponentRegistry.getInstance().register(new GoogleTranslate());
        return true;
    }

    @Override
    public Component getComponentInfo() {
        // Version info for this library: priority 0, major 1, minor 8, build 0.
        return new CommonSdkVersion(0, 1, 8, 0);
    }

    @Override
    public void initThirdSdk() {
        Logger.logError("MJSDK_PhpapiCommonLib_InitDealer", "---initThirdSdk---");
    }
}
