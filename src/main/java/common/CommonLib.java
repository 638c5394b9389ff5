/*
 * Static hub linking the SDK to its host. init stores the callback and activity, then initializes
 * the common component and the component manager with that activity, so it must run before
 * anything else here. dispatchCall hands a module/function call and its params to the component
 * registry. Messages and codes reach the init callback and then the optional public callback.
 * Events reach only the init callback.
 */
package common;

import app.component.ComponentManager;
import app.support.CommonComponent;
import bridge.BridgeCallback;
import bridge.ComponentRegistry;

import android.app.Activity;
import android.util.Log;

public class CommonLib {
    private static Activity activity;
    private static CommonCallback handler;
    public static CommonCallback  callback;

    public static void init(CommonCallback callback,Activity _activity)
    {
        handler = callback;
        activity = _activity;
        CommonComponent.getInstance().initialize();
        ComponentManager.getInstance().init(activity);
    }


    public static boolean dispatchCall(String module, String func, String params, BridgeCallback callback)
    {
        return ComponentRegistry.getInstance().dispatch(module, func, params, callback);
    }

    public static void notifyMessage(String module, String type, String message) {
        // Before init every notification is dropped after an error log, including delivery to the
        // public callback field.
        if (handler == null) {
            Log.e("MJSDK_Common","CommonLib Handle is null!");
            return;
        }
        handler.onMessage(module, type, message);
        if (callback != null) {
            callback.onMessage(module, type, message);
        }
    }

    public static void notifyCode(int code, String info) {
        if (handler == null) {
            Log.e("MJSDK_Common","CommonLib Handle is null!");
            return;
        }
        handler.onCode(code, info);
        if (callback != null) {
            callback.onCode(code, info);
        }
    }

    public static void sendEvent(String module, String type, String message) {
        if (handler == null) {
            Log.e("MJSDK_Common","CommonLib Handle is null!");
            return;
        }

        handler.onEvent(module, type, message);
    }

    public static Activity getActivity() {
        return activity;
    }
}
