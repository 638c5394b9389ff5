// Stand-in for Firebase's static session data (obfuscated z7.g0_2, not served as a jar).
package z7;

public class g0_2 {
}
