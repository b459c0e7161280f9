/*
 * Shows a blinking logo and a loading dialog, then opens MainActivity after a delay, first showing
 * an interstitial when the stored billing value is 0 and an ad has loaded. onResume rereads the
 * billing value, starts the ad load, replaces the dialog, and posts a 3500 ms timer on the
 * main-thread handler. When the timer fires, openMainAfterAd either shows the ad or moves on at
 * once; once an ad is shown, the move to MainActivity happens in the ad's dismissal callback
 * instead. onDestroy removes pending timers so none runs after the screen is gone.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class LoadAdActivity extends AppCompatActivity {


    ProgressDialog loadingDialog;
    /**
     * Billing value from the latest onResume; the timer and the show-failure callback read this
     * field at the moment they run.
     */
    int adStatus;
    AppPreferences themePrefs;
    ImageView logoView;
    /**
     * Useful only if the load finishes before the timer fires; an ad that loads after the timer
     * has already moved on is never shown by this screen.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created while the activity is instantiated on the main thread, so the no-argument
     * constructor binds it to that thread's Looper; it carries the delayed timers posted in
     * onResume.
     */
    private final Handler handler = new Handler();

    public void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        // Uses the unit id from the interstitialAd string resource; the result arrives
        // asynchronously and races the 3500 ms timer posted in onResume.
        InterstitialAd.load(this, getResources().getString(R.string.interstitialAd), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("ContentValues", loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                Log.i("checkInterstitial", "onAdLoaded");
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    // When a shown ad is dismissed, MainActivity is opened from here rather than
                    // from openMainAfterAd. finish removes this screen from the back stack. An ad
                    // that fails to show goes back to openMainAfterAd, which opens it at once.
                    @Override
                    public void onAdDismissedFullScreenContent() {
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
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        Log.i("adShown", "AdClosedd");
                        Log.d("TAG", "The ad failed to show.");
                        openMainAfterAd(adStatus);

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }

                });

            }
        });

    }

    public void initAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
    }

    /**
     * Navigation is deferred to the ad's callbacks only when the flag is 0 and an ad is
     * loaded. Every other case opens MainActivity at once and finishes this screen.
     */
    public void openMainAfterAd(int flag) {
        if (flag == 0) {
            if (interstitialAd != null) {
                interstitialAd.show(LoadAdActivity.this);
                Log.i("adShown", "AdShown");
            } else {

                Log.i("adShown", "AdShown1");
                Intent main = new Intent(LoadAdActivity.this, MainActivity.class);
                // CLEAR_TOP with NEW_TASK starts MainActivity, or reuses a running one after
                // closing the screens above it, and finish then removes this screen.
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
        // super finishes the screen, and System.exit(1) then ends the whole process, so back here
        // leaves the app entirely, along with any pending timers and ad loads.
        super.onBackPressed();
        System.exit(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_ad);

        logoView = findViewById(R.id.ivAppLogo);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        logoView.startAnimation(animation);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preferences and billing value are reread on each resume, and a new ad load starts
        // each time the value is 0.
        themePrefs = new AppPreferences(LoadAdActivity.this);
        adStatus = themePrefs.getAppBilling();
        if (adStatus == 0) {
            initAds();
            loadInterstitialAd();
        }

        // Dismisses the dialog left from an earlier resume so only one shows; an older timer that
        // is still pending checks whichever dialog the field holds when it fires.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new ProgressDialog(LoadAdActivity.this);
        loadingDialog.setMessage("loading");
        loadingDialog.show();

        // Each resume replaces the dialog and adds a timer. MainActivity opens only if the dialog
        // is still showing after 3500 ms, so a dialog dismissed earlier, for example cancelled
        // with back, stops the move on. The timers are dropped when the screen is destroyed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();

                    openMainAfterAd(adStatus);
                }

            }
        }, 3500);


    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
