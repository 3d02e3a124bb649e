// Stand-in for the Facebook SDK's callback manager (a sign-in service: a plain stand-in).
package com.facebook;

import android.content.Intent;

/** Hands activity results on to the sign-in callbacks registered for their request codes. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
