// Stand-in for the push SDK's platform token message (obfuscated y1.g_2): the app only logs it.
package y1;

public class g_2 {
}
