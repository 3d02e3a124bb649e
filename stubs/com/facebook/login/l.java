// Stand-in for the Facebook SDK's login result (a sign-in service: a plain stand-in).
package com.facebook.login;

public class l {
    public final com.facebook.a a;

    l(com.facebook.a token) {
        a = token;
    }

    @Override
    public String toString() {
        return "LoginResult{" + a + "}";
    }
}
