// Stand-in for the push SDK's service base: the app's service that core.PushInterface finds through its manifest entry and starts.
package base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
