/*
 * Shows an interstitial ad each time the app process as a whole comes to the foreground. The
 * constructor registers one instance both for per-activity callbacks on the application and as an
 * observer of the process lifecycle. The activity callbacks keep currentActivity pointing at the
 * latest started or resumed activity, and the process ON_START handler uses that activity to host
 * the ad. onStart therefore needs an activity start or resume to have come after the last destroy.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Utility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify;

import ads.InterstitialAds;

public class AppOpenAds implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public Activity currentActivity;
    public AppPreferences appPrefs;

    public AppOpenAds(OnsignalNotify application) {

        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * ProcessLifecycleOwner sends ON_START once, when the first activity of the process starts,
     * not for every activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        appPrefs = new AppPreferences(currentActivity.getApplicationContext());
        // An ad is requested only when getAppBilling returns 0, no interstitial is already showing
        // and the app-open flag is enabled.
        if(appPrefs.getAppBilling()==0){

            Log.i("appOpenCheck","appOpenClass : "+appPrefs.isAppOpenEnabled()+" : showInterstitial : "+ InterstitialAds.isShowing);
            if (!InterstitialAds.isShowing) {
                if (appPrefs.isAppOpenEnabled()) {
                    InterstitialAds.showAd(currentActivity, currentActivity.getApplicationContext().getResources().getString(R.string.openAd));
                }
            }
        }
        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

        // The field is cleared on any activity's destroy, even when that activity is not the one
        // it holds.
        currentActivity = null;
    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {

        currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

        currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }
}
