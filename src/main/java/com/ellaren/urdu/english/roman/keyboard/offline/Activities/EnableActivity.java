/*
 * Onboarding screen that walks the user through turning on this app's input method in system
 * settings and then choosing it as the default, and moves on once both are done. onResume and
 * onWindowFocusChanged run the same check. If the keyboard is not enabled, only the enable button
 * shows. If it is enabled but not the default, only the set button shows. If it is both, the user
 * goes to MikePermissionActivity when the stored mike check is 0 on Lollipop or later, and
 * otherwise to MainActivity through proceedToMain. adState comes from the stored billing value and
 * decides whether an interstitial is loaded and shown before MainActivity.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

public class EnableActivity extends AppCompatActivity {
    ImageView enableKeyboardButton, setKeyboardButton;
    Boolean keyboardEnabled;
    /**
     * adState mirrors AppPreferences.getAppBilling(), where 0 means ads are on. A
     * mikePermissionState of 0 routes to MikePermissionActivity before MainActivity.
     */
    int adState,mikePermissionState=0;
    ProgressDialog progressDialog;
    /**
     * Null until a load succeeds, and set back to null after dismissal or a failed show, so
     * proceedToMain never reuses an ad that was already shown.
     */
    private InterstitialAd interstitialAd;

    AppPreferences prefs;



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the whole process after the default back handling, so leaving this screen closes
        // the app instead of returning to an earlier task.
        System.exit(1);
    }


    /**
     * Returns <code>true</code> if this app's keyboard is currently the default input method,
     * judged by the {@link android.provider.Settings.Secure#DEFAULT_INPUT_METHOD} setting.
     */
    public static boolean isDefaultKeyboard(Context context) {
        // The setting holds the default keyboard as a component string of the form
        // "package/service", so a package substring match is enough.
        String defaultInputMethod =
                Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.DEFAULT_INPUT_METHOD);

        // Null or empty when no default input method is recorded, which counts as not default.
        if (TextUtils.isEmpty(defaultInputMethod))
            return false;

        String packageName = "com.ellaren.urdu.english.roman.keyboard.offline";
        return defaultInputMethod.contains(packageName);
    }


    // whether the user has enabled one of the app's input method in the device settings
    public boolean isKeyboardEnabled() {
        boolean isEnableKeyboard = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> ims = imm.getEnabledInputMethodList();

        // Scans every enabled input method without stopping early, and the flag stays true once
        // any entry matches.
        for (int i = 0, to = ims.size() - 1; i <= to; i++) {
            InputMethodInfo imi = ims.get(i);
            Log.d("INPUT ID", String.valueOf(imi.getId()));
            // getId() is the flattened component name "package/class", so any input method service
            // declared by this app matches.
            if (imi.getId().contains(getPackageName())) isEnableKeyboard = true;
        }

        return isEnableKeyboard;
    }


    /**
     * With ads on (0) and an interstitial loaded, MainActivity is not started here but from the
     * callbacks set in loadInterstitialAd, once the ad is dismissed or fails to show. In every
     * other case it starts straight away.
     */
    private void proceedToMain(int adState) {
        Intent i;
        if (adState == 0) {
            if (interstitialAd != null) {
                // Navigation then happens in the FullScreenContentCallback set in
                // loadInterstitialAd, not here.
                interstitialAd.show(EnableActivity.this);
            } else {
                Log.i("adShown", "AdShown1");
                i = new Intent(EnableActivity.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                // Finishing removes this screen, so back from MainActivity does not return to
                // setup.
                finish();


            }

        } else {
            Log.i("adShown", "AdShown2");
            i = new Intent(EnableActivity.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous, and its result lands in the interstitialAd field. If
        // proceedToMain runs before a load finishes, it takes the no-ad branch.
        InterstitialAd.load(this, this.getResources().getString(R.string.interstitialAd), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.i("ContentValues", loadAdError.getMessage());
                // Keeps the field null so proceedToMain starts MainActivity directly.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;

                Log.i("checkInterstitial", "onAdLoaded");
                // The callback is attached before the ad can be shown, so dismissal and failure
                // both lead on to MainActivity.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        interstitialAd = null;

                        Log.i("adShown", "AdClosedd");
                        // Same CLEAR_TOP and NEW_TASK launch as proceedToMain's direct branch,
                        // then this activity finishes.
                        Intent i = new Intent(EnableActivity.this, MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        EnableActivity.this.startActivity(i);
                        finish();
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        interstitialAd = null;

                        Log.i("adShown", "AdClosedd");
                        Log.d("TAG", "The ad failed to show.");
                        // interstitialAd is already null here, so with adState 0 this takes the
                        // direct branch and starts MainActivity without retrying the ad.
                        proceedToMain(adState);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable);

        // Keeps the soft keyboard hidden while this setup screen shows.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        enableKeyboardButton = this.findViewById(R.id.ivEnableKeyboard);
        setKeyboardButton = this.findViewById(R.id.ivSetKeyboard);
        progressDialog = new ProgressDialog(this);
        prefs = new AppPreferences(this);
        // Initial value only; onResume reads it again before any routing.
        adState = prefs.getAppBilling();
        Log.i("checkActivity", "Enable Activity");

        enableKeyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /*
                 * turn on Urdu Keyboard
                 */
                startActivityForResult(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
            }
        });

        // Opens the system input method picker only after the app's keyboard is enabled, because a
        // disabled input method cannot be picked there. Otherwise it shows a toast asking the user
        // to enable it first.
        setKeyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // whether the user has enabled one of the app's input method in the device settings
                /*
                 * set Urdu Keyboard
                 */
                if (isKeyboardEnabled()) {
                    // The picker comes up as a system dialog over this activity, and focus coming
                    // back afterwards triggers the check in onWindowFocusChanged.
                    InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();
                } else
                    Toast.makeText(EnableActivity.this, "Please enable keyboard first.", Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    protected void onResume() {
        Log.i("resume called","The resume Called");
        // Read on every resume so a billing change made elsewhere changes whether ads load. Only 0
        // starts a load.
        adState = prefs.getAppBilling();
        if (adState == 0) {
            loadInterstitialAd();
        }
        // Computed on every resume because the user may have changed input method settings in the
        // settings screen opened by the enable button.
        keyboardEnabled = isKeyboardEnabled();
        if (this.keyboardEnabled) {
            if (isDefaultKeyboard(this)) {
                enableKeyboardButton.setVisibility(View.GONE);
                setKeyboardButton.setVisibility(View.GONE);
                prefs = new AppPreferences(this);
                mikePermissionState= prefs.getMikeCheck();
                Log.i("mikePermission","Resume Mike Permission : "+mikePermissionState);
                // Below Lollipop the microphone permission screen is skipped and the user goes
                // straight on to MainActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mikePermissionState == 0) {
                        Intent i = new Intent(this, MikePermissionActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        EnableActivity.this.startActivity(i);
                        // Finishing here means the check is not repeated when the permission
                        // screen returns.
                        EnableActivity.this.finish();

                    } else {

                        proceedToMain(adState);
                    }

                } else {
                    Log.i("checkActivity","On Resume Direct to Enable Activity");
                    proceedToMain(adState);
                }

            } else {
                enableKeyboardButton.setVisibility(View.GONE);
                setKeyboardButton.setVisibility(View.VISIBLE);
            }
        } else {
            enableKeyboardButton.setVisibility(View.VISIBLE);
            setKeyboardButton.setVisibility(View.GONE);
        }
        // super.onResume() runs only after routing, so startActivity and finish may already have
        // been called by then.
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Routes only on gaining focus; it is lost to the picker, the ad or the next screen.
        Log.i("focus","Focus Changes");
        if (!hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            return;
        }
        // Same decision tree as onResume, so a change to one needs the same change in the other.
        // Both can fire on one return to the screen, so proceedToMain may be reached twice.
        keyboardEnabled = isKeyboardEnabled();
        if (this.keyboardEnabled) {
            if (isDefaultKeyboard(this)) {
                enableKeyboardButton.setVisibility(View.GONE);
                setKeyboardButton.setVisibility(View.GONE);
                prefs = new AppPreferences(this);
                mikePermissionState= prefs.getMikeCheck();
                Log.i("mikePermission","Mike Permission : "+mikePermissionState);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mikePermissionState == 0) {
                        Intent i = new Intent(this, MikePermissionActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        EnableActivity.this.startActivity(i);
                        EnableActivity.this.finish();

                    } else {

                        Log.i("checkActivity","On Focus Direct to Enable Activity");
                        proceedToMain(adState);
                    }

                } else {
                    Log.i("checkActivity","On Focus Direct to Enable Activity other");
                    proceedToMain(adState);
                }

            } else {
                enableKeyboardButton.setVisibility(View.GONE);
                setKeyboardButton.setVisibility(View.VISIBLE);
            }
        } else {
            enableKeyboardButton.setVisibility(View.VISIBLE);
            setKeyboardButton.setVisibility(View.GONE);
        }
        // Forwarded after routing, matching the early return for focus loss above.
        super.onWindowFocusChanged(hasFocus);
    }

}
