// Stand-in for Play services' service client base (not served as a jar): binds the service by its start action and keeps its interface.
package client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import java.util.ArrayList;
import java.util.List;

import api.Api;

public abstract class BaseServiceClient implements Api.Client, ClientInterface {
    private final Context context;
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean binding;
    private boolean connected;
    private IInterface service;

    protected BaseServiceClient(Context context, Looper looper, int serviceId, ClientSettings settings, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
        // Only the context is kept: the looper, service id, settings and both callback listeners
        // go unused, so connection success or failure never reaches them, unlike a Play services
        // client.
        this.context = context;
    }

    protected abstract IInterface createInterface(IBinder binder);

    public abstract int getMinApkVersion();

    public abstract Feature[] getFeatures();

    protected abstract Bundle getExtraArgs();

    protected abstract String getServiceDescriptor();

    protected abstract String getStartAction();

    protected abstract boolean shouldAutoConnect();

    @Override
    public IInterface getService() {
        return service;
    }

    /** Runs the work once the service is bound (at once when it is); the first call binds it. */
    public void connect(Runnable work) {
        if (connected) {
            work.run();
            return;
        }
        waiting.add(work);
        if (binding) {
            return;
        }
        binding = true;
        Intent intent = new Intent(getStartAction()).setPackage("com.google.android.gms").putExtras(getExtraArgs());
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = createInterface(binder);
                connected = true;
                List<Runnable> ready = new ArrayList<>(waiting);
                waiting.clear();
                for (Runnable each : ready) {
                    each.run();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                connected = false;
                binding = false;
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
