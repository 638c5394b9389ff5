// Stand-in for the share SDK's link content (obfuscated f_2, not served as a jar): b_2.h() sets the link, r() builds.
package h3;

import android.net.Uri;

public class f_2 {
    public final Uri link;

    f_2(Uri link) {
        this.link = link;
    }

    public static class b_2 {
        private Uri link;

        public b_2 h(Uri link) {
            this.link = link;
            return this;
        }

        public f_2 r() {
            return new f_2(link);
        }
    }
}
