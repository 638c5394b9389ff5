/*
 * Remote call run for one TelemetryRequest. accept takes the connected TelemetryServiceClient and
 * the task's completion source, and sends the request through the service interface. It then
 * completes the task with a null result.
 */
package telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import client.ClientInterface;
import client.TelemetryRequest;

public final class TelemetryRequestCallback implements RemoteCall {
	public final TelemetryRequest request;
	
	@Override
	public final void accept(Object client, Object taskSource) throws RemoteException {
		ClientInterface serviceClient = (TelemetryServiceClient)client;
		taskSource = (TaskCompletionSource)taskSource;
		((TelemetryService)serviceClient.getService()).reportTelemetry(request);
		((TaskCompletionSource)taskSource).setResult(null);
	}
	
	public TelemetryRequestCallback(TelemetryRequest request) {
		this.request = request;
	}
}
