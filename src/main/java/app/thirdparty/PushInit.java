package app.thirdparty;

import android.app.Activity;

public class PushInit {
    public static void init(Activity activity) {
    }
}
