package com.ellaren.urdu.english.roman.keyboard.offline.Activities;

import android.os.Bundle;
import android.util.Log;

import com.ellaren.urdu.english.roman.keyboard.offline.R;

import d4.b_2;

import g.g_2;

import t3.e_2;
import t3.i_2;

/**
 * Loads a single interstitial ad with a default request and only logs the outcome.
 */
public class TestAdActivity extends g_2 {
    public static final int placeholder = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_ad);

        e_2.a_2 builder = new e_2.a_2();
        e_2 adRequest = new e_2(builder);

        d4.a_2.b(TestAdActivity.this,
                "ca-app-pub-3940256099942544/1033173712",
                adRequest,
                new b_2(){
                    @Override
                    public void g(i_2 loadAdError) {
                        // On failure, the error's b field is logged under the "themesAd" tag.
                        Log.i("themesAd",loadAdError.b);
                    }

                    @Override
                    public void h(Object ad) {
                        d4.a_2 interstitialAd = (d4.a_2) ad;

                        // The loaded ad is cast but only its arrival is logged.
                        Log.i("themesAd", "onAdLoaded");
                    }
                });
    }
}
