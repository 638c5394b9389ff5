// Stand-in for the push SDK's tag operation result: its code (0 = success), sequence and tags.
package core;

import java.util.Arrays;

public class TagMessage {
    private final int sequence;
    private final int code;
    private final String[] tags;

    public TagMessage(int sequence, int code, String[] tags) {
        this.sequence = sequence;
        this.code = code;
        this.tags = tags;
    }

    public int getCode() {
        return code;
    }

    public int getSequence() {
        return sequence;
    }

    public String[] getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return "TagMessage{sequence=" + sequence + ", code=" + code + ", tags=" + Arrays.toString(tags) + "}";
    }
}
