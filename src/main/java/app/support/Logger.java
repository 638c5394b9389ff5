/*
 * Prefixes tags and writes messages to logcat and a LogFileMgr file, but only when the SHOWLOG
 * manifest flag is true. init must run first: before it, debugEnabled is false, so every message
 * is dropped and the unset file logger is never touched.
 */
package app.support;

import android.content.Context;
import android.util.Log;

import sdk.logging.LogFileMgr;

public class Logger {
    private static boolean debugEnabled = false;
    private static Context appContext;
    private static LogFileMgr fileLogger;

    public static void logError(String tag, String message) {
        // Null messages are ignored rather than logged as "null".
        if (message == null) return;
        printError(tag, message);        
    }
    
    public static void logInfo(String tag, String message) {
        if (message == null) return;
        printInfo(tag, message);        
    }

    public static void init(Context context) {
        appContext = context;
        debugEnabled = AppUtils.getMetaBoolean(context, "SHOWLOG");
        Log.e("MJSDK_ANDROID_", "IS_SHOW_LOG: " + debugEnabled); // Show regardless
        fileLogger = new LogFileMgr();
        fileLogger.init(context, debugEnabled);
    }

    private static void printError(String tag, String message) {
        // A tag "Net" becomes "MJSDK_ANDROID_Net", and the same prefixed text goes to both sinks.
        tag = "MJSDK_ANDROID_" + tag;
        if (debugEnabled) {
            Log.e(tag, message);
            fileLogger.log(tag + ": " + message);
        }
    }

    private static void printInfo(String tag, String message) {
        tag = "MJSDK_ANDROID_" + tag;
        if (debugEnabled) {
            Log.i(tag, message);
            fileLogger.log(tag + ": " + message);
        }
    }
}
