// Stand-in for the AppsFlyer SDK's AppsFlyerConversionListener (not served as a jar): the project passes none.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
