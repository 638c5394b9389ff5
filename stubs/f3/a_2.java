// Stand-in for the share SDK's share result (obfuscated f3.a_2, not served as a jar).
package f3;

public class a_2 {
}
