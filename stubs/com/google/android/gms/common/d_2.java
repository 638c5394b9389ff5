// Stand-in for Play services' Feature (obfuscated d_2, not served as a jar): a named, versioned feature of a service.
package com.google.android.gms.common;

public class d_2 {
    public final String name;
    public final long version;

    public d_2(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
