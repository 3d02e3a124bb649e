// Stand-in for Google Mobile Ads' service factory (an ad service: a plain stand-in).
package com.google.android.gms.internal;

public class bdf {
    public static bcv b() {
        return new bcv();
    }
}
