// Stand-in for Firebase's analytics event receiver (obfuscated w7.a_2, not served as a jar): a() takes one breadcrumb.
package w7;

public interface a_2 {
    void a(String breadcrumb);
}
