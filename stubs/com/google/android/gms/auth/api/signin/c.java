// Stand-in for a Google sign-in result (a sign-in service: a plain stand-in).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/** a the status, b the account when it succeeded. */
public class c {
    public final Status a;
    public final GoogleSignInAccount b;

    public c(Status status, GoogleSignInAccount account) {
        a = status;
        b = account;
    }
}
