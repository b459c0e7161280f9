/*
 * Asks the user for the microphone (RECORD_AUDIO) permission, stores the outcome with setMikeCheck
 * (1 for granted, 0 for declined), then opens MainActivity. When the stored billing value is 0,
 * the Mobile Ads SDK is initialised and an interstitial is loaded; launchNextScreen shows that ad
 * if it has arrived, and the ad's callbacks then carry on to MainActivity. If a denial can no
 * longer be re-requested, a Snackbar offers the app settings while a launch is posted on handler
 * for later. Tapping Settings cancels that launch and sets openedSettings, so onResume moves on
 * after the user returns.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.google.android.material.snackbar.Snackbar;

public class MikePermissionActivity extends AppCompatActivity
{

    /**
     * onRequestPermissionsResult acts only on results carrying this code and passes any other code
     * to super.
     */
    private final int permissionRequestCode = 1;
    AppPreferences prefs;
    int soundState = 0;
    /**
     * Billing value read from AppPreferences. Only 0 takes the ad path (initialise, load, show).
     * It is read again on every resume and passed to each launchNextScreen call.
     */
    int adStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mike_permission);
        getSupportActionBar().hide();
        enableVoiceView = (ImageView) findViewById(R.id.ivEnableVoice);
        // Starts false so onResume does not navigate until the Snackbar's Settings action sets it.
        openedSettings = false;
        prefs = new AppPreferences(this);
        soundState = prefs.getSound();
        Log.i("checkActivity","Mike Permission Activity");
        adStatus = prefs.getAppBilling();
        // Any billing value other than 0 skips ads completely, and launchNextScreen then goes
        // straight to MainActivity.
        if (adStatus == 0) {
            initAds();
            // Loading is asynchronous. If the user taps before it finishes, interstitialAd is
            // still null and launchNextScreen navigates without an ad.
            loadInterstitialAd();

        }
        enableVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMicPermission();
            }
        });
    }

    private void requestMicPermission() {
        // When the permission is missing, the system dialog is shown and its answer arrives later
        // in onRequestPermissionsResult. When it is already held, navigation happens right away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
            if (showRationale) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
            }
        }
        else {
            // Already granted, for example in the app settings: record it and move on.
            prefs.setMikeCheck(1);
            launchNextScreen(adStatus);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode: {
                // An empty grantResults array comes back when the request is interrupted, and it
                // is handled the same as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    prefs.setMikeCheck(1);
                    Log.i("myAppBilling","myAppBilling second");

                    launchNextScreen(adStatus);

                } else {
                    // Checked after the denial. A false value here is taken to mean the dialog
                    // will not appear again, so the user is pointed to the app settings instead.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);

                    if (!showRationale) {
                        // Permission can no longer be requested: offer the app settings, then move on after a delay.
                        prefs.setMikeCheck(0);
                        Snackbar.make(findViewById(android.R.id.content), "You have previously declined this permission.\n" +
                                "You must approve voice permission in \"Permissions\" in the app settings on your device.", Snackbar.LENGTH_LONG)
                                .setAction("Settings", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // Cancelling the pending launch keeps this screen from
                                        // finishing while the user is in settings. On return,
                                        // onResume records the grant and moves on.
                                        openedSettings = true;
                                        handler.removeCallbacks(pendingRunnable);
                                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.ellaren.urdu.english.roman.keyboard.offline")));
                                    }
                                })
                                .show();


                        // Runs only if the Settings action was not tapped in time. It records the
                        // decline and navigates.
                        pendingRunnable = new Runnable() {
                            public void run() {
                                prefs.setMikeCheck(0);
                                Log.i("myAppBilling","myAppBilling forth");
                                launchNextScreen(adStatus);

                            }
                        };

                        // The 4000 ms delay gives the user about four seconds to tap the Snackbar
                        // action before the screen moves on by itself.
                        handler.postDelayed(pendingRunnable, 4000);

                    } else {
                        // The rationale can still be shown, so a later request may succeed. The
                        // decline is recorded and the screen moves on at once.
                        prefs.setMikeCheck(0);
                        Log.i("myAppBilling","myAppBilling third");
                        launchNextScreen(adStatus);
                    }
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    ImageView enableVoiceView;
    boolean openedSettings;
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the activity.
     */
    final Handler handler = new Handler();
    /**
     * Assigned only on the permanent-denial path. Both the Settings action and onDestroy remove it
     * so that a delayed launch cannot fire.
     */
    Runnable pendingRunnable;

    @Override
    protected void onResume() {

        // Re-read so that a billing change made while this screen was paused is used for the next
        // launch.
        adStatus = prefs.getAppBilling();

        // Catches a grant made in the app settings while this screen was in the background, and
        // moves on if the user went there from the Snackbar.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            prefs.setMikeCheck(1);
            adStatus = prefs.getAppBilling();

            Log.i("myAppBilling","myAppBilling first");
            // Ordinary resumes, such as the first start or returning from the permission dialog,
            // do not navigate here. Those cases are handled by onRequestPermissionsResult, which
            // avoids a double launch.
            if (openedSettings) {
                // Cleared before launching so that a later resume cannot trigger a second
                // navigation.
                openedSettings = false;
                launchNextScreen(adStatus);
            }
        }

        super.onResume();
    }

    /**
     * Null until a load succeeds. It is set back to null after the ad is dismissed or fails to
     * show, so each loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;
    /**
     * When status is 0 and an interstitial has loaded, only the ad is shown here. Navigation then
     * happens in onAdDismissedFullScreenContent, or here again if the ad fails to show. Otherwise
     * MainActivity starts at once and this screen finishes.
     */
    private void launchNextScreen(int status) {
        Intent i;
        if(status == 0){
            if (this.interstitialAd != null) {
                // Only the ad is shown here, and this activity stays open. The dismiss or failure
                // callbacks set on load complete the navigation.
                this.interstitialAd.show(this);
                Log.i("adShown", "AdShown");

            } else {
                Log.i("adShown", "AdShown1");

                i = new Intent(MikePermissionActivity.this, MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
                // cleared instead of a second copy being stacked on top.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                // Finishing removes this screen, so Back from MainActivity does not return to the
                // permission prompt.
                finish();
            }
        }
        else {
            Log.i("adShown", "AdShown2");
            i = new Intent(MikePermissionActivity.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }

    }

    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from the interstitialAd string resource.
        InterstitialAd.load(this, getResources().getString(R.string.interstitialAd), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("ContentValues", loadAdError.getMessage());
                        // Keeping this null makes launchNextScreen take its direct path to
                        // MainActivity.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad)
                    {
                        interstitialAd = ad;
                        Log.i("checkInterstitial", "onAdLoaded");
                        // Attached as soon as the ad loads, so it is in place before any show
                        // call.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                Log.i("adShown", "AdClosedd");
                                Log.i("adShown", "AdClosedd");
                                Intent i = new Intent(MikePermissionActivity.this, MainActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                // Navigation for the ad path happens here, after the user closes
                                // the ad.
                                finish();
                                Log.d(TAG, "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                interstitialAd = null;
                                Log.i("adShown", "AdClosedd");
                                Log.d(TAG, "The ad failed to show.");
                                // interstitialAd is already null at this point, so with adStatus 0
                                // launchNextScreen takes the else branch and opens MainActivity
                                // instead of trying the ad again.
                                launchNextScreen(adStatus);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d(TAG, "The ad was shown.");
                            }
                        });
                    }
                });
    }

    private static final String TAG = "TAG";

    public void initAds(){

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(MikePermissionActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes a delayed launch that is still pending, so it cannot call startActivity and
        // finish on a destroyed activity.
        handler.removeCallbacks(pendingRunnable);
        super.onDestroy();
    }
}
