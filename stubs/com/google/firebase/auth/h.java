// Stand-in for Firebase Auth's Google credential (a sign-in service: a plain stand-in).
package com.google.firebase.auth;

public class h extends c {
    public h(String idToken, String accessToken) {
        super("google.com", idToken);
    }
}
