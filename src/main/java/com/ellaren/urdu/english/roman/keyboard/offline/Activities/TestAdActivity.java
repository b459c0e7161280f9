/*
 * Screen that, when created, requests a single interstitial ad and reports only the outcome to the
 * log under the "themesAd" tag.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class TestAdActivity extends AppCompatActivity {
    public static final int placeholder = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_ad);

        // A default AdRequest with no extra settings is built fresh for this one load.
        AdRequest adRequest = new AdRequest.Builder().build();

        // load is asynchronous: onCreate returns at once, and exactly one of the two callbacks
        // below runs later with this activity as the loading context.
        InterstitialAd.load(TestAdActivity.this,
                "ca-app-pub-3940256099942544/1033173712",
                adRequest,
                new InterstitialAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure, the error's message is logged under the "themesAd" tag.
                        Log.i("themesAd",loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Only the ad's arrival is logged; the ad itself is not kept.
                        Log.i("themesAd", "onAdLoaded");
                    }
                });
    }
}
