// Stand-in for the push SDK's module base: keeps the last message per code and the last event.
package core;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class PushModule {
    public final Map<Integer, Bundle> received = new HashMap<>();
    public Bundle lastEvent;

    public void handleRemote(Context context, int what, Bundle data) {
        received.put(what, data);
    }

    public void handleCommand(Context context, int what, Bundle data) {
        received.put(what, data);
    }

    public void onEvent(Context context, Bundle data) {
        lastEvent = data;
    }

    public void onLocalEvent(Context context, Bundle data) {
        lastEvent = data;
    }
}
