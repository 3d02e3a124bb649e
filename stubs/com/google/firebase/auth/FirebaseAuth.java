// Stand-in for Firebase Auth (a sign-in service: a plain stand-in, no server).
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Signs in any credential with a non-empty token, as a user whose id is derived from the provider
 * and the token; the task completes on the main thread.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    /** The signed-in user, or null. */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<Object> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<Object> task = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (credential.token == null || credential.token.isEmpty()) {
                task.setException(new IllegalArgumentException("The credential has no token"));
                return;
            }
            String uid = UUID.nameUUIDFromBytes((credential.provider + ":" + credential.token).getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "").substring(0, 28);
            currentUser = new FirebaseUser(uid);
            task.setResult(currentUser);
        });
        return task.getTask();
    }
}
