// Stand-in for Google Mobile Ads' start-up (an ad service: a plain stand-in, nothing is fetched).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Starts the ads service with the app's id; there is no service here to start. */
    public static void initialize(Context context, String applicationCode) {
    }
}
