// Stand-in for Google Mobile Ads' settings holder (an ad service: a plain stand-in).
package com.google.android.gms.internal;

public class bfd {
    public static final Object a = new Object();
    private static final bfd instance = new bfd();
    /** The started ads service, or null before the start. */
    public bcv b;

    public static bfd a() {
        return instance;
    }
}
