// Stand-in for the push SDK's custom message: its content, extras and message id.
package core;

public class CustomMessage {
    private final String msgId;
    private final String content;
    private final String extras;

    public CustomMessage(String msgId, String content, String extras) {
        this.msgId = msgId;
        this.content = content;
        this.extras = extras;
    }

    public String getContent() {
        return content;
    }

    public String getExtras() {
        return extras;
    }

    public String getMsgId() {
        return msgId;
    }

    @Override
    public String toString() {
        return "CustomMessage{msgId=" + msgId + ", content=" + content + ", extras=" + extras + "}";
    }
}
