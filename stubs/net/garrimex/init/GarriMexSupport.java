// Stand-in for the GarriMex customer-support SDK's entry point (not served): start, user info, language, show.
package net.garrimex.init;

import android.content.Context;

import net.garrimex.config.ApiConfig;
import net.garrimex.config.UserConfig;

/** Keeps what the app gives it: the context it started with, the user, the language and what it was asked to show. */
public class GarriMexSupport {
    public static Context context;
    public static UserConfig user;
    public static String language;
    public static ApiConfig shown;

    public interface InitListener {
        void onInitialized();
    }

    /** Starts with the app's context and then tells the listener. */
    public static void init(Context ctx, InitListener listener) {
        context = ctx.getApplicationContext();
        listener.onInitialized();
    }

    public static void updateUserInfo(UserConfig config) {
        user = config;
    }

    public static void resetUserInfo() {
        user = null;
    }

    public static void updateSDKLanguage(String lan) {
        language = lan;
    }

    public static void show(String entranceId) {
        shown = new ApiConfig.Builder().setEntranceId(entranceId).build();
    }

    public static void show(ApiConfig config) {
        shown = config;
    }
}
