// Stand-in for the Facebook SDK's sign-in callback (a sign-in service: a plain stand-in).
package com.facebook;

public interface FacebookCallback<RESULT> {
    /** Signed in. */
    void onSuccess(RESULT result);

    /** Cancelled. */
    void onCancel();

    void onError(FacebookException error);
}
