// Stand-in for Play services' measurement event listener (not served as a jar): told of each event logged.
package measurement;

import android.os.Bundle;

public interface MeasurementListenerBase {
    void onEvent(String origin, String name, Bundle params);
}
