// Stand-in for the Facebook SDK's sign-in callback (a sign-in service: a plain stand-in).
package com.facebook;

public interface g {
    /** Signed in: the result is a com.facebook.login.l. */
    void a(Object result);

    /** Cancelled. */
    void a();

    void a(FacebookException error);
}
