// Stand-in for Play services' ConnectionCallbacks (not served as a jar).
package com.google.android.gms.common.api.internal;

public interface ConnectionCallbacks {
}
