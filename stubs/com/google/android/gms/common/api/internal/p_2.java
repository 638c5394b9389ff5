// Stand-in for Play services' task API call (obfuscated p_2, not served as a jar): the remote call it runs.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.d_2;

public class p_2 {
    public final l_2 remoteCall;

    private p_2(l_2 remoteCall) {
        this.remoteCall = remoteCall;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        private l_2 remoteCall;

        public a_2 b(l_2 remoteCall) {
            this.remoteCall = remoteCall;
            return this;
        }

        public a_2 c(boolean autoResolve) {
            return this;
        }

        public a_2 d(d_2... features) {
            return this;
        }

        public p_2 a() {
            return new p_2(remoteCall);
        }
    }
}
