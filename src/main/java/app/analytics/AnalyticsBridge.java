package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

import measurement.MeasurementListenerBase;

import com.google.android.gms.internal.measurement.h2_2;

/**
 * Each method forwards its arguments unchanged to the held measurement instance. No checks happen
 * here beyond the annotations.
 */
public class AnalyticsBridge {

    public interface MeasurementListener extends MeasurementListenerBase
    {

    }

    private final h2_2 measurement;

    public AnalyticsBridge(h2_2 measurement)
    {
        this.measurement = measurement;
    }

    public void logEvent(@NonNull String origin,@NonNull String name, Bundle param)
    {
        measurement.A(origin, name, param);
    }

    public void setListener(@NonNull MeasurementListener listener)
    {
        measurement.l(listener);
    }

    public void setUserProperty(@NonNull String origin,@NonNull String name,@NonNull Object value)
    {
        // The fourth argument is always true for every property set through this class.
        measurement.u(origin, name, value, true);
    }

    public final void setMeasurementEnabled(boolean enabled)
    {
        measurement.v(enabled);
    }

}
