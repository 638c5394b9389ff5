/*
 * Client builder registered for the internal sign-in options that never returns a client. It casts
 * the options and then throws.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.ApiConnection;
import api.ClientApi;
import client.ClientSettings;

/**
 * Client builder for the internal sign-in options; building always fails.
 */
final class UnsupportedClientFactory extends ClientApi.ClientBuilder
{
    /**
     * {@inheritDoc}
     */
    @Override
    public final Api.Client buildClient(Context appContext, Looper looper, ClientSettings clientSettings,
                                                   Object objectOptions,
                                                   ApiConnection.ConnectedListener connectedListener,
                                                   ApiConnection.ConnectionFailedListener connectionFailedListener) {
        // A ClassCastException is raised here first if the options are of another type.
        SignInInternalOptions options = (SignInInternalOptions) objectOptions;
        // Throwing null raises a NullPointerException, so callers get that exception rather than a
        // client.
        throw null;
    }
}
