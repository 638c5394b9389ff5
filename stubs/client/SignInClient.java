// Stand-in for Play services' sign-in client (not served as a jar): holds the options taken from its settings.
package client;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import api.Api;
import api.ApiConnection;

public class SignInClient implements Api.Client {
    public final Bundle options;

    public SignInClient(Context context, Looper looper, boolean requireSignIn, ClientSettings settings, Bundle options,
            ApiConnection.ConnectedListener connectedListener, ApiConnection.ConnectionFailedListener failedListener) {
        this.options = options;
    }

    public static Bundle optionsFrom(ClientSettings settings) {
        Bundle options = new Bundle();
        options.putString("account", settings.accountName);
        return options;
    }
}
