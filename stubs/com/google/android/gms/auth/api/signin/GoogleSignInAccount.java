// Stand-in for a Google sign-in account (a sign-in service: a plain stand-in).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** b the id token, c the email, d the display name, e the photo URL. */
public class GoogleSignInAccount {
    public final String b;
    public final String c;
    public final String d;
    public final Uri e;

    public GoogleSignInAccount(String idToken, String email, String displayName, Uri photoUrl) {
        b = idToken;
        c = email;
        d = displayName;
        e = photoUrl;
    }
}
