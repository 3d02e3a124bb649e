// Stand-in for the Google sign-in client (a sign-in service: a plain stand-in).
package com.google.android.gms.auth.api.signin;

import android.content.Context;

/** a the context, c_3 the options. */
public class b {
    public final Context a;
    public final GoogleSignInOptions c_3;

    public b(Context context, GoogleSignInOptions options) {
        a = context;
        c_3 = options;
    }

    /** The sign-in mode: 1, sign-in through Play services. */
    public int a() {
        return 1;
    }
}
