/*
 * Stand-in for the ad service SDK (com.facebook.ads), which is not served here; it shows no ads.
 */
package com.facebook.ads;

public class AdSettings {

    /** Test devices only matter to the real service. */
    public static void addTestDevice(String deviceIdHash) {
    }
}
