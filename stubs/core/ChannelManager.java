// Stand-in for the push SDK's platform channel module: keeps the last message per code and the subscribed channels.
package core;

import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class ChannelManager extends PushModule {
    private static final ChannelManager instance = new ChannelManager();
    public final Set<String> channels = new HashSet<>();
    public Bundle lastReceipt;

    public static ChannelManager getInstance() {
        return instance;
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
