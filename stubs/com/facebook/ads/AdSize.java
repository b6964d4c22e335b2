/*
 * Stand-in for the ad service SDK (com.facebook.ads), which is not served here; it shows no ads.
 */
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /** In dp. */
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
