/*
 * Settings screen that mirrors stored keyboard flags onto check-style toggle images and writes
 * changes back. onCreate reads each flag once to paint the toggles, show or hide the two
 * suggestion-language rows and possibly queue a banner-loading task. onClick rereads the flags
 * from AppPreferences on every tap, so each toggle flips the stored value rather than a cached
 * field. The suggestion flag gates the two language rows, which share one "englishRoman" key as a
 * two-way choice. A popup menu leads to the store listing, sharing and the privacy screen, and
 * back navigation may restart MainActivity depending on the ad flags.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AdHelper;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.OnsignalFlags;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.keyboard.listeners.SettingsLoadTask;

/**
 * Settings screen for the keyboard. Each option is an int flag in AppPreferences where any nonzero value
 * counts as on, and every tap writes back 0 or 1 and commits at once.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Value meaning off; the notification checks compare against it while the other flags compare
     * against a literal 0, which is the same number.
     */
    public static final int defaultFlag = 0;
    public ImageView soundToggle, vibrateToggle, suggestionToggle, notificationToggle, englishRomanToggle, romanUrduToggle, optionMenuIcon;
    public LinearLayout romanUrduLayout,englishUrduLayout,adaptiveBannerLayout;
    /**
     * Cached copies of the stored flags; only notificationState has an initializer, but onCreate
     * overwrites all of them before use. startupState holds the getAppBilling value and only gates
     * the banner.
     */
    public int soundState, vibrateState, suggestionState ,notificationState = defaultFlag, startupState;

    public Dialog aboutDialog;
    public Button aboutOkButton;

    public OnsignalFlags adsHandler;

    public AppPreferences preferences;

    public AdHelper adManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Hides the action bar; navigation here goes through the back-arrow and option-menu views
        // wired below.
        getSupportActionBar().hide();

        adsHandler = new OnsignalFlags();

        soundToggle = (ImageView) findViewById(R.id.ckSound);
        vibrateToggle = (ImageView) findViewById(R.id.ckVibrate);
        suggestionToggle = (ImageView) findViewById(R.id.ckSuggestion);
        englishRomanToggle = (ImageView) findViewById(R.id.ckEnglishUrduSuggestion);
        romanUrduToggle = (ImageView) findViewById(R.id.ckRomanUrduSuggestion);
        romanUrduLayout = (LinearLayout) findViewById(R.id.lnRomanUrdu);
        englishUrduLayout = (LinearLayout) findViewById(R.id.lnEnglishUrdu);
        optionMenuIcon = (ImageView) findViewById(R.id.ivImageOptionMenu);
        notificationToggle = (ImageView) findViewById(R.id.ckNotification);

        adaptiveBannerLayout = (LinearLayout) findViewById(R.id.lnAdaptiveBanner);

        preferences = new AppPreferences(SettingsActivity.this);
        // Flags are read once here only to paint the initial toggle images; onClick rereads them
        // itself.
        soundState = preferences.getSound();
        suggestionState = preferences.getSuggestion();
        notificationState = preferences.getNotification();
        vibrateState = preferences.getVibrate();
        startupState = preferences.getAppBilling();

        // The about dialog is built once and reused; the transparent window background leaves only
        // the layout's own drawing visible, and setCancelable lets the back key close it besides
        // the OK button.
        aboutDialog = new Dialog(this);
        aboutDialog.setCancelable(true);
        aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aboutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        aboutDialog.setContentView(R.layout.about_dialog);
        aboutOkButton = (Button) aboutDialog.findViewById(R.id.btnDialogAboutOk);

        // Load the banner only when both stored flags allow it
        if (startupState == 0 && preferences.getBannerAdStatus() == 1) {
            // post queues SettingsLoadTask on the UI thread to run once the banner container is
            // attached, instead of running it inside onCreate.
            adaptiveBannerLayout.post(new SettingsLoadTask(SettingsActivity.this));
        }

        findViewById(R.id.ivBackArrow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routed through onBackPressed so the arrow and the system back key share
                        // the same ad-flag logic.
                        onBackPressed();
                    }
                }
        );

        if (soundState != 0) {
            soundToggle.setBackgroundResource(R.drawable.check_toggle);
        } else {
            soundToggle.setBackgroundResource(R.drawable.uncheck_toggle);
        }

        if (notificationState != defaultFlag) {
            notificationToggle.setBackgroundResource(R.drawable.check_toggle);
        } else {
            notificationToggle.setBackgroundResource(R.drawable.uncheck_toggle);
        }
        // With suggestions on, both language rows are shown and their toggle pair is synced from
        // storage; with it off, the rows are GONE, so the language choice cannot be changed.
        if (suggestionState != 0) {
            suggestionToggle.setBackgroundResource(R.drawable.check_toggle);
            englishUrduLayout.setVisibility(View.VISIBLE);
            romanUrduLayout.setVisibility(View.VISIBLE);
            updateEnglishRomanToggle();
        } else {
            suggestionToggle.setBackgroundResource(R.drawable.uncheck_toggle);
            englishUrduLayout.setVisibility(View.GONE);
            romanUrduLayout.setVisibility(View.GONE);
        }

        if (vibrateState != 0) {
            vibrateToggle.setBackgroundResource(R.drawable.check_toggle);
        } else {
            vibrateToggle.setBackgroundResource(R.drawable.uncheck_toggle);
        }

        soundToggle.setOnClickListener(this);
        notificationToggle.setOnClickListener(this);
        suggestionToggle.setOnClickListener(this);
        vibrateToggle.setOnClickListener(this);
        romanUrduToggle.setOnClickListener(this);
        englishRomanToggle.setOnClickListener(this);
        aboutOkButton.setOnClickListener(this);

        optionMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopup(v);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rereading here makes each tap flip what is stored now: for example, stored sound 1 makes
        // this tap write 0 and show the unchecked image, and the next tap reads 0 and writes 1.
        soundState = preferences.getSound();
        suggestionState = preferences.getSuggestion();
        vibrateState = preferences.getVibrate();
        notificationState = preferences.getNotification();

        switch (v.getId()) {
            case R.id.ckSound:

                if (soundState != 0) {
                    soundToggle.setBackgroundResource(R.drawable.uncheck_toggle);
                    preferences.editor.putInt("sound", 0);
                } else {
                    soundToggle.setBackgroundResource(R.drawable.check_toggle);
                    preferences.editor.putInt("sound", 1);
                }
                // commit writes synchronously, so the new value is stored before the next tap
                // rereads it.
                preferences.editor.commit();
                break;
            case R.id.ckNotification:

                if (notificationState != defaultFlag) {
                    notificationToggle.setBackgroundResource(R.drawable.uncheck_toggle);
                    preferences.editor.putInt("notification", 0);
                } else {
                    notificationToggle.setBackgroundResource(R.drawable.check_toggle);
                    preferences.editor.putInt("notification", 1);
                }
                preferences.editor.commit();
                break;
            case R.id.ckSuggestion:
                if (suggestionState != 0) {
                    suggestionToggle.setBackgroundResource(R.drawable.uncheck_toggle);
                    preferences.editor.putInt("suggestion", 0);
                    // Each suggestion branch commits before changing the rows, and the on path
                    // calls updateEnglishRomanToggle so the reopened rows show the last saved
                    // language choice.
                    preferences.editor.commit();
                    englishUrduLayout.setVisibility(View.GONE);
                    romanUrduLayout.setVisibility(View.GONE);


                } else {
                    suggestionToggle.setBackgroundResource(R.drawable.check_toggle);
                    preferences.editor.putInt("suggestion", 1);
                    preferences.editor.commit();
                    englishUrduLayout.setVisibility(View.VISIBLE);
                    romanUrduLayout.setVisibility(View.VISIBLE);
                    updateEnglishRomanToggle();

                }
                break;
            case R.id.ckVibrate:

                if (vibrateState != 0) {
                    vibrateToggle.setBackgroundResource(R.drawable.uncheck_toggle);
                    preferences.editor.putInt("vibrate", 0);
                } else {
                    vibrateToggle.setBackgroundResource(R.drawable.check_toggle);
                    preferences.editor.putInt("vibrate", 1);
                }
                preferences.editor.commit();

                break;
            case R.id.ckEnglishUrduSuggestion:

                // The two language options act like radio buttons over one key: tapping
                // English-Urdu stores 0 and Roman-Urdu stores 1, and tapping the already selected
                // one just rewrites the same value.
                englishRomanToggle.setBackgroundResource(R.drawable.check_toggle);
                romanUrduToggle.setBackgroundResource(R.drawable.uncheck_toggle);
                preferences.editor.putInt("englishRoman", 0);

                preferences.editor.commit();

                break;
            case R.id.ckRomanUrduSuggestion:

                englishRomanToggle.setBackgroundResource(R.drawable.uncheck_toggle);
                romanUrduToggle.setBackgroundResource(R.drawable.check_toggle);
                preferences.editor.putInt("englishRoman",1);

                preferences.editor.commit();
                break;
            case R.id.btnDialogAboutOk:

                // Only a dialog currently on screen is dismissed; a stray tap otherwise does
                // nothing.
                if (aboutDialog.isShowing() ) {
                    if (aboutDialog != null) {
                        aboutDialog.dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Reads the static AppPreferences.prefs directly. A missing key defaults to 0, so
     * English-Urdu is marked as selected until the user picks Roman-Urdu.
     */
    public final void updateEnglishRomanToggle() {
        if(AppPreferences.prefs.getInt("englishRoman", 0) == 0){

            englishRomanToggle.setBackgroundResource(R.drawable.check_toggle);
            romanUrduToggle.setBackgroundResource(R.drawable.uncheck_toggle);

        }else {
            englishRomanToggle.setBackgroundResource(R.drawable.uncheck_toggle);
            romanUrduToggle.setBackgroundResource(R.drawable.check_toggle);
        }
    }

    /**
     * When notifClickedForAdmobAds is set, both ad flags are cleared first and MainActivity is started as
     * a fresh task; CLEAR_TASK removes this screen from the back stack. Otherwise the screen just
     * finishes.
     */
    @Override
    public final void onBackPressed() {

        Log.i("MyAdsHandler", "InActivity splash : "+adsHandler.isNotifClickedSplash()+" : admob : "+adsHandler.isNotifClickedForAdmobAds());
        if (adsHandler.isNotifClickedForAdmobAds()){
            // Both flags are reset before the restart, so the notification-opened state is used up
            // by this one back press.
            adsHandler.setNotifClickedSplash(false);
            adsHandler.setNotifClickedForAdmobAds(false);

            Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }else {

            finish();
        }

    }

    public void showPopup(View view) {

        PopupMenu popup = new PopupMenu(this, view);
        // Force the popup menu to show item icons
        try {

            // Scans PopupMenu's declared fields for the helper named mPopup and calls its
            // setForceShowIcon(true) by reflection; if no such field exists the loop ends quietly,
            // and any reflection exception is only printed, so the menu still shows, just without
            // forced icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.keyboard_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Items are matched by their displayed title text, so a retitled or translated
                // menu string no longer matches; such a tap does nothing but is still reported as
                // handled by returning true.
                if (item.getTitle().equals("More Apps")) {
                    moreApps();
                } else if (item.getTitle().equals("Rate Us")) {
                    rateApp();
                } else if (item.getTitle().equals("Share App")) {
                    shareApp();
                } else if (item.getTitle().equals("Privacy Policy")) {
                    Intent intent = new Intent(SettingsActivity.this, PrivacyPolicy.class);
                    startActivity(intent);
                }

                return true;
            }
        });


        popup.show();


    }

    private void moreApps() {
        try {
            // Opens the developer page in whatever app handles ACTION_VIEW for this link.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio")));
        } catch (Exception e) {
            // Ignored when no app can open the link
        }
    }

    public void rateApp() {
        try {
            // The store listing link is built from this app's own package name, so it follows the
            // installed package.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        } catch (Exception e) {
            // Ignored when no app can open the link
        }
    }

    private void shareApp() {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String extraSubject = "Share Urdu Keyboard App";
        // The message body puts a blank line before this package's store link.
        String extraText = "Hi i am using this keyboard for Writing Urdu and english \n \nhttps://play.google.com/store/apps/details?id=" + getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, extraSubject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, extraText);
        // Wrapping in createChooser shows the app picker on every share instead of using a
        // remembered default app.
        startActivity(Intent.createChooser(sharingIntent, "Share using ..."));
    }

}
