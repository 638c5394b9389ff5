// Stand-in for the push SDK's notification message: its title and content.
package core;

public class NotificationMessage {
    private final String title;
    private final String content;

    public NotificationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "NotificationMessage{title=" + title + ", content=" + content + "}";
    }
}
