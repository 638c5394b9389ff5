// Stand-in for the push SDK's message receiver base: the callbacks an app's receiver overrides; core.PushInterface finds the app's receiver through its manifest entry and calls them.
package base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.CustomMessage;
import core.NotificationMessage;
import core.PlatformTokenMessage;
import core.TagMessage;

public class MessageReceiver extends BroadcastReceiver {
    /** The stand-in calls the callbacks directly, not through broadcasts. */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** Connect state. */
    public void onConnectState(Context context, boolean connected) {
    }

    /** Custom message. */
    public void onCustomMessage(Context context, CustomMessage customMessage) {
    }

    /** Notification arrived. */
    public void onNotificationArrived(Context context, NotificationMessage notification) {
    }

    /** Notification clicked. */
    public void onNotificationClicked(Context context, NotificationMessage notification) {
    }

    /** Notification deleted. */
    public void onNotificationDeleted(Context context, NotificationMessage notification) {
    }

    /** Notification status. */
    public void onNotificationStatus(Context context, boolean enabled) {
    }

    /** Platform token. */
    public void onPlatformToken(Context context, PlatformTokenMessage tokenMessage) {
    }

    /** Tag operation result. */
    public void onTagMessage(Context context, TagMessage tagMessage) {
    }
}
