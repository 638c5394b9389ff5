// Stand-in for the AppLovin SDK's MaxAd (not served as a jar): a loaded ad of the stand-in's own network.
package com.applovin.mediation;

public class MaxAd {
    /** The stand-in serves its own house ads, which earn nothing. */
    public String getNetworkName() {
        return "AppLovin";
    }

    public double getRevenue() {
        return 0;
    }
}
