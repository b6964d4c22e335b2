/*
 * Stand-in for the ad service SDK (com.facebook.ads), which is not served here; it shows no ads.
 * Why an ad failed; this stand-in never fails.
 */
package com.facebook.ads;

public class AdError {

    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
