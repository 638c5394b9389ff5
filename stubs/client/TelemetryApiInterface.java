// Stand-in for Play services' telemetry logging client interface (not served as a jar).
package client;

import com.google.android.gms.tasks.Task;

public interface TelemetryApiInterface {
    Task<Void> sendRequest(TelemetryRequest request);
}
