// Stand-in for Firebase's breadcrumb source (obfuscated w7.b_2, not served as a jar): a() registers the receiver.
package w7;

public interface b_2 {
    void a(a_2 receiver);
}
