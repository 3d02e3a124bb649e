// Stand-in for Google sign-in options (a sign-in service: a plain stand-in).
package com.google.android.gms.auth.api.signin;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    /** The default sign-in: the user's id and basic profile. */
    public static final GoogleSignInOptions f = new GoogleSignInOptions(new HashSet<>(), false, null);
    /** The email scope. */
    public static final String b = "email";
    final Set<Object> scopes;
    final boolean idTokenRequested;
    final String serverClientId;

    GoogleSignInOptions(Set<Object> scopes, boolean idTokenRequested, String serverClientId) {
        this.scopes = scopes;
        this.idTokenRequested = idTokenRequested;
        this.serverClientId = serverClientId;
    }

    /** Builder: a the scopes, b whether an id token is asked for, c the server's client id. */
    public static class a {
        public final Set<Object> a;
        public boolean b;
        public String c;

        public a(GoogleSignInOptions base) {
            a = new HashSet<>(base.scopes);
            b = base.idTokenRequested;
            c = base.serverClientId;
        }

        public GoogleSignInOptions b() {
            return new GoogleSignInOptions(new HashSet<>(a), b, c);
        }
    }
}
