// Stand-in for Firebase's Component (not served as a jar): its dependencies and the factory that builds it.
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

public class Component<T> {
    private final Set<Object> dependencies;
    private final ComponentFactory<T> factory;

    private Component(Set<Object> dependencies, ComponentFactory<T> factory) {
        this.dependencies = dependencies;
        this.factory = factory;
    }

    @SafeVarargs
    public static <T> Builder<T> builder(Class<T> anInterface, Class<? super T>... additionalInterfaces) {
        return new Builder<>();
    }

    /** Builds the instance as the component runtime does: the factory sees only the declared dependencies. */
    public T create(ComponentContainer container) {
        return factory.create(container.only(dependencies));
    }

    public static class Builder<T> {
        private final Set<Object> dependencies = new HashSet<>();
        private ComponentFactory<T> factory;

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency.key);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        public Component<T> build() {
            return new Component<>(dependencies, factory);
        }
    }
}
