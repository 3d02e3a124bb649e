// Stand-in for the Facebook SDK's Graph request (a sign-in service: a plain stand-in, no server).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/** The "me" request: answers, off the main thread, the asked fields that the account has. */
public class i {
    public interface c {
        void a(l response);
    }

    private final a token;
    private final c callback;
    /** The request's parameters; "fields" lists the fields to answer, comma-separated. */
    public Bundle d = new Bundle();

    private i(a token, c callback) {
        this.token = token;
        this.callback = callback;
    }

    public static i a(a token, c callback) {
        return new i(token, callback);
    }

    /** Runs the request; the callback hears the answer on the main thread. */
    public void b() {
        new Thread(() -> {
            JSONObject json = new JSONObject();
            try {
                for (String field : d.getString("fields", "id").split(",")) {
                    String value = token.profile.getString(field.trim());
                    if (value != null) {
                        json.put(field.trim(), value);
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.a(new l(json)));
        }).start();
    }
}
