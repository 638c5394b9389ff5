package ipc;

import com.google.android.gms.common.d_2;

/** Features of the Play services telemetry API: what its calls need and its client offers. */
public final class Features {
    public static final d_2[] TELEMETRY_FEATURES = {new d_2("CLIENT_TELEMETRY", 1L)};
    public static final d_2[] FEATURES = TELEMETRY_FEATURES;

    private Features() {
    }
}
