// Stand-in for Play services' connection callbacks (obfuscated e_2, not served as a jar).
package com.google.android.gms.common.api.internal;

public interface e_2 {
}
