/*
 * Factory listed in TelemetryClient's API descriptor; createClient casts the untyped options to
 * TelemetryOptions and builds a TelemetryServiceClient with the given looper, settings and
 * callbacks.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import api.Api;
import client.ClientSettings;
import client.TelemetryOptions;

final class TelemetryClientFactory extends Api.ClientBuilder {
	
	@Override
	public final Api.Client createClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
		// A non-null options object of another type fails this cast with ClassCastException.
		return new TelemetryServiceClient(context, looper, settings, (TelemetryOptions)options, callbacks, listener);
	}
	
	TelemetryClientFactory() {
		super();
	}
}
