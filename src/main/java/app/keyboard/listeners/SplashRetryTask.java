/*
 * Polls for the interstitial by posting a new instance of itself on a Handler for the current
 * thread, with the elapsed time shared through the activity's splashDuration.
 */
package app.keyboard.listeners;

import android.os.Handler;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.SplashActivity;

import interstitial.InterstitialAds;

public final class SplashRetryTask implements Runnable {
     public final SplashActivity activity;

     // Checks once a second until the interstitial is ready or five seconds have passed.
     @Override
     public final void run() {
         if (InterstitialAds.loaded) {
             this.activity.showStartButton();
         } else {
             // Starting from 0, the runs that see 0 to 4000 repost, and the run that sees 5000
             // shows the button.
             if (this.activity.splashDuration < 5000) {
                 (new Handler()).postDelayed(new SplashRetryTask(this.activity), 1000L);
             } else {
                 this.activity.showStartButton();
             }
         }

         // Incremented after the repost is scheduled, so the next run, one second later, sees the
         // updated value.
         this.activity.splashDuration += 1000;
     }

     public SplashRetryTask(SplashActivity activity) {
         this.activity = activity;
     }
}
