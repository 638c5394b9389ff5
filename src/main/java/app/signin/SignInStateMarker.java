package app.signin;

/** The last argument of the package-private SignInState constructor, which keeps none of its arguments. */
final class SignInStateMarker {
}
