// Stand-in for the push SDK's connection module: connect/disconnect keep the state and tell the app's receiver.
package core;

import android.content.Context;

public class ConnectionManager {
    private static final ConnectionManager instance = new ConnectionManager();
    public boolean connected;

    public static ConnectionManager getInstance() {
        return instance;
    }

    public void connect(Context context) {
        connected = true;
        PushInterface.deliver(context, receiver -> receiver.onConnectState(context, true));
    }

    public void disconnect(Context context) {
        connected = false;
        PushInterface.deliver(context, receiver -> receiver.onConnectState(context, false));
    }
}
