/*
 * Stand-in for the ad service SDK (com.facebook.ads), which is not served here; it shows no ads.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
