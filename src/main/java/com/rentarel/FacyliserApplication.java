package com.rentarel;

import android.support.multidex.b;
import android.support.v7.app.e;

public class FacyliserApplication extends b {
    @Override
    public void onCreate() {
        // Base class setup runs first, before the static call below.
        super.onCreate();
        e.k();
    }
}
