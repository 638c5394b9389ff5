/*
 * Builder that the client API uses to create a SignInClient. It passes the context, looper,
 * settings and both connection listeners straight through, adds a true flag, and derives the
 * client options from the settings.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.ApiConnection;
import api.ClientApi;
import client.SignInClient;
import client.ClientSettings;

/**
 * The factory that creates the sign-in client.
 */
final class SignInClientFactory extends ClientApi.ClientBuilder
{
    /**
     * {@inheritDoc}
     */
    @Override
    public final Api.Client buildClient(Context appContext, Looper looper, ClientSettings clientSettings,
                                                 Object objectOptions,
                                                 ApiConnection.ConnectedListener connectedListener,
                                                 ApiConnection.ConnectionFailedListener connectionFailedListener) {
        // The cast throws ClassCastException if objectOptions is not a SignInState; null passes.
        SignInState options = (SignInState) objectOptions;
        // Options are derived from clientSettings through optionsFrom.
        return new SignInClient(appContext, looper, true, clientSettings, SignInClient.optionsFrom(clientSettings),
                connectedListener, connectionFailedListener);
    }
}
