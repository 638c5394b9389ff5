// Stand-in for Firebase's Background qualifier (obfuscated q7.a_2, not served as a jar): marks the background executor.
package q7;

public @interface a_2 {
}
