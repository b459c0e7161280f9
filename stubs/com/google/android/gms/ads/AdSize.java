/*
 * Stand-in for Google Mobile Ads (not served here, and no ad service is reached): every request
 * fails with a LoadAdError, so no ad ever loads or shows, and each screen takes its "no ad" path.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private AdSize() {
    }

    /** Any width gives the one size; no banner is ever shown at it. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
