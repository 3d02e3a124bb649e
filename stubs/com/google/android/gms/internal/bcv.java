// Stand-in for Google Mobile Ads' service (an ad service: a plain stand-in, nothing is fetched).
package com.google.android.gms.internal;

import android.content.Context;

public class bcv {
    boolean started;
    String appId;

    public static bcv a(Context context, boolean remote, bda creator) {
        return new bcv();
    }

    /** Starts the service. */
    public void a() {
        started = true;
    }

    /** Names the app to the service. */
    public void a(String appId, com.google.android.gms.dynamic.c context) {
        this.appId = appId;
    }
}
