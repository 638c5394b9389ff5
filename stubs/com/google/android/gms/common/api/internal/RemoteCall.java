// Stand-in for Play services' RemoteCall (not served as a jar): runs against the connected client and completes the task source.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

public interface RemoteCall {
    void accept(Object client, Object taskSource) throws RemoteException;
}
