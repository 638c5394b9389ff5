package app.signin;

import api.ClientApi;
import client.SignInCallbacks;

/**
 * A sign-in API client.
 */
public interface SignInClientApi extends ClientApi.Client
{
    /**
     * Both methods go beyond ClientApi.Client; every implementor must provide them.
     */
    void setCallbacks(SignInCallbacks callbacks);
    void disconnect();
}
