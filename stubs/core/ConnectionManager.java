// Stand-in for the push SDK's connection module: connect/disconnect keep the state and tell the app's receiver.
package core;

import android.content.Context;

import v1.b_2;

public class ConnectionManager {
    private static final ConnectionManager instance = new ConnectionManager();
    public boolean connected;

    public static ConnectionManager getInstance() {
        return instance;
    }

    public void connect(Context context) {
        connected = true;
        b_2.deliver(context, receiver -> receiver.b(context, true));
    }

    public void disconnect(Context context) {
        connected = false;
        b_2.deliver(context, receiver -> receiver.b(context, false));
    }
}
