package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * App-wide interstitial: showAd loads one for the given unit and shows it on the activity as soon
 * as it has loaded. isShowing is true from the moment it shows until it is dismissed or fails to
 * show, so AppOpenAds does not start another one over it.
 */
public class InterstitialAds {

    public static boolean isShowing = false;

    public static void showAd(Activity activity, String adUnitId) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("InterstitialAds", loadAdError.getMessage());
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        isShowing = true;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        isShowing = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        isShowing = false;
                    }
                });
                interstitialAd.show(activity);
            }
        });
    }
}
