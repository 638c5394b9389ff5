// Stand-in for Firebase's crash report (obfuscated z7.f0_2, not served as a jar); a_2 is the native report part.
package z7;

public class f0_2 {
    public static class a_2 {
    }
}
