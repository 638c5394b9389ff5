// Stand-in for the AppLovin SDK's AppLovinSdkConfiguration (not served as a jar): what initialization hands back.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
