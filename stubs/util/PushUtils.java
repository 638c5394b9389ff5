// Stand-in for the push SDK's message utilities: send a command, post a remote message (both to the router, for a code it accepts), forward a message as a broadcast.
package util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import base.BaseReceiver;

public class PushUtils {
    /** The SDK's message router, set by core.PushInterface.init. */
    public static BaseReceiver router;

    public static void send(Context context, int what, Bundle data) {
        if (router.accepts(what)) {
            router.handleCommand(context, what, data);
        }
    }

    public static void post(Context context, int what, Bundle data) {
        if (router.accepts(what)) {
            router.handleRemote(context, what, data);
        }
    }

    public static void forward(Context context, String action, int what, Bundle data) {
        Intent intent = new Intent(action).setPackage(context.getPackageName()).putExtra("what", what);
        if (data != null) {
            intent.putExtras(data);
        }
        context.sendBroadcast(intent);
    }
}
