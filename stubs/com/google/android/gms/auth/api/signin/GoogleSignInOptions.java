// Stand-in for Google sign-in options (a sign-in service: a plain stand-in).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.internal.Preconditions;

public class GoogleSignInOptions {
    /** The default sign-in: the user's id and basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null, false);
    final boolean idTokenRequested;
    final String serverClientId;
    final boolean emailRequested;

    GoogleSignInOptions(boolean idTokenRequested, String serverClientId, boolean emailRequested) {
        this.idTokenRequested = idTokenRequested;
        this.serverClientId = serverClientId;
        this.emailRequested = emailRequested;
    }

    /**
     * The real Builder can also ask for scopes, the id, the profile and a server auth code; this
     * stub keeps only the id-token and email settings.
     */
    public static class Builder {
        private boolean idTokenRequested;
        private String serverClientId;
        private boolean emailRequested;

        public Builder(GoogleSignInOptions base) {
            idTokenRequested = base.idTokenRequested;
            serverClientId = base.serverClientId;
            emailRequested = base.emailRequested;
        }

        /** Asks for an id token for the given server's client id. */
        public Builder requestIdToken(String serverClientId) {
            Preconditions.checkNotEmpty(serverClientId);
            Preconditions.checkArgument(this.serverClientId == null || this.serverClientId.equals(serverClientId),
                    "two different server client ids provided");
            idTokenRequested = true;
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idTokenRequested, serverClientId, emailRequested);
        }
    }
}
