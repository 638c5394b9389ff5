package app.analytics2;

import android.os.Bundle;

import androidx.annotation.NonNull;

/** Where analytics events are logged. */
public interface AnalyticsEventSink {
    void logEvent(@NonNull String eventName, Bundle eventDetails);
}
