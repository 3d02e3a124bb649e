// Stand-in for Google Mobile Ads' service creator (an ad service: a plain stand-in).
package com.google.android.gms.internal;

import android.content.Context;

public class bda {
    public bda(bcv factory, Context context) {
    }
}
