package app.analytics2;

import android.os.Bundle;

import androidx.annotation.NonNull;

import p7.a_2;

public class AnalyticsEventLogger implements AnalyticsEventSink {

    @NonNull
    private final a_2 analytics;

    public AnalyticsEventLogger(@NonNull a_2 analytics) {
        this.analytics = analytics;
    }

    @Override
    public void logEvent(@NonNull String eventName, Bundle eventDetails) {
        // Every event goes out with the fixed first argument "clx". eventDetails is passed through
        // even when it is null.
        analytics.a("clx", eventName, eventDetails);
    }
}
