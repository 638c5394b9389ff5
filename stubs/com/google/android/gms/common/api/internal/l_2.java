// Stand-in for Play services' remote call (obfuscated l_2, not served as a jar): runs against the connected client and completes the task source.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

public interface l_2 {
    void accept(Object client, Object taskSource) throws RemoteException;
}
