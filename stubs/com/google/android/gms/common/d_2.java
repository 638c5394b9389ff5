// Stand-in for Play services' Feature (obfuscated d_2, not served as a jar): a named feature of a service.
package com.google.android.gms.common;

public class d_2 {
    public final String name;

    public d_2(String name, long version) {
        this.name = name;
    }
}
