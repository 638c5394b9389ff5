// Stand-in for Firebase's Provider (not served as a jar).
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
