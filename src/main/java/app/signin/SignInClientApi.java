package app.signin;

import api.Api;
import client.SignInCallbacks;

/**
 * A sign-in API client.
 */
public interface SignInClientApi extends Api.Client
{
    /**
     * Both methods go beyond Api.Client; every implementor must provide them.
     */
    void setCallbacks(SignInCallbacks callbacks);
    void disconnect();
}
