// Stand-in for Google Sign-In's GoogleSignInAccount (not served as a jar): the account's id and id token.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getId() {
        return id;
    }
}
