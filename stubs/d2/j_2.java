// Stand-in for the share SDK's CallbackManager (obfuscated j_2, not served as a jar): j_2.a_2.a() creates, a() takes a result.
package d2;

import android.content.Intent;

import com.facebook.CallbackManager;

public class j_2 extends CallbackManager {
    public boolean a(int requestCode, int resultCode, Intent data) {
        return onActivityResult(requestCode, resultCode, data);
    }

    public static class a_2 {
        public static j_2 a() {
            return new j_2();
        }
    }
}
