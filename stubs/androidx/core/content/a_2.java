// Stand-in for androidx.core's ContextCompat (obfuscated a_2, served only as an AAR): a() is checkSelfPermission.
package androidx.core.content;

import android.content.Context;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
