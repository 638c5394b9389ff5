// Stand-in for Firebase's Provider (obfuscated p8.b_2, not served as a jar).
package p8;

public interface b_2<T> {
    T get();
}
