/*
 * Stand-in for Google Mobile Ads (not served here, and no ad service is reached): every request
 * fails with a LoadAdError, so no ad ever loads or shows, and each screen takes its "no ad" path.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** The error every request gets here. */
    public static final LoadAdError NO_FILL = new LoadAdError("No ad: ads are not served in this build");

    public LoadAdError(String message) {
        super(message);
    }
}
