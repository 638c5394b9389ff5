// Stand-in for the Facebook SDK's FacebookCallback (not served as a jar): the result callback.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
