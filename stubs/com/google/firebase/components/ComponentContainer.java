// Stand-in for Firebase's ComponentContainer (not served as a jar): the registered instances by type or qualified type.
package com.google.firebase.components;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import com.google.firebase.inject.Provider;

public class ComponentContainer {
    private final Map<Object, Object> values;
    private final Set<Object> allowed;

    /** Keys are classes or Qualified; a set's value is the Set of its instances. */
    public ComponentContainer(Map<Object, Object> values) {
        this(values, null);
    }

    private ComponentContainer(Map<Object, Object> values, Set<Object> allowed) {
        this.values = values;
        this.allowed = allowed;
    }

    ComponentContainer only(Set<Object> keys) {
        return new ComponentContainer(values, keys);
    }

    public <T> T get(Class<T> anInterface) {
        return anInterface.cast(lookup(anInterface));
    }

    @SuppressWarnings("unchecked")
    public <T> Set<T> setOf(Class<T> anInterface) {
        Set<T> set = (Set<T>) lookup(anInterface);
        return set == null ? Collections.emptySet() : set;
    }

    public <T> Provider<T> getProvider(Class<T> anInterface) {
        lookup(anInterface);
        return () -> anInterface.cast(values.get(anInterface));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Qualified<T> anInterface) {
        return (T) lookup(anInterface);
    }

    private Object lookup(Object key) {
        // Only the key is checked, not whether it was declared as an instance, a set or a
        // provider, which Firebase checks; Firebase also throws DependencyException, not
        // IllegalArgumentException.
        if (allowed != null && !allowed.contains(key)) {
            throw new IllegalArgumentException("Undeclared dependency: " + key);
        }
        return values.get(key);
    }
}
