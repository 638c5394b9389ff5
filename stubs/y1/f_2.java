// Stand-in for the push SDK's notification message (obfuscated y1.f_2): C() title, i() content.
package y1;

public class f_2 {
    private final String title;
    private final String content;

    public f_2(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String C() {
        return title;
    }

    public String i() {
        return content;
    }

    @Override
    public String toString() {
        return "NotificationMessage{title=" + title + ", content=" + content + "}";
    }
}
