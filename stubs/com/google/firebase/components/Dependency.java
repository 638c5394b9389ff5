// Stand-in for Firebase's component Dependency (not served as a jar): what a component may ask its container for.
package com.google.firebase.components;

public class Dependency {
    final Object key;

    private Dependency(Object key) {
        this.key = key;
    }

    /** A required instance. */
    public static Dependency required(Class<?> anInterface) {
        return new Dependency(anInterface);
    }

    /** The set of every registered instance. */
    public static Dependency setOf(Class<?> anInterface) {
        // This is kept as a bare key, like required, while Firebase records the dependency's kind.
        return new Dependency(anInterface);
    }

    /** A provider, read when used. */
    public static Dependency requiredProvider(Class<?> anInterface) {
        return new Dependency(anInterface);
    }

    /** A required instance under a qualifier. */
    public static Dependency required(Qualified<?> anInterface) {
        return new Dependency(anInterface);
    }
}
