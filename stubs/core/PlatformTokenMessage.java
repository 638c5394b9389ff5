// Stand-in for the push SDK's platform token message: the app only logs it.
package core;

public class PlatformTokenMessage {
}
