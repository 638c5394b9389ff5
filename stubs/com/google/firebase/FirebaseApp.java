// Stand-in for Firebase's FirebaseApp (not served as a jar): getPersistenceKey() is the key its stored data is kept under.
package com.google.firebase;

public class FirebaseApp {
    private final String name;

    public FirebaseApp(String name) {
        this.name = name;
    }

    public String getPersistenceKey() {
        return name;
    }
}
