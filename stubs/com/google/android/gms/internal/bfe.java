// Stand-in for Google Mobile Ads' start-up context holder (an ad service: a plain stand-in).
package com.google.android.gms.internal;

import android.content.Context;

public class bfe {
    public bfe(bfd settings, Context context) {
    }
}
