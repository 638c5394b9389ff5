/*
 * Reads and writes strings in the private preferences file named SP, returning an empty string for
 * missing keys. The log-name list is kept under lognames in debug mode and under releaselognames
 * otherwise, so the two modes keep separate lists.
 */
package sdk.logging;

import android.content.Context;
import android.content.SharedPreferences;

import app.support.Logger;

public class SharedPreferencesMgr {
    public static String getString2(Context context, String key) {
        Logger.logError("SharedPreferencesMgr", "getCommonSharedPreferencesData key: " + key);
        SharedPreferences myPreferences = context.getSharedPreferences("SP",
                context.MODE_PRIVATE);
        return myPreferences.getString(key, "");
    }

    public static String getLogNames(Context context, boolean debugMode) {
        SharedPreferences myPreferences = context.getSharedPreferences("SP",
                context.MODE_PRIVATE);
        if (debugMode) {
            return myPreferences.getString("lognames", "");
        } else {
            return myPreferences.getString("releaselognames", "");
        }
    }

    public static void putString(Context context, String key, String value) {
        Logger.logError("SharedPreferencesMgr", "key: " + key + ", value: " + value);
        SharedPreferences myPreferences = context.getSharedPreferences("SP",
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    /**
     * LogFileMgr calls this from its timer thread during rotation, so the synchronous commit
     * blocks that thread rather than callers of log.
     */
    public static void putLogNames(Context context, String value, boolean debugMode) {
        Logger.logError("SharedPreferencesMgr", "lognames: " + value);
        SharedPreferences myPreferences = context.getSharedPreferences("SP",
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPreferences.edit();
        if (debugMode) {
            editor.putString("lognames", value);
        } else {
            editor.putString("releaselognames", value);
        }
        editor.commit();
    }
}
