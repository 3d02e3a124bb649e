// Stand-in for Google sign-in's intents (a sign-in service: a plain stand-in, no server).
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.c;
import com.google.android.gms.common.api.Status;

/**
 * The sign-in request goes out as an intent for startActivityForResult. Its answer, as the system
 * delivers it to onActivityResult, is read by a(Intent): no data is no answer; otherwise an int
 * extra "status" other than 0 is a failed sign-in, and the stand-in account signs in, with its
 * "email", "display_name", "id_token" and "photo_url" string extras taken from the answer when given.
 */
public final class e {
    public static final String ACTION = "com.google.android.gms.auth.stand_in.SIGN_IN";

    private e() {
    }

    /** Sign-in without Play services. */
    public static Intent a(Context context, GoogleSignInOptions options) {
        return new Intent(ACTION).setPackage(context.getPackageName());
    }

    /** Sign-in through Play services. */
    public static Intent b(Context context, GoogleSignInOptions options) {
        return a(context, options);
    }

    /** Sign-in when no sign-in is available on the device. */
    public static Intent c(Context context, GoogleSignInOptions options) {
        return a(context, options);
    }

    public static c a(Intent data) {
        if (data == null) {
            return null;
        }
        Status status = new Status(data.getIntExtra("status", 0));
        if (!status.b()) {
            return new c(status, null);
        }
        String email = extra(data, "email", "jane.doe@example.com");
        return new c(status, new GoogleSignInAccount(extra(data, "id_token", "google-id-token-" + email), email,
                extra(data, "display_name", "Jane Doe"), Uri.parse(extra(data, "photo_url", "https://photos.example/jane.jpg"))));
    }

    private static String extra(Intent data, String key, String fallback) {
        return data.hasExtra(key) ? data.getStringExtra(key) : fallback;
    }
}
