// Stand-in for Play services' sign-in callbacks (not served as a jar).
package client;

public interface SignInCallbacks {
}
