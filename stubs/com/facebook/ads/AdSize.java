// Stand-in for the Facebook Audience Network ad size (an ad service: a plain stand-in).
package com.facebook.ads;

public class AdSize {
    /** A full-width banner 50 dp high. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
