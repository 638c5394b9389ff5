// Stand-in for Firebase's Deferred (obfuscated p8.a_2, not served as a jar): handlers wait until the provider arrives.
package p8;

import java.util.ArrayList;
import java.util.List;

public class a_2<T> {
    private final List<Handler<T>> waiting = new ArrayList<>();
    private b_2<T> provider;

    public interface Handler<T> {
        void handle(b_2<T> provider);
    }

    /** The handler runs at once when the provider has arrived, else when it arrives. */
    public void a(Handler<T> handler) {
        b_2<T> ready;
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
    public void provide(b_2<T> provider) {
        List<Handler<T>> handlers;
        synchronized (this) {
            this.provider = provider;
            handlers = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Handler<T> handler : handlers) {
            handler.handle(provider);
        }
    }
}
