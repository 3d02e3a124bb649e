// Stand-in for Firebase Auth's credential (a sign-in service: a plain stand-in).
package com.google.firebase.auth;

/** A provider's token to sign in with. */
public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
