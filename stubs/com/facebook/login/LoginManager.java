// Stand-in for the Facebook SDK's login manager (a sign-in service: a plain stand-in, no server).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Asks for sign-in with startActivityForResult; the answer comes back through the activity's
 * onActivityResult to the callback manager. RESULT_OK signs in the stand-in account (its profile
 * fields may be given as string extras of the answer, a null extra leaving that field out); an
 * "error" extra fails the sign-in; any other result cancels it.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION = "com.facebook.stand_in.LOGIN";
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).register(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else {
                Bundle profile = new Bundle();
                profile.putString("id", "10001");
                profile.putString("email", "jane.doe@example.com");
                profile.putString("first_name", "Jane");
                profile.putString("last_name", "Doe");
                profile.putString("gender", "female");
                if (data != null && data.getExtras() != null) {
                    profile.putAll(data.getExtras());
                }
                callback.onSuccess(new LoginResult(new AccessToken("fb-token-" + profile.getString("id"), profile)));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
