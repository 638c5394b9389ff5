// Stand-in for the AppLovin SDK's MaxAdFormat (not served as a jar): the ad view formats.
package com.applovin.mediation;

public class MaxAdFormat {
    public static final MaxAdFormat MREC = new MaxAdFormat();

    private MaxAdFormat() {
    }
}
