// Stand-in for Firebase's Qualified (not served as a jar): a type under a qualifier annotation.
package com.google.firebase.components;

import java.lang.annotation.Annotation;
import java.util.Objects;

public final class Qualified<T> {
    private final Class<? extends Annotation> qualifier;
    private final Class<T> type;

    private Qualified(Class<? extends Annotation> qualifier, Class<T> type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    public static <T> Qualified<T> qualified(Class<? extends Annotation> qualifier, Class<T> anInterface) {
        return new Qualified<>(qualifier, anInterface);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Qualified && ((Qualified<?>) o).qualifier == qualifier && ((Qualified<?>) o).type == type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(qualifier, type);
    }

    @Override
    public String toString() {
        return "@" + qualifier.getSimpleName() + " " + type.getName();
    }
}
