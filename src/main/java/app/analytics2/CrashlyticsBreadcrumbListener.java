/*
 * The handler field is the only state the two interface methods share. registerBreadcrumbHandler
 * writes it, and onAnalyticsEvent reads it to decide whether serializeEvent runs at all.
 */
package app.analytics2;

import android.os.Bundle;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

import crashlytics.Logger;

/**
 * Turns analytics events into JSON strings and passes them to the receiver set through
 * registerBreadcrumbHandler. Events that arrive before it has been called are dropped.
 */
public class CrashlyticsBreadcrumbListener implements AnalyticsEventListener, BreadcrumbSource {

    private BreadcrumbHandler receiver;

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
        // A later call replaces the earlier handler, so only the most recent one receives
        // breadcrumbs.
        receiver = breadcrumbHandler;
        Logger.getInstance().debug("Registered Firebase Analytics event receiver for breadcrumbs");
    }

    @Override
    public void onAnalyticsEvent(@NonNull String eventName, @NonNull Bundle params) {
        if (receiver != null) {
            try {
                String event = serializeEvent(eventName, params);
                // Example: event "purchase" with a Bundle holding value=5 yields
                // $A$:{"name":"purchase","parameters":{"value":5}}.
                receiver.handleBreadcrumb("$A$:" + event);
            } catch (JSONException e) {
                // A serialization failure, such as a NaN or infinite double in the Bundle, drops
                // only this event and nothing is thrown to the caller.
                Logger.getInstance().warn("Unable to serialize Firebase Analytics event to breadcrumb.");
            }
        }
    }

    @NonNull
    private static String serializeEvent(
            @NonNull String eventName, @NonNull Bundle params) throws JSONException {
        JSONObject eventJson = new JSONObject();
        JSONObject paramsJson = new JSONObject();
        // Each Bundle value is put as its raw object, so numbers and booleans keep their JSON
        // types instead of becoming strings.
        for (String key : params.keySet()) {
            paramsJson.put(key, params.get(key));
        }
        eventJson.put("name", eventName);
        eventJson.put("parameters", paramsJson);
        return eventJson.toString();
    }
}
