// Stand-in for the Facebook SDK's settings entry (not served as a jar): keeps the two switches it is given.
package com.facebook;

public class FacebookSdk {
    /**
     * Both switches are kept here but never read, whereas the SDK applies them.
     */
    private static boolean autoLogAppEvents;
    private static boolean advertiserIdCollection;

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEvents = enabled;
    }

    public static void setAdvertiserIdCollectionEnabled(boolean enabled) {
        advertiserIdCollection = enabled;
    }
}
