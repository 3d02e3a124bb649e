// Stand-in for the Facebook Audience Network ad listener (an ad service: a plain stand-in).
package com.facebook.ads;

public interface AdListener {
    /** The ad loaded. */
    void onAdLoaded();
}
