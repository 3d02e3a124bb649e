// Stand-in for Firebase Auth's Facebook credential (a sign-in service: a plain stand-in).
package com.google.firebase.auth;

/** A provider's token to sign in with. */
public class c {
    final String provider;
    final String token;

    public c(String facebookToken) {
        this("facebook.com", facebookToken);
    }

    c(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
