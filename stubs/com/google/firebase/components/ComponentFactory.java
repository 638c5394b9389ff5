// Stand-in for Firebase's ComponentFactory (not served as a jar): builds a component's instance from its container.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
