/*
 * Produces a per-install device id string, caches it in a static UUID and stores it in the
 * "device_id" shared preferences. The first call in a process either loads the saved value or
 * derives a new one. A new id is a name-based UUID built from the Android ID plus the package
 * name, or a random UUID when the Android ID equals the excluded value or UTF-8 encoding fails.
 * Later calls return the cached UUID without touching storage.
 */
package app.dalnevo;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import app.support.AppUtils;
import app.support.Logger;

public class DeviceIdentifier {
    /**
     * "0" unless a new id was generated in this process; set to "1" for the Android-ID-derived id
     * and "3" for a random one, and left at "0" when the id is loaded from preferences.
     */
    private static String deviceType = "0";
    /**
     * Shared by all callers; once set, it is returned by every later call in the process.
     */
    protected static UUID uuid;

    public static String deviceId(Context context) {
        // The fast path skips the lock once the id exists; the second null check inside the lock
        // stops two threads that both saw null from generating different ids.
        if (uuid == null) {
            synchronized (DeviceIdentifier.class) {
                if (uuid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
                    final String id = prefs.getString("device_id", null);
                    if (id != null) {
                        // A stored value that is not a valid UUID string makes fromString throw
                        // IllegalArgumentException, which reaches the caller.
                        uuid = UUID.fromString(id);
                        Logger.logError("DeviceUuid", "uuid.toString(): " +
                                uuid.toString());
                        return uuid.toString();
                    } else {
                        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        Logger.logError("DeviceUuid", "androidId: " +
                                androidId);
                        try {
                            // Use the Android ID combined with the package name unless it is the known broken value,
                            // in which case fall back on a random UUID

                            if (!"9774d56d682e549c".equals(androidId)) {
                                String packageName = AppUtils.getAppPackageName(context);
                                Logger.logError("DeviceUuid", "packageName: " +
                                        packageName);
                                String str = androidId + packageName;
                                Logger.logError("DeviceUuid", "str: " +
                                        str);
                                deviceType = "1";
                                // nameUUIDFromBytes gives a name-based UUID, so the same Android
                                // ID and package name always yield the same id, even after the
                                // preferences are cleared.
                                uuid = UUID.nameUUIDFromBytes(str.getBytes("utf-8"));
                                Logger.logError("DeviceUuid", "deviceType: " +
                                        deviceType + ", uuid: " + uuid);
                            } else {
                                deviceType = "3";
                                uuid = UUID.randomUUID();
                                Logger.logError("DeviceUuid", "deviceType: " +
                                        deviceType + ", uuid: " + uuid);
                            }
                        } catch (UnsupportedEncodingException e) {
                            deviceType = "3";
                            uuid = UUID.randomUUID();
                            Logger.logError("DeviceUuid", "deviceType: " +
                                    deviceType + ", uuid: " + uuid);
                        } finally {
                            // Round-trips the UUID through its string form; being in finally, it
                            // runs after both the derived and the random branch.
                            uuid = UUID.fromString(uuid.toString());
                            Logger.logError("DeviceUuid", "finally uuid: " +
                                    uuid);
                        }
                        // Write the value out to the prefs file
                        prefs.edit().putString("device_id", uuid.toString()).commit();
                        Logger.logError("DeviceUuid", "return uuid.toString(): " +
                                uuid.toString());
                        // The id was written with commit(), which saves synchronously, so a later
                        // process loads it instead of generating again; this is what keeps a
                        // random id stable.
                        return uuid.toString();
                    }
                }
            }
        }
        // Reached when the cache was already filled, either before this call or by another thread
        // while this one waited for the lock.
        return uuid.toString();
    }

}
