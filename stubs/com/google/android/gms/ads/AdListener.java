/*
 * Stand-in for Google Mobile Ads (not served here, and no ad service is reached): every request
 * fails with a LoadAdError, so no ad ever loads or shows, and each screen takes its "no ad" path.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
