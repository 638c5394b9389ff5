// Stand-in for the push SDK's notification module: a notification (title, content, event "clicked"/"deleted"/else arrived) goes to the app's receiver.
package core;

import android.content.Context;
import android.os.Bundle;

import v1.b_2;
import y1.f_2;

public class NotificationHandler {
    private static final NotificationHandler instance = new NotificationHandler();
    public Bundle lastCommand;

    public static NotificationHandler getInstance() {
        return instance;
    }

    public void handleRemote(Context context, int what, Bundle data) {
        f_2 notification = new f_2(data.getString("title"), data.getString("content"));
        String event = data.getString("event", "");
        if (event.equals("clicked")) {
            b_2.deliver(context, receiver -> receiver.f(context, notification));
        } else if (event.equals("deleted")) {
            b_2.deliver(context, receiver -> receiver.g(context, notification));
        } else {
            b_2.deliver(context, receiver -> receiver.e(context, notification));
        }
    }

    public void handleCommand(Context context, int what, Bundle data) {
        lastCommand = data;
    }

    public void update(Context context, Bundle data) {
        lastCommand = data;
    }
}
