// Stand-in for the push SDK's notification module: a notification (title, content, event "clicked"/"deleted"/else arrived) goes to the app's receiver.
package core;

import android.content.Context;
import android.os.Bundle;

public class NotificationHandler {
    private static final NotificationHandler instance = new NotificationHandler();
    public Bundle lastCommand;

    public static NotificationHandler getInstance() {
        return instance;
    }

    public void handleRemote(Context context, int what, Bundle data) {
        NotificationMessage notification = new NotificationMessage(data.getString("title"), data.getString("content"));
        String event = data.getString("event", "");
        if (event.equals("clicked")) {
            PushInterface.deliver(context, receiver -> receiver.onNotificationClicked(context, notification));
        } else if (event.equals("deleted")) {
            PushInterface.deliver(context, receiver -> receiver.onNotificationDeleted(context, notification));
        } else {
            PushInterface.deliver(context, receiver -> receiver.onNotificationArrived(context, notification));
        }
    }

    public void handleCommand(Context context, int what, Bundle data) {
        lastCommand = data;
    }

    public void update(Context context, Bundle data) {
        lastCommand = data;
    }
}
