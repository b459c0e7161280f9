package com.ellaren.urdu.english.roman.keyboard.offline.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.google.android.gms.ads.b0.a_2;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.o;

/**
 * Splash screen with a blinking logo. After a fixed delay it shows an interstitial if one has
 * loaded, then opens MainActivity.
 */
public class LoadAdActivity extends androidx.appcompat.app.c_2 {


    ProgressDialog loadingDialog;
    int adStatus;
    AppPreferences themePrefs;
    ImageView logoView;
    private a_2 interstitialAd;

    /**
     * The load must finish within the 3500 ms delay set in onResume to be shown. A later load is
     * kept in interstitialAd but never shown from this screen.
     */
    public void loadInterstitialAd() {

        com.google.android.gms.ads.f_2 adRequest = new com.google.android.gms.ads.f_2.a_2().c();

        a_2.a(this, getResources().getString(R.string.interstitialAd), adRequest, new com.google.android.gms.ads.b0.b_2() {
            @Override
            public void a(m loadAdError) {
                Log.i("ContentValues", loadAdError.c());
                interstitialAd = null;
            }

            @Override
            public void b(a_2 ad) {
                interstitialAd = ad;
                Log.i("checkInterstitial", "onAdLoaded");
                ad.b(new l() {
                    // When a shown ad is dismissed, MainActivity is opened from here rather than
                    // from openMainAfterAd. finish removes this screen from the back stack.
                    @Override
                    public void a() {
                        interstitialAd = null;
                        Log.i("adShown", "AdClosedd");

                        Log.i("adShown", "AdClosedd");

                        Intent main = new Intent(LoadAdActivity.this, MainActivity.class);
                        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(main);
                        finish();

                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void b(com.google.android.gms.ads.a_2 adError) {
                        interstitialAd = null;
                        Log.i("adShown", "AdClosedd");
                        Log.d("TAG", "The ad failed to show.");

                    }

                    @Override
                    public void d() {
                        Log.d("TAG", "The ad was shown.");
                    }

                });

            }
        });

    }

    public void initAds() {
        o.a(this, new com.google.android.gms.ads.a0.c_2() {
            @Override
            public void a(com.google.android.gms.ads.a0.b_2 status) {
            }
        });
    }

    /**
     * Navigation is deferred to the dismissal callback only when the flag is 0 and an ad is
     * loaded. Every other case opens MainActivity at once and finishes this screen.
     */
    public void openMainAfterAd(int flag) {
        if (flag == 0) {
            if (interstitialAd != null) {
                interstitialAd.d(LoadAdActivity.this);
                Log.i("adShown", "AdShown");
            } else {

                Log.i("adShown", "AdShown1");
                Intent main = new Intent(LoadAdActivity.this, MainActivity.class);
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(main);
                finish();
            }
        } else {

            Log.i("adShown", "AdShown2");
            Intent main = new Intent(LoadAdActivity.this, MainActivity.class);
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(main);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, System.exit ends the whole process with status 1.
        System.exit(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_ad);

        logoView = findViewById(R.id.ivAppLogo);
        Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        logoView.startAnimation(anim1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        themePrefs = new AppPreferences(LoadAdActivity.this);
        adStatus = themePrefs.getAppBilling();
        if (adStatus == 0) {
            initAds();
            loadInterstitialAd();
        }


        loadingDialog = new ProgressDialog(LoadAdActivity.this);
        loadingDialog.setMessage("loading");
        loadingDialog.show();

        // Each resume creates a new dialog and timer. MainActivity opens only if the dialog is
        // still showing after 3500 ms, so a dialog dismissed earlier, for example cancelled with
        // back, stops the move on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();

                    openMainAfterAd(adStatus);
                }

            }
        }, 3500);


    }
}
