// Stand-in for Firebase's user agent publisher (obfuscated y8.i_2, not served as a jar): a() is the user agent.
package y8;

public interface i_2 {
    String a();
}
