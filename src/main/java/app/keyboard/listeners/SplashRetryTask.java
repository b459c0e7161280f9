package app.keyboard.listeners;

import android.os.Handler;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.SplashActivity;

import interstitial.InterstitialAds;

public final class SplashRetryTask implements Runnable {
     public final SplashActivity activity;

     // Checks once a second until the interstitial is ready or five seconds have passed.
     @Override
     public final void run() {
         SplashActivity splash;
         if (InterstitialAds.loaded) {
             splash = this.activity;
             // The start button is shown whether or not the ad loads; only the wait length
             // differs.
             splash.showStartButton();
         } else {
             splash = this.activity;
             // Starting from 0, the sixth run sees 5000 and shows the button without the ad.
             if (splash.splashDuration < 5000) {
                 (new Handler()).postDelayed(new SplashRetryTask(splash), 1000L);
             } else {
                 splash.showStartButton();
             }
         }

         splash = this.activity;
         // This runs after every check, including the last, so the count grows by 1000 each run.
         splash.splashDuration += 1000;
     }

     public SplashRetryTask(SplashActivity activity) {
         this.activity = activity;
     }
}
