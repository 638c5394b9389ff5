/*
 * Describes the connection to the remote telemetry service. Its overrides hand BaseServiceClient
 * the start action, service descriptor, feature list, minimum version and auto-connect flag.
 * createInterface turns the binder into a TelemetryService, either the local in-process object or
 * a new proxy around the binder. The stored TelemetryOptions are supplied as extra args in a
 * Bundle. TelemetryClientFactory creates instances, and TelemetryRequestCallback calls getService
 * on one to send a report.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import client.BaseServiceClient;
import client.ClientSettings;
import client.TelemetryOptions;
import ipc.Features;

public final class TelemetryServiceClient extends BaseServiceClient {
	private final TelemetryOptions options;
	
	@Override
	protected final IInterface createInterface(IBinder binder) {
		TelemetryService telemetryservice;
		if(binder == null)
			telemetryservice = null;
		else {
			// queryLocalInterface returns an object only when the binder lives in this process
			// with that descriptor; otherwise the binder is wrapped in a new TelemetryService.
			IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
			if(localInterface instanceof TelemetryService) {
				telemetryservice = (TelemetryService)localInterface;
			} else {
				telemetryservice = new TelemetryService(binder);
			}
		}
		return telemetryservice;
	}
	
	@Override
	public final int getMinApkVersion() {
		return 203400000;
	}
	
	@Override
	public final Feature[] getFeatures() {
		return Features.FEATURES;
	}
	
	@Override
	protected final Bundle getExtraArgs() {
		// A new Bundle is built from the options on each call.
		return options.toBundle();
	}
	
	@Override
	protected final @NonNull String getServiceDescriptor() {
		return "com.google.android.gms.common.internal.service.IClientTelemetryService";
	}
	
	@Override
	protected final @NonNull String getStartAction() {
		return "com.google.android.gms.common.telemetry.service.START";
	}
	
	@Override
	protected final boolean shouldAutoConnect() {
		// Returning true lets the base client connect on its own without an explicit connect call.
		return true;
	}
	
	public TelemetryServiceClient(Context context, Looper looper, ClientSettings settings, TelemetryOptions telemetryOptions, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
		super(context, looper, 270, settings, callbacks, listener);
		options = telemetryOptions;
	}
}
