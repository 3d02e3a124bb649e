// Stand-in for the Facebook SDK's Graph request (a sign-in service: a plain stand-in, no server).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/** The "me" request: answers, off the main thread, the asked fields that the account has. */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken token;
    private final Callback callback;
    /** The request's parameters; "fields" lists the fields to answer, comma-separated. */
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, Callback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, Callback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Runs the request; the callback hears the answer on the main thread. */
    public void executeAsync() {
        new Thread(() -> {
            JSONObject json = new JSONObject();
            try {
                for (String field : parameters.getString("fields", "id").split(",")) {
                    String value = token.profile.getString(field.trim());
                    if (value != null) {
                        json.put(field.trim(), value);
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse(json)));
        }).start();
    }
}
