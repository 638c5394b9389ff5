// Stand-in for Crashlytics' CrashlyticsReport (not served as a jar); ApplicationExitInfo is the native report part.
package com.google.firebase.crashlytics.internal.model;

/**
 * Both classes are empty here, while Crashlytics' report classes expose the report's fields
 * through getters.
 */
public class CrashlyticsReport {
    public static class ApplicationExitInfo {
    }
}
