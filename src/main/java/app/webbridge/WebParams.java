package app.webbridge;

import java.io.Serializable;

/**
 * What the in-app browser shows; listener hears its status changes.
 */
public class WebParams implements Serializable {
    public static Listener listener;

    public int retryCount;   // orientation: 0 portrait, else landscape
    public boolean enabled;  // title bar shown
    public String token;     // title text
    public String payload;   // URL

    public interface Listener {
        void onStatusChanged(WebLoadStatus status, String info);
    }
}
