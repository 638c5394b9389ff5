// Stand-in for Play services' Api (not served as a jar): an API and the builder of its client.
package api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.e_2;
import com.google.android.gms.common.api.internal.k_2;

import client.ClientSettings;

public class Api<O> {
    final ClientBuilder<?, O> builder;

    public <C extends Client> Api(String name, ClientBuilder<C, O> builder, ClientKey<C> key) {
        this.builder = builder;
    }

    public interface Client {
    }

    public static class ClientKey<C extends Client> {
    }

    public abstract static class ClientBuilder<C extends Client, O> {
        public abstract C createClient(Context context, Looper looper, ClientSettings settings, O options, e_2 callbacks, k_2 listener);
    }
}
