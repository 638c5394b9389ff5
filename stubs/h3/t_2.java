// Stand-in for the share SDK's photo content (obfuscated t_2, not served as a jar): b_2.o() adds a photo, q() builds.
package h3;

import java.util.ArrayList;
import java.util.List;

public class t_2 {
    public final List<s_2> photos;

    t_2(List<s_2> photos) {
        this.photos = photos;
    }

    public static class b_2 {
        private final List<s_2> photos = new ArrayList<>();

        public b_2 o(s_2 photo) {
            photos.add(photo);
            return this;
        }

        public t_2 q() {
            return new t_2(new ArrayList<>(photos));
        }
    }
}
