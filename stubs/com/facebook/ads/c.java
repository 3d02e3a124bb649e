// Stand-in for the Facebook Audience Network ad listener (an ad service: a plain stand-in).
package com.facebook.ads;

public interface c {
    /** The ad loaded. */
    void a();
}
