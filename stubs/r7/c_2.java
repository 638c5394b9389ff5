// Stand-in for Firebase's component (obfuscated r7.c_2, not served as a jar): its dependencies and the factory that builds it.
package r7;

import java.util.HashSet;
import java.util.Set;

public class c_2<T> {
    private final Set<Object> dependencies;
    private final Factory<T> factory;

    private c_2(Set<Object> dependencies, Factory<T> factory) {
        this.dependencies = dependencies;
        this.factory = factory;
    }

    @SafeVarargs
    public static <T> b<T> d(Class<T> type, Class<? super T>... moreTypes) {
        return new b<>();
    }

    /** Builds the instance as the component runtime does: the factory sees only the declared dependencies. */
    public T create(e_2 container) {
        return factory.create(container.only(dependencies));
    }

    public interface Factory<T> {
        T create(e_2 container);
    }

    public static class b<T> {
        private final Set<Object> dependencies = new HashSet<>();
        private Factory<T> factory;

        public b<T> b(r_2 dependency) {
            dependencies.add(dependency.key);
            return this;
        }

        public b<T> f(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        public c_2<T> d() {
            return new c_2<>(dependencies, factory);
        }
    }
}
