/*
 * Stand-in for Google Mobile Ads (not served here, and no ad service is reached): every request
 * fails with a LoadAdError, so no ad ever loads or shows, and each screen takes its "no ad" path.
 */
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
