// Stand-in for the push SDK's tag operation result (obfuscated y1.h_2): c() code (0 = success), d() sequence, e() tags.
package y1;

import java.util.Arrays;

public class h_2 {
    private final int sequence;
    private final int code;
    private final String[] tags;

    public h_2(int sequence, int code, String[] tags) {
        this.sequence = sequence;
        this.code = code;
        this.tags = tags;
    }

    public int c() {
        return code;
    }

    public int d() {
        return sequence;
    }

    public String[] e() {
        return tags;
    }

    @Override
    public String toString() {
        return "TagMessage{sequence=" + sequence + ", code=" + code + ", tags=" + Arrays.toString(tags) + "}";
    }
}
