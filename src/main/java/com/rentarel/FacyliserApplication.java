/*
 * Extends MultiDexApplication for multidex support and, when the process starts, enables
 * AppCompat's loading of vector drawables from resources before any activity runs.
 */
package com.rentarel;

import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

public class FacyliserApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
