// Stand-in for Firebase Auth's user (a sign-in service: a plain stand-in).
package com.google.firebase.auth;

public class d {
    private final String uid;

    d(String uid) {
        this.uid = uid;
    }

    /** The user's id. */
    public String a() {
        return uid;
    }
}
