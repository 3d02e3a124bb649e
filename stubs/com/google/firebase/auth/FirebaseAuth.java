// Stand-in for Firebase Auth (a sign-in service: a plain stand-in, no server).
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.d;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Signs in any credential with a non-empty token, as a user whose id is derived from the provider
 * and the token; the task completes on the main thread.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    /** The signed-in user, or null. */
    public com.google.firebase.auth.d a_4;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public d<Object> a(c credential) {
        d<Object> task = new d<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (credential.token == null || credential.token.isEmpty()) {
                task.complete(null, new IllegalArgumentException("The credential has no token"));
                return;
            }
            String uid = UUID.nameUUIDFromBytes((credential.provider + ":" + credential.token).getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "").substring(0, 28);
            a_4 = new com.google.firebase.auth.d(uid);
            task.complete(a_4, null);
        });
        return task;
    }
}
