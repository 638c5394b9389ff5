// Stand-in for Crashlytics' StaticSessionData (not served as a jar).
package com.google.firebase.crashlytics.internal.model;

/**
 * Empty here, while Crashlytics' StaticSessionData holds the app, OS and device data.
 */
public class StaticSessionData {
}
