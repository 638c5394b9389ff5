/*
 * Sends telemetry requests through a task-based client API. sendRequest wraps a TelemetryRequest
 * in a TelemetryRequestCallback, builds a TaskApiCall with the telemetry features and passes it to
 * execute. The static API descriptor ties CLIENT_KEY to TelemetryClientFactory, which builds the
 * TelemetryServiceClient the callback runs against.
 */
package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

import api.Api;
import api.ApiClient;
import client.TelemetryApiInterface;
import client.TelemetryOptions;
import client.TelemetryRequest;
import ipc.Features;

public final class TelemetryClient extends ApiClient<TelemetryOptions> implements TelemetryApiInterface {
	public static final int reserved = 0;
	private static final Api.ClientKey<TelemetryServiceClient> CLIENT_KEY = new Api.ClientKey<>();
	private static final Api.ClientBuilder<TelemetryServiceClient, TelemetryOptions> CLIENT_BUILDER = new TelemetryClientFactory();
	private static final Api<TelemetryOptions> API = new Api<>("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);
	
	@Override
	public final Task<Void> sendRequest(TelemetryRequest request) {
		TaskApiCall.Builder builder = TaskApiCall.builder();
		builder.setFeatures(Features.TELEMETRY_FEATURES);
		// Missing features are not resolved automatically for this call.
		builder.setAutoResolveMissingFeatures(false);
		builder.run(new TelemetryRequestCallback(request));
		return execute(builder.build());
	}
	
	public TelemetryClient(Context context, TelemetryOptions options) {
		// Every instance shares the static API descriptor and the default settings.
		super(context, API, options, Settings.DEFAULT_SETTINGS);
	}
}
