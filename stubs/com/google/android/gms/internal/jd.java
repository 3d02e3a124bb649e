// Stand-in for Google Mobile Ads' logger (an ad service: a plain stand-in).
package com.google.android.gms.internal;

import android.util.Log;

public class jd {
    /** Logs that the ads service failed to start, at the given log priority. */
    public static void a(int priority) {
        Log.println(priority, "Ads", "The ads service failed to start.");
    }
}
