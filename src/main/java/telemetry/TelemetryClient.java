package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.internal.p_2;
import com.google.android.gms.tasks.Task;

import api.Api;
import api.ApiClient;
import client.TelemetryApiInterface;
import client.TelemetryOptions;
import client.TelemetryRequest;
import ipc.Features;

public final class TelemetryClient extends ApiClient<TelemetryOptions> implements TelemetryApiInterface {
	public static final int reserved = 0;
	/**
	 * The key, builder and name bind this API to TelemetryServiceClient. All three are static, so
	 * every TelemetryClient instance shares them.
	 */
	private static final Api.ClientKey<TelemetryServiceClient> CLIENT_KEY = new Api.ClientKey<>();
	private static final Api.ClientBuilder<TelemetryServiceClient, TelemetryOptions> CLIENT_BUILDER = new TelemetryClientFactory();
	private static final Api<TelemetryOptions> API = new Api<>("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);
	
	/**
	 * Each call wraps the request in a fresh TelemetryRequestCallback. The returned task completes
	 * when that callback sets its result.
	 */
	@Override
	public final Task<Void> sendRequest(TelemetryRequest request) {
		p_2.a_2 builder = p_2.a();
		builder.d(Features.TELEMETRY_FEATURES);
		builder.c(false);
		TelemetryRequestCallback telemetryrequestcallback = new TelemetryRequestCallback(request);
		builder.b(telemetryrequestcallback);
		p_2 call = builder.a();
		return execute(call);
	}
	
	public TelemetryClient(Context context, TelemetryOptions options) {
		super(context, API, options, Settings.DEFAULT_SETTINGS);
	}
}
