// Stand-in for Play services' Api builder and options types (not served as a jar); its client is Api.Client.
package api;

import android.content.Context;
import android.os.Looper;

import client.ClientSettings;

public class ClientApi {
    public interface Options {
    }

    public abstract static class ClientBuilder {
        public abstract Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
                ApiConnection.ConnectedListener connectedListener, ApiConnection.ConnectionFailedListener failedListener);
    }
}
