// Stand-in for Google sign-in's entry points (a sign-in service: a plain stand-in, no server).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The answer to a sign-in request, as the system delivers it to onActivityResult, is read by
 * getSignedInAccountFromIntent: no data is an internal error; otherwise an int extra "status" other
 * than 0 is a failed sign-in, and the stand-in account signs in, with its "email", "display_name",
 * "id_token" and "photo_url" string extras taken from the answer when given.
 */
public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, Preconditions.checkNotNull(options));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
        }
        Status status = new Status(data.getIntExtra("status", 0));
        if (!status.isSuccess()) {
            return Tasks.forException(new ApiException(status));
        }
        String email = extra(data, "email", "jane.doe@example.com");
        return Tasks.forResult(new GoogleSignInAccount(extra(data, "id_token", "google-id-token-" + email), email,
                extra(data, "display_name", "Jane Doe"), Uri.parse(extra(data, "photo_url", "https://photos.example/jane.jpg"))));
    }

    private static String extra(Intent data, String key, String fallback) {
        return data.hasExtra(key) ? data.getStringExtra(key) : fallback;
    }
}
