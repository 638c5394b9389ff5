// Stand-in for the Facebook SDK's result callback (not served as a jar).
package core;

public interface LoginCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
