// Stand-in for Firebase's Background qualifier (not served as a jar): marks the background executor.
package com.google.firebase.annotations.concurrent;

public @interface Background {
}
