// Stand-in for the share SDK's photo (obfuscated s_2, not served as a jar): b_2.o() sets the bitmap, i() builds.
package h3;

import android.graphics.Bitmap;

public class s_2 {
    public final Bitmap bitmap;

    s_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static class b_2 {
        private Bitmap bitmap;

        public b_2 o(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public s_2 i() {
            return new s_2(bitmap);
        }
    }
}
