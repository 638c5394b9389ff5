// Stand-in for Google Sign-In's GoogleSignInAccount (not served as a jar): D() id token, z() id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String D() {
        return idToken;
    }

    public String z() {
        return id;
    }
}
