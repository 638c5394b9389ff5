// Stand-in for androidx.core's UserManagerCompat (obfuscated p_2, served only as an AAR): a() is isUserUnlocked.
package androidx.core.os;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

public class p_2 {
    public static boolean a(Context context) {
        return Build.VERSION.SDK_INT < 24 || context.getSystemService(UserManager.class).isUserUnlocked();
    }
}
