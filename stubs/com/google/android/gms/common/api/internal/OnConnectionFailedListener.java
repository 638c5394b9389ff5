// Stand-in for Play services' OnConnectionFailedListener (not served as a jar).
package com.google.android.gms.common.api.internal;

public interface OnConnectionFailedListener {
}
