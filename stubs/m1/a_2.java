// Stand-in for the push SDK's message receiver base (obfuscated m1.a_2): the callbacks an app's receiver overrides; v1.b_2 finds the app's receiver through its manifest entry and calls them.
package m1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import y1.f_2;
import y1.g_2;
import y1.h_2;

public class a_2 extends BroadcastReceiver {
    /** The stand-in calls the callbacks directly, not through broadcasts. */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** Connect state. */
    public void b(Context context, boolean connected) {
    }

    /** Custom message. */
    public void c(Context context, y1.b_2 customMessage) {
    }

    /** Notification arrived. */
    public void e(Context context, f_2 notification) {
    }

    /** Notification clicked. */
    public void f(Context context, f_2 notification) {
    }

    /** Notification deleted. */
    public void g(Context context, f_2 notification) {
    }

    /** Notification status. */
    public void h(Context context, boolean enabled) {
    }

    /** Platform token. */
    public void j(Context context, g_2 tokenMessage) {
    }

    /** Tag operation result. */
    public void k(Context context, h_2 tagMessage) {
    }
}
