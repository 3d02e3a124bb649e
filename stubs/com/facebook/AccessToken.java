// Stand-in for the Facebook SDK's access token (a sign-in service: a plain stand-in).
package com.facebook;

import android.os.Bundle;

/** The token of a signed-in stand-in account, with that account's profile fields. */
public class AccessToken {
    private final String token;
    final Bundle profile;

    public AccessToken(String token, Bundle profile) {
        this.token = token;
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "AccessToken{user " + profile.getString("id") + "}";
    }
}
