/*
 * Stand-in for the ad service SDK (com.facebook.ads), which is not served here; it shows no ads.
 * An ad, as its listeners get it.
 */
package com.facebook.ads;

public interface Ad {
}
