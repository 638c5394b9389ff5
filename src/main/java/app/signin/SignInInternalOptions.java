package app.signin;

import api.ClientApi;

/** The internal sign-in options that UnsupportedClientFactory takes. */
final class SignInInternalOptions implements ClientApi.Options
{
}
