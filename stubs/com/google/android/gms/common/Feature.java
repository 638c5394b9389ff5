// Stand-in for Play services' Feature (not served as a jar): a named feature of a service.
package com.google.android.gms.common;

public class Feature {
    public final String name;

    public Feature(String name, long version) {
        // The version is ignored, while Play services keeps it.
        this.name = name;
    }
}
