// Stand-in for Play services' telemetry logging options (not served as a jar): the API name, sent as the connection's extras.
package client;

import android.os.Bundle;

public class TelemetryOptions {
    private final String api;

    public TelemetryOptions(String api) {
        this.api = api;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("api", api);
        return bundle;
    }
}
