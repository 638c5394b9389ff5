// Stand-in for the push SDK's routing module: keeps the last route it was given.
package core;

import android.content.Context;
import android.os.Bundle;

public class RouteManager {
    private static final RouteManager instance = new RouteManager();
    public Bundle lastRoute;

    public static RouteManager getInstance() {
        return instance;
    }

    public void route(Context context, Bundle data) {
        lastRoute = data;
    }
}
