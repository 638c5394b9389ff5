// Stand-in for Play services' task API call (obfuscated p_2, not served as a jar): the remote call and the features it needs.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.d_2;

public class p_2 {
    public final l_2 remoteCall;
    public final d_2[] features;
    public final boolean autoResolveMissingFeatures;

    private p_2(l_2 remoteCall, d_2[] features, boolean autoResolveMissingFeatures) {
        this.remoteCall = remoteCall;
        this.features = features;
        this.autoResolveMissingFeatures = autoResolveMissingFeatures;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        private l_2 remoteCall;
        private d_2[] features;
        private boolean autoResolve = true;

        public a_2 b(l_2 remoteCall) {
            this.remoteCall = remoteCall;
            return this;
        }

        public a_2 c(boolean autoResolve) {
            this.autoResolve = autoResolve;
            return this;
        }

        public a_2 d(d_2... features) {
            this.features = features;
            return this;
        }

        public p_2 a() {
            return new p_2(remoteCall, features, autoResolve);
        }
    }
}
