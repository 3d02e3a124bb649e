// Stand-in for Firebase Auth's Google provider (a sign-in service: a plain stand-in).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
