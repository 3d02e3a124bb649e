// Stand-in for Google Mobile Ads' object wrapper (an ad service: a plain stand-in).
package com.google.android.gms.dynamic;

public class c {
    final Object wrapped;

    private c(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static c a(Object object) {
        return new c(object);
    }
}
