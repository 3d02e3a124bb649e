// Stand-in for the Facebook SDK's access token (a sign-in service: a plain stand-in).
package com.facebook;

import android.os.Bundle;

/** The token d of a signed-in stand-in account, with that account's profile fields. */
public class a {
    public final String d;
    final Bundle profile;

    public a(String token, Bundle profile) {
        this.d = token;
        this.profile = profile;
    }

    @Override
    public String toString() {
        return "AccessToken{user " + profile.getString("id") + "}";
    }
}
