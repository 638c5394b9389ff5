// Stand-in for the push SDK's service base (obfuscated m1.b_2): the app's service that v1.b_2 finds through its manifest entry and starts.
package m1;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class b_2 extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
