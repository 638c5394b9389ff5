// Stand-in for Firebase's AnalyticsConnector (not served as a jar): logEvent() logs an event under an origin.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    void logEvent(String origin, String name, Bundle params);
}
