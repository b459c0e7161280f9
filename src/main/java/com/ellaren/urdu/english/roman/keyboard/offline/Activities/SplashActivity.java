/*
 * Starts the app by copying the bundled dictionary.db asset into the databases folder. It also
 * starts the anjlab BillingProcessor so that onBillingInitialized can record an ad-removal
 * purchase, then chooses the next screen after a countdown. LoadAdActivity opens only when all of
 * these hold: this app's keyboard is enabled, it is the default input method, the stored mike
 * value is non-zero, and the device runs Android 5 or later. Every other case opens
 * EnableActivity. When the splash notification flag is set, it is cleared and the activity closes
 * without a countdown.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.OnsignalFlags;
import com.ellaren.urdu.english.roman.keyboard.offline.dictionary.DictionaryHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    RelativeLayout RlWholePanel = null;
    RelativeLayout RlLogoSplasth = null;
    ImageView IvLogoSplash = null;
    Boolean keyboardEnabled = null;
    private DictionaryHelper DbRef = null;
    AppPreferences appPreferences = null;
    /**
     * The last database version read from preferences in onCreate; a successful copy records
     * version 1.
     */
    int oldVersion = 0;
    int mikePermissionState = 0;
    OnsignalFlags onsignalFlags = null;
    private BillingProcessor billingClient = null;
    private CountDownTimer splashTimer = null;

    /**
     * Billing errors, restored history and new purchases are not acted on here; the purchase state
     * is read only in onBillingInitialized.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        this.onsignalFlags = new OnsignalFlags();
        this.IvLogoSplash = (ImageView) findViewById(R.id.ivAppLogo);
        this.RlLogoSplasth = (RelativeLayout) findViewById(R.id.rlPanelBottomToTop);
        this.RlWholePanel = (RelativeLayout) findViewById(R.id.rlWholePanelLayout);
        // The asset is copied here on every start, before the version checks below, which may copy
        // it again.
        copyDb(this);
        this.DbRef = new DictionaryHelper(this);
        Log.i("checkActivity", "SpashActivity");
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        this.IvLogoSplash.startAnimation(animation);
        this.appPreferences = new AppPreferences(this);
        File databasePath = getApplicationContext().getDatabasePath("dictionary.db");
        this.billingClient = new BillingProcessor(this, "YOUR_LICENSE_KEY", "YOUR_MERCHANT_ID", this);
        this.billingClient.initialize();
        BillingProcessor.isIabServiceAvailable(this);
        // Recopies the bundled dictionary when the stored database version is outdated
        if (databasePath.exists() && 1 != (this.oldVersion = this.appPreferences.getDatabaseVersion())) {
            this.DbRef.getReadableDatabase();
            this.DbRef.close();
            // Example: a stored version 0 with an existing file copies again and, on success,
            // records 1, so the next start skips this block.
            if (!copyDb(this)) {
                Log.i("databaseTrigger", "No Updation Required");
            } else {
                Log.i("databaseTrigger", "Updated Database Copied");
                this.appPreferences.setDatabaseVersion(1);
            }
        }
        // The version is recorded only after a successful copy; a failed copy still goes on to
        // the timer.
        if (!databasePath.exists()) {
            this.DbRef.getReadableDatabase();
            this.DbRef.close();
            if (copyDb(this)) {
                this.appPreferences.setDatabaseVersion(1);
                Log.i("databaseTrigger", "New Database Copied");
            }
        }
        // Both clauses reduce to isNotifClickedSplash() alone. When it is set, it is cleared and the
        // splash closes without starting the timer.
        if (this.onsignalFlags.isNotifClickedSplash() && this.onsignalFlags.isNotifClickedForAdmobAds() || this.onsignalFlags.isNotifClickedSplash() && !this.onsignalFlags.isNotifClickedForAdmobAds()) {
            this.onsignalFlags.setNotifClickedSplash(false);
            finish();
        } else {
            if (!this.onsignalFlags.isNotifClickedSplash()) {
                this.onsignalFlags.isNotifClickedForAdmobAds();
            }
            startSplashTimer();
        }
    }

    /**
     * Streams the asset in 1024-byte chunks into the app's databases folder. Any exception,
     * including a missing folder, returns false and may leave a partly written file. Both streams
     * are closed either way.
     */
    private boolean copyDb(Context context) {
        try (InputStream inputStream = context.getAssets().open("dictionary.db");
             OutputStream outputStream = new FileOutputStream(context.getDatabasePath("dictionary.db").getPath())) {
            byte[] buffer = new byte[1024];
            while (true) {
                // read returns -1 at the end of the stream. Any value not above 0 ends the loop,
                // flushes the output and reports success.
                int read = inputStream.read(buffer);
                if (read > 0) {
                    outputStream.write(buffer, 0, read);
                } else {
                    outputStream.flush();
                    Log.i("MainActivityApp", "DB copied");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isKeyboardDefault(Context context) {
        // Returns false when the setting is null or empty. Otherwise any default input method id
        // that contains the package name counts as this keyboard.
        String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return !TextUtils.isEmpty(defaultInputMethod) && defaultInputMethod.contains("com.ellaren.urdu.english.roman.keyboard.offline");
    }

    /**
     * Both flags are cleared before the 4500 ms countdown starts. Ticks are ignored, and only
     * onFinish moves on. onDestroy cancels it, so a splash left early opens nothing.
     */
    public void startSplashTimer() {
        this.onsignalFlags.setNotifClickedSplash(false);
        this.onsignalFlags.setNotifClickedForAdmobAds(false);
        this.splashTimer = new CountDownTimer(4500L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                SplashActivity.this.openNextScreen();
            }
        }.start();
    }

    /**
     * Logs every enabled input method id and returns true if any id contains this app's package
     * name. The loop runs over the whole list, even after a match.
     */
    public boolean isKeyboardEnabled() {
        List<InputMethodInfo> enabledInputMethodList = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList();
        int size = enabledInputMethodList.size();
        boolean found = false;
        for (int i = 0; i < size; i++) {
            InputMethodInfo inputMethodInfo = enabledInputMethodList.get(i);
            Log.d("INPUT ID", String.valueOf(inputMethodInfo.getId()));
            if (inputMethodInfo.getId().contains(getPackageName())) {
                found = true;
            }
        }
        return found;
    }

    public void openNextScreen() {
        Intent intent;
        boolean isKeyboardEnabled = isKeyboardEnabled();
        this.keyboardEnabled = Boolean.valueOf(isKeyboardEnabled);
        if (isKeyboardEnabled) {
            if (isKeyboardDefault(this)) {
                this.appPreferences = new AppPreferences(this);
                this.mikePermissionState = this.appPreferences.getMikeCheck();
                Log.i("mikePermission", "Mike Permission : " + this.mikePermissionState);
                // Example: a mike value of 1 on API 30 opens LoadAdActivity; a mike value of 0
                // opens EnableActivity on any version.
                intent = this.mikePermissionState == 0 ? new Intent(getApplicationContext(), EnableActivity.class) : Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? new Intent(getApplicationContext(), EnableActivity.class) : new Intent(getApplicationContext(), LoadAdActivity.class);
            } else {
                intent = new Intent(getApplicationContext(), EnableActivity.class);
            }
        } else {
            intent = new Intent(getApplicationContext(), EnableActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash from the task, so pressing back on the next screen does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The timer is null when onCreate closed the splash through the notification branch
        // without starting it.
        if (this.splashTimer != null) {
            this.splashTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBillingInitialized() {
        // Stores billing value 1 when isPurchased returns true for "sku_removeads";
        // ShareImageActivity then skips all ads.
        if (this.billingClient.isPurchased("sku_removeads")) {
            this.appPreferences.setAppBilling(1);
        }
    }
}
