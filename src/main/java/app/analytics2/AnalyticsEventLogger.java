/*
 * Sends each event through the Firebase Analytics connector given to the constructor, always with
 * the fixed origin string "clx" ahead of the caller's event name and details Bundle.
 */
package app.analytics2;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.connector.AnalyticsConnector;

public class AnalyticsEventLogger implements AnalyticsEventSink {

    @NonNull
    private final AnalyticsConnector analytics;

    public AnalyticsEventLogger(@NonNull AnalyticsConnector analytics) {
        this.analytics = analytics;
    }

    @Override
    public void logEvent(@NonNull String eventName, Bundle eventDetails) {
        analytics.logEvent("clx", eventName, eventDetails);
    }
}
