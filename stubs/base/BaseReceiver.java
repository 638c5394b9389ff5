// Stand-in for the push SDK's message router base: util.PushUtils hands each code it accepts to handleRemote (remote messages) or handleCommand (commands).
package base;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseReceiver {
    public abstract void handleRemote(Context context, int what, Bundle data);

    public abstract String getName();

    public abstract String[] getActions();

    public abstract void handleEvent(Context context, int msg, Bundle data);

    public abstract void handleCommand(Context context, int msg, Bundle data);

    public abstract short getVersion();

    public abstract String getVersionKey();

    public abstract int getType();

    public abstract boolean isEnabled();

    public abstract boolean accepts(int what);
}
