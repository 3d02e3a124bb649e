// Stand-in for the Google sign-in client (a sign-in service: a plain stand-in).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

/** Makes the sign-in request, which goes out as an intent for startActivityForResult. */
public class GoogleSignInClient {
    public static final String ACTION = "com.google.android.gms.auth.stand_in.SIGN_IN";
    private final Context context;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION).setPackage(context.getPackageName());
    }
}
