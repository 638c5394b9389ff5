// Stand-in for the push SDK's custom message (obfuscated y1.b_2): c() content, d() extras, e() message id.
package y1;

public class b_2 {
    private final String msgId;
    private final String content;
    private final String extras;

    public b_2(String msgId, String content, String extras) {
        this.msgId = msgId;
        this.content = content;
        this.extras = extras;
    }

    public String c() {
        return content;
    }

    public String d() {
        return extras;
    }

    public String e() {
        return msgId;
    }

    @Override
    public String toString() {
        return "CustomMessage{msgId=" + msgId + ", content=" + content + ", extras=" + extras + "}";
    }
}
