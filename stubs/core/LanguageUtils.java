// Stand-in for the push SDK's language setting, kept in preferences.
package core;

import android.content.Context;

public class LanguageUtils {
    public static String getLanguage(Context context) {
        return context.getSharedPreferences("push_sdk", Context.MODE_PRIVATE).getString("language", null);
    }

    public static void setLanguage(Context context, String language) {
        context.getSharedPreferences("push_sdk", Context.MODE_PRIVATE).edit().putString("language", language).apply();
    }
}
