// Stand-in for the share SDK's result callback (obfuscated l_2, not served as a jar): a() is the error.
package d2;

public interface l_2<T> {
    void onSuccess(T result);

    void onCancel();

    void a(n_2 error);
}
