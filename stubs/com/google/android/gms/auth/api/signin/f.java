// Stand-in for Google sign-in's mode table (a sign-in service: a plain stand-in).
package com.google.android.gms.auth.api.signin;

public final class f {
    /** Maps a client's sign-in mode (1-based) to the kind of sign-in intent. */
    public static final int[] a = {1, 2, 3};

    private f() {
    }
}
