// Stand-in for Firebase's component container (obfuscated r7.e_2, not served as a jar): the registered instances by type or qualified type.
package r7;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import p8.b_2;

public class e_2 {
    private final Map<Object, Object> values;
    private final Set<Object> allowed;

    /** Keys are classes or f0_2; a set's value is the Set of its instances. */
    public e_2(Map<Object, Object> values) {
        this(values, null);
    }

    private e_2(Map<Object, Object> values, Set<Object> allowed) {
        this.values = values;
        this.allowed = allowed;
    }

    e_2 only(Set<Object> keys) {
        return new e_2(values, keys);
    }

    public <T> T a(Class<T> type) {
        return type.cast(lookup(type));
    }

    @SuppressWarnings("unchecked")
    public <T> Set<T> g(Class<T> type) {
        Set<T> set = (Set<T>) lookup(type);
        return set == null ? Collections.emptySet() : set;
    }

    public <T> b_2<T> d(Class<T> type) {
        lookup(type);
        return () -> type.cast(values.get(type));
    }

    public Object h(f0_2 qualified) {
        return lookup(qualified);
    }

    private Object lookup(Object key) {
        if (allowed != null && !allowed.contains(key)) {
            throw new IllegalArgumentException("Undeclared dependency: " + key);
        }
        return values.get(key);
    }
}
