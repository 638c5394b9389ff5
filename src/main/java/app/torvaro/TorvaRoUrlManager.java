/*
 * Holds the base address of the TorvaRo login page; loadTorvaRoUrl replaces the default with the
 * activity's TorvaRoUrl metadata on every call.
 */
package app.torvaro;

import android.app.Activity;

import app.support.AppUtils;
import app.support.Logger;

public class TorvaRoUrlManager {
    public static String baseUrl = "http://203.0.113.10:8080";

    public static void loadTorvaRoUrl(Activity _activity) {
        Logger.logError("TorvaRoUrlMgr", "setTorvaRoUrl");
        baseUrl = AppUtils.getMetaString(_activity, "TorvaRoUrl");
        Logger.logError("TorvaRoUrlMgr", "TorvaRoUrl: " + baseUrl);
    }
}
