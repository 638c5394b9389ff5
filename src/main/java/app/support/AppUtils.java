/*
 * Static helpers built on the Android context: permission requests, Base64 and MD5 text encoding,
 * typed reads of manifest meta-data, package and version lookups, a private preference file named
 * SP, and reflection checks for classes and the OS brand. Most lookups catch failures and return a
 * default (false, -1, empty string or null) instead of throwing, so callers must treat those
 * values as absent.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Filled by the first successful getVersionName call; empty means it has not been resolved
     * yet.
     */
    private static String cachedVersionName = "";

    /**
     * Request permissions from the user.
     * 
     * @param activity The current Activity instance.
     * @param permissions A list of permissions to request.
     * @param requestCode A request code to identify the request upon return.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Encode a string to Base64. Uses ISO-8859-1.
     *
     * @param str The input string.
     * @return Base64 string.
     */
    public static String base64Encode(String str) {
        // Characters outside ISO-8859-1 are replaced before encoding, and NO_WRAP keeps the output
        // on one line, e.g. "ab" becomes "YWI=".
        str = new String(Base64.encode(str.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP));
        return str;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or an empty string if hashing
     * throws.
     */
    public static String md5(String str) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes("utf-8"));
            byte[] b = md.digest();
            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed, so negatives are shifted into 0..255: -1 becomes 255 and
                // prints as "ff", while 10 prints as "a" and gets a leading zero, giving "0a".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (Integer.toHexString(i).length() == 1)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }

            result = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toLowerCase();
    }

    /**
     * Get a boolean value from the manifest <meta-data>.
     * 
     * @param context the Context instance
     * @param key The key of the target meta-data.
     * @return False if the meta-data doesn't exist. Otherwise return the value specified.
     */
    public static boolean getMetaBoolean(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        // Bundle.getBoolean also yields false for a missing key, so an absent key and an explicit
        // false look the same.
        boolean result = false;

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (appInfo != null && appInfo.metaData != null) 
                result = appInfo.metaData.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int getMetaInt(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        // -1 only when the meta-data cannot be read; a missing key in an existing bundle gives
        // Bundle.getInt's default of 0.
        int result = -1;

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (appInfo != null && appInfo.metaData != null) 
                result = appInfo.metaData.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getMetaString(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        // Fetched as Object so numeric or boolean meta-data values still come back as their string
        // form.
        Object result = null;

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (appInfo != null && appInfo.metaData != null) 
                result = appInfo.metaData.get(key);
        } catch (Exception e) { }

        String res = "";
        if (result != null) {
            res = result.toString();
            // Check for the placeholder, return empty string if it exists
            if (res.indexOf("MJSDK_P_") != -1) res = "";
        }

        return res;
    }

    public static String getAppPackageName(Context context) {
        PackageManager pm = context.getPackageManager();
        String res = "";

        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            res = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static String getPref(Context context, String key) {
        // getPref and setPref share this private file; a missing key reads as an empty string.
        SharedPreferences settings = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    public static String getVersionName(Context context) {
        // Re-queries whenever the cache is empty, so a null versionName is looked up again on the
        // next call.
        if (cachedVersionName == null || cachedVersionName.equals("")) {
            PackageManager pm = context.getPackageManager();

            try {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                cachedVersionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }            
        }

        return cachedVersionName;
    }

    public static boolean isClassAvailable(String className) {
        try {
            // Loading the class also runs its static initializers.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isHarmonyOs() {
        boolean isHarmonyOs = false;

        try {
            // Any failure along the reflective chain, including a missing class or method or a
            // null brand, is caught as Throwable and leaves the result false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            isHarmonyOs = "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {

        }

        return isHarmonyOs;
    }

    public static void setPref(Context context, String key, String val) {
        SharedPreferences settings = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(key, val);
        // commit writes synchronously on the calling thread; its success flag is ignored.
        edit.commit();
    }

    /**
     * Copies every top-level key into the caller's map as a string and returns that same map. On a
     * JSONException it returns null, and some keys may already have been added.
     */
    public static Map<String, Object> jsonToMap(JSONObject json, Map<String, Object> mapData) {
        try {
            Iterator<?> keys = json.keys();

            while (keys.hasNext()) {
                String key = keys.next().toString();
                String value = json.getString(key);
                mapData.put(key, value);
            }
            return mapData;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
