// Stand-in for the push SDK's service control: keeps the state, the running/paused flags, the settings it is given and a count of refreshes.
package core;

import android.content.Context;
import android.os.Bundle;

public class ServiceController {
    private static final ServiceController instance = new ServiceController();
    public int state;
    public boolean running;
    public boolean paused;
    public int refreshes;
    public final Bundle settings = new Bundle();

    public static ServiceController getInstance() {
        return instance;
    }

    public void handleRemote(Context context, Bundle data) {
        keep(data);
    }

    public void refresh(Context context) {
        refreshes++;
    }

    public void updateState(Context context, int state) {
        this.state = state;
    }

    public void start(Context context) {
        running = true;
    }

    public void stop(Context context) {
        running = false;
    }

    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
    }

    public void applySchedule(Context context, Bundle data) {
        keep(data);
    }

    public void applyConfig(Context context, Bundle data) {
        keep(data);
    }

    public void configure(Context context, Bundle data) {
        keep(data);
    }

    public void applySettings(Context context, Bundle data) {
        keep(data);
    }

    public void applyOptions(Context context, Bundle data) {
        keep(data);
    }

    public void applyFilter(Context context, Bundle data) {
        keep(data);
    }

    private void keep(Bundle data) {
        if (data != null) {
            settings.putAll(data);
        }
    }
}
