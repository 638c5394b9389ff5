package telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.k_2;

import api.Api;
import client.ClientSettings;
import client.TelemetryOptions;

final class TelemetryClientFactory extends Api.ClientBuilder {
	
	/**
	 * Options arrive untyped. Anything but TelemetryOptions fails with ClassCastException before
	 * any client is built.
	 */
	@Override
	public final Api.Client createClient(Context context, Looper looper, ClientSettings settings, Object options, com.google.android.gms.common.api.internal.e_2 callbacks, k_2 listener) {
		options = (TelemetryOptions)options;
		TelemetryServiceClient telemetryservice = new TelemetryServiceClient(context, looper, settings, ((TelemetryOptions)options), callbacks, listener);
		return telemetryservice;
	}
	
	TelemetryClientFactory() {
		super();
	}
}
