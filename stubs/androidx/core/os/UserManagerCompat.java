// Stand-in for androidx.core's UserManagerCompat (served only as an AAR): isUserUnlocked.
package androidx.core.os;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

public class UserManagerCompat {
    public static boolean isUserUnlocked(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || context.getSystemService(UserManager.class).isUserUnlocked();
    }
}
