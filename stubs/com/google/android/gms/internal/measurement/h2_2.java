// Stand-in for Play services' measurement proxy (obfuscated h2_2, not served as a jar): tells its listeners of each event while enabled, keeps user properties.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import measurement.MeasurementListenerBase;

public class h2_2 {
    public final Map<String, Object> userProperties = new HashMap<>();
    private final List<MeasurementListenerBase> listeners = new ArrayList<>();
    private boolean enabled = true;

    /** Logs an event. */
    public void A(String origin, String name, Bundle params) {
        if (enabled) {
            for (MeasurementListenerBase listener : listeners) {
                listener.onEvent(origin, name, params);
            }
        }
    }

    public void l(MeasurementListenerBase listener) {
        listeners.add(listener);
    }

    /** Sets a user property. */
    public void u(String origin, String name, Object value, boolean fromApp) {
        userProperties.put(name, value);
    }

    public void v(boolean enabled) {
        this.enabled = enabled;
    }
}
