// Stand-in for the AppsFlyer SDK's AFInAppEventType (not served as a jar): the in-app event names.
package com.appsflyer;

public class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";
}
