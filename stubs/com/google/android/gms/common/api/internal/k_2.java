// Stand-in for Play services' connection failed listener (obfuscated k_2, not served as a jar).
package com.google.android.gms.common.api.internal;

public interface k_2 {
}
