// Stand-in for the push SDK's platform channel module: keeps the last message per code and the subscribed channels.
package core;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ChannelManager {
    private static final ChannelManager instance = new ChannelManager();
    public final Map<Integer, Bundle> received = new HashMap<>();
    public final Set<String> channels = new HashSet<>();
    public Bundle lastReceipt;

    public static ChannelManager getInstance() {
        return instance;
    }

    public void handleRemote(Context context, int what, Bundle data) {
        received.put(what, data);
    }

    public void handleCommand(Context context, int what, Bundle data) {
        received.put(what, data);
    }

    public void onReceipt(Context context, Bundle data) {
        lastReceipt = data;
    }

    public void subscribe(Context context, Bundle data) {
        channels.add(data.getString("channel"));
    }

    public void unsubscribe(Context context, Bundle data) {
        channels.remove(data.getString("channel"));
    }

    public void query(Context context, Bundle data) {
        lastReceipt = data;
    }
}
