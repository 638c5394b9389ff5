// Stand-in for Firebase's Deferred (not served as a jar): handlers wait until the provider arrives.
package com.google.firebase.inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Firebase's Deferred is an interface whose provider the components runtime supplies; this class
 * takes it through provide() instead.
 */
public class Deferred<T> {
    private final List<DeferredHandler<T>> waiting = new ArrayList<>();
    private Provider<T> provider;

    public interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }

    /** The handler runs at once when the provider has arrived, else when it arrives. */
    public void whenAvailable(DeferredHandler<T> handler) {
        Provider<T> ready;
        synchronized (this) {
            if (provider == null) {
                waiting.add(handler);
                return;
            }
            ready = provider;
        }
        handler.handle(ready);
    }

    /** The provider arrives: every waiting handler gets it. */
    public void provide(Provider<T> provider) {
        List<DeferredHandler<T>> handlers;
        synchronized (this) {
            this.provider = provider;
            handlers = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (DeferredHandler<T> handler : handlers) {
            handler.handle(provider);
        }
    }
}
