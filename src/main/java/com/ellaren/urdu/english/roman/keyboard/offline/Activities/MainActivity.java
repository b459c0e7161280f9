/*
 * The main screen of a keyboard app: it shows a daily status quote from a bundled SQLite database
 * and routes clicks from its buttons, three dialogs (share, about, rate-on-exit) and a popup menu.
 * onCreate copies the asset database into place when it is missing or its stored version is not 5,
 * then schedules a next-day notification and loads the stored or a random quote. onResume reads
 * the billing flag into adsRemovedState. While that flag is 0, an interstitial is shown before the
 * themes, settings or editor screen, and pendingAction records which screen to open once the ad is
 * dismissed. A remove-ads request passed in the launching intent is handled two seconds after
 * resume.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.analytics.AnalyticsLogger;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.PreferenceStore;
import com.ellaren.urdu.english.roman.keyboard.offline.broadcastReceivers.NotificationReceiver;
import com.ellaren.urdu.english.roman.keyboard.offline.database.QuotesHelper;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.MainCategory;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.Quote;
import com.ellaren.urdu.english.roman.keyboard.offline.favourites.FavouriteDbHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements
        View.OnClickListener
{
    Button themesButton;
    Button settingsButton;
    Button disableButton;
    Button shareButton;
    Button rateUsButton;
    Button noAdsButton;
    TextView statusText;
    TextView statusDateText;
    LinearLayout urduStatusLayout;
    LinearLayout urduEditorLayout;
    ImageView copyImage;
    ImageView shareImage;
    ImageView favouriteImage;
    ImageView optionMenuImage;

    int soundEnabled;
    private AnalyticsLogger analytics;
    QuotesHelper quotesDatabase;
    FavouriteDbHelper favouritesDatabase;
    /**
     * Set only by loadStatus; the copy, share, favourite and status-text click handlers all read
     * it.
     */
    Quote currentStatus;
    MainCategory currentCategory;
    Dialog shareDialog;
    LinearLayout dialogOnlyTextLayout;
    LinearLayout dialogTextBgLayout;
    Dialog aboutDialog;
    TextView noText;
    TextView yesText;
    TextView rateUsText;
    Button aboutOkButton;
    /**
     * Starts the remove-ads purchase with product id "sku_removeads" from the No Ads button and
     * from the delayed request in onResume.
     */
    BillingProcessor adManager;
    /**
     * Names of a private PopupMenu field and a method on the object it holds, both looked up by
     * reflection in showPopup so menu icons are drawn.
     */
    private static String POPUP_FIELD_NAME = "mPopup";
    private static String FORCE_SHOW_ICON_METHOD = "setForceShowIcon";
    private Dialog rateDialog;
    AppPreferences appPrefs;
    private InterstitialAd interstitialAd;
    /**
     * Screen to open when an interstitial is dismissed: "themes", "settings" or "urduEditor". Any
     * other value, including the empty string that most handlers set, opens nothing.
     */
    String pendingAction="";
    /**
     * Filled by showStatusText from the current category and stored with a favourite by
     * addToFavourites.
     */
    String categoryName="";
    /**
     * 0 means ads are active. It is refreshed from AppPreferences.getAppBilling on every onResume,
     * before any click can be handled.
     */
    int adsRemovedState=0;
    /**
     * Read from the launching intent's "permission" extra and written to the log.
     */
    String permission=null;
    /**
     * 1 makes the timer started in onResume begin the remove-ads purchase; the timer resets it to
     * 0 so the request is handled once.
     */
    int removeAdsRequested=0;
    /**
     * Holds the stored database version. 5 is the value written after every successful asset copy
     * and the value that skips the update.
     */
    int databaseVersion=0;

    /**
     * Builds the views and dialogs, then makes sure the quotes database file is current before
     * showing today's date and status. Every clickable view, including views inside the dialogs,
     * goes to the shared onClick except the option-menu image. A failed database copy returns
     * early, so the date, notification and status steps are skipped for this launch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        themesButton = (Button) findViewById(R.id.btnSetThemes);
        settingsButton = (Button) findViewById(R.id.btnSettings);
        disableButton = (Button) findViewById(R.id.btnDisable);
        shareButton = (Button) findViewById(R.id.btnShare);
        rateUsButton = (Button) findViewById(R.id.btnRateUs);
        noAdsButton= (Button) findViewById(R.id.btnNoAds);
        statusText = (TextView) findViewById(R.id.tvStatus);
        statusDateText = (TextView) findViewById(R.id.tvStatusDate);
        urduStatusLayout=(LinearLayout) findViewById(R.id.lnUrduStatus);
        urduEditorLayout=(LinearLayout) findViewById(R.id.lnUrduEditor);
        optionMenuImage = (ImageView) findViewById(R.id.ivImageOptionMenu);
        favouriteImage=(ImageView) findViewById(R.id.ivAddToFavourite);
        shareImage=(ImageView) findViewById(R.id.ivShareText);
        copyImage=(ImageView) findViewById(R.id.ivCopyToClipBoard);

        // No title and a transparent window background, so the dialog layout supplies its own
        // shape. Its two options lead to shareStatusText or shareStatusAsImage through onClick.
        shareDialog=new Dialog(this);
        shareDialog.setCancelable(true);
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        shareDialog.setContentView(R.layout.share_status_day_dialog);
        dialogOnlyTextLayout=(LinearLayout) shareDialog.findViewById(R.id.lnDialogOnlyText) ;
        dialogTextBgLayout=(LinearLayout) shareDialog.findViewById(R.id.lnDialogTextBg) ;
        // Opened from the popup menu's "About App" item and closed by its OK button.
        aboutDialog=new Dialog(this);
        aboutDialog.setCancelable(true);
        aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aboutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        aboutDialog.setContentView(R.layout.about_dialog);
        aboutOkButton = (Button) aboutDialog.findViewById(R.id.btnDialogAboutOk);

        appPrefs = new AppPreferences(MainActivity.this);
        soundEnabled = appPrefs.getSound();
        analytics = new AnalyticsLogger(this);
        Intent intent=getIntent();
                permission=intent.getStringExtra("permission");
                Log.i("VoiceMike","voice data : "+permission);
        // Only a warning is shown; the activity continues and the purchase calls still run.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            Toast.makeText(this, "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16", Toast.LENGTH_SHORT ).show();
        }

        // getInt returns 0 when the "RmoveAdsKey" extra is absent, so the delayed purchase in
        // onResume does nothing then.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            removeAdsRequested = bundle.getInt("RmoveAdsKey");
        }

        // Shown by onBackPressed. No dismisses it (after an interstitial if one is loaded), Yes
        // ends the process, and Rate Us opens the store page.
        rateDialog = new Dialog(this);
        rateDialog.setCancelable(true);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.setContentView(R.layout.rate_dialog);

        noText = (TextView) rateDialog.findViewById(R.id.tvNo);
        yesText = (TextView) rateDialog.findViewById(R.id.tvYes);
        rateUsText = (TextView) rateDialog.findViewById(R.id.tvRateUs);
        quotesDatabase = new QuotesHelper(this);
        favouritesDatabase= new FavouriteDbHelper(this);
        themesButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        disableButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rateUsButton.setOnClickListener(this);
        noAdsButton.setOnClickListener(this);
        urduEditorLayout.setOnClickListener(this);
        urduStatusLayout.setOnClickListener(this);

        // These views live inside the dialogs, but their ids are distinct, so one switch in
        // onClick serves them and the activity's own buttons.
        yesText.setOnClickListener(this);
        noText.setOnClickListener(this);
        rateUsText.setOnClickListener(this);

        copyImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        favouriteImage.setOnClickListener(this);
        dialogOnlyTextLayout.setOnClickListener(this);
        dialogTextBgLayout.setOnClickListener(this);
        aboutOkButton.setOnClickListener(this);
        statusText.setOnClickListener(this);

        optionMenuImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showPopup(v);
            }
        });

       adManager = new BillingProcessor(MainActivity.this, "YOUR_LICENSE_KEY", "YOUR_MERCHANT_ID", null);
        // Replaces the helper created above; every later query, including those in loadStatus,
        // goes through this instance.
        quotesDatabase= new QuotesHelper(this);
         /* Getting Location of the SQlite Database on Device */
        File databasePathFile = getApplicationContext().getDatabasePath("Quotes_Database.db");
         /* Updatation of the Database */
        if (databasePathFile.exists())
        {
            // A stored version other than 5 means the file on the device is older than the asset,
            // so it is copied over again.
            databaseVersion=appPrefs.getDatabaseVersionStatus();
            if(5!=databaseVersion){
            // The database is opened and closed through the helper before copyDatabase writes the
            // asset over the same file.
            quotesDatabase.getReadableDatabase().close();

            /* Copy Database from Asset to Database Folder */
            if (copyDatabase(MainActivity.this)) {
                appPrefs.setDatabaseVersionStatus(5);
                Log.i("databaseStatus","Updated Database Copied" );
            } else {
                 Log.i("databaseStatus","No Updation Required" );
                quotesDatabase.getReadableDatabase().close();
                return;
            }
            }
            else {
                Log.i("databaseStatus","No Updation Required Else" );
            }
        }
          /* Copying of the Database */
         if (!databasePathFile.exists())
         {
             // Reached only when the file was missing at the start, because a successful update
             // copy above leaves the file in place.
             quotesDatabase.getReadableDatabase().close();

              /* Copy Database from Asset to Database Folder */
             if (copyDatabase(MainActivity.this))
             {
                 appPrefs.setDatabaseVersionStatus(5);
                 Log.i("databaseStatus","New Database Copied");

             } else {
                 quotesDatabase.getReadableDatabase().close();
                 return;
             }
         }
        // US locale keeps the digits ASCII whatever the device language; the result is a
        // four-digit year, two-digit month and two-digit day joined by hyphens.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String dateNow = simpleDateFormat.format(new Date());

        statusDateText.setText(dateNow);
        // Runs on every launch, but scheduleNotification only sets an alarm after a version-code
        // change or while its flag is unset.
        scheduleNotification();
        PreferenceStore store = new PreferenceStore(getApplicationContext());
        // Any exception from loadStatus is swallowed. The status text then keeps its layout value
        // and the current quote fields keep whatever loadStatus managed to set.
        try {

            loadStatus(store);// To check previously selected

        } catch (Exception e) {
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back does not finish the activity; it only opens the rate dialog, whose Yes option ends the
     * process.
     */
    public void onBackPressed() {

        if (rateDialog != null) {
            rateDialog.show();
        }

    }

    /**
     * One switch over view ids. Themes, settings and the editor share a pattern: with ads active
     * and an ad loaded, the ad is shown, the next load starts at once and pendingAction names the
     * screen, which onAdDismissedFullScreenContent opens later. With no ad loaded, or with ads
     * removed, the screen opens at once. The other cases set pendingAction to "" so a later ad
     * dismissal opens nothing.
     */
    @Override
    public void onClick(View v) {
        Intent urduStatusIntent;
        switch (v.getId()) {
            case R.id.btnSetThemes:

                if (adsRemovedState==0) {
                    if (interstitialAd != null) {
                        interstitialAd.show(MainActivity.this);
                        loadInterstitialAd();
                        // Assigned after show() is called; the dismissal callback that reads it
                        // only runs once the user closes the ad.
                        pendingAction="themes";
                    } else {
                        Intent intent = new Intent(this, KeyboardThemesActivity.class);
                        startActivity(intent);
                    }
                }
                else {
                    Intent intent = new Intent(this, KeyboardThemesActivity.class);
                    startActivity(intent);
                }
                 /* Analytics */
                analytics.logWordSearch(MainActivity.class.getSimpleName(), "Keyboard Main Screen", "Themes Button Clicked");
                break;
            case R.id.btnSettings:
                if (adsRemovedState==0) {
                    if (interstitialAd != null) {
                        interstitialAd.show(MainActivity.this);
                        loadInterstitialAd();
                        pendingAction="settings";
                    } else {
                        Intent intent = new Intent(this, SettingsActivity.class);
                        startActivity(intent);

                    }
                }
                else {
                    Intent intent = new Intent(this, SettingsActivity.class);
                    startActivity(intent);
                }
                 /* Analytics */
                analytics.logWordSearch(MainActivity.class.getSimpleName(), "Keyboard Main Screen", "Settings Button Clicked");
                break;
            case R.id.btnDisable:
                 /* Analytics */
                analytics.logWordSearch(MainActivity.class.getSimpleName(), "Keyboard Main Screen", "Disable Button Clicked");
                // The input-method picker is shown only when isKeyboardEnabled finds one of this
                // package's keyboards enabled; otherwise the click only logs.
                if (isKeyboardEnabled())
                    ((InputMethodManager) getApplicationContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();

                break;
            case R.id.btnShare:
                shareApp();
                break;
            case R.id.btnRateUs:
                 /* Analytics */
                analytics.logWordSearch(MainActivity.class.getSimpleName(), "Keyboard Main Screen", "Button Rate Us Clicked");
                openPlayStore();
                break;
            // adsRemovedState is the value read in the last onResume, so a purchase finished since
            // then is noticed only after the next resume.
            case R.id.btnNoAds:
                if (adsRemovedState == 0) {
                    adManager.purchase(MainActivity.this, "sku_removeads");
                }

                else {
                    Toast.makeText(MainActivity.this, "Ads Already Removed", Toast.LENGTH_SHORT).show();
                }
                break;
           case R.id.lnUrduEditor:
           if (adsRemovedState==0) {
               if (interstitialAd != null) {
                   interstitialAd.show(MainActivity.this);
                   loadInterstitialAd();
                   pendingAction="urduEditor";
               } else  {
                   Intent intent = new Intent(this, StickerShareActivity.class);
                   startActivity(intent);
               }
           }
           else {
               Intent intent = new Intent(this, StickerShareActivity.class);
               startActivity(intent);
           }
           /* Analytics */
                analytics.logWordSearch(MainActivity.class.getSimpleName(), "Keyboard Main Screen", "Urdu Editor Button Clicked");
           break;
            // The status screen opens directly, with no interstitial.
            case R.id.lnUrduStatus:
               urduStatusIntent = new Intent(this, UrduStatusActivity.class);
                startActivity(urduStatusIntent);
                break;
            case R.id.ivShareText:
                pendingAction="";
                if (shareDialog != null) {
                    shareDialog.show();
                }
                break;
            case R.id.ivCopyToClipBoard:
                pendingAction="";
                copyStatusToClipboard(currentStatus);
                if (rateDialog != null) {
                    rateDialog.dismiss();
                }
                break;
            case R.id.ivAddToFavourite:
                pendingAction="";
                addToFavourites(currentStatus,categoryName);
                if (rateDialog != null) {
                    rateDialog.dismiss();
                }
                break;
           case R.id.lnDialogOnlyText:
               pendingAction="";
                shareStatusText(currentStatus);
                break;
            case R.id.lnDialogTextBg:
                pendingAction="";
                shareStatusAsImage(currentStatus);
                break;
            case R.id.btnDialogAboutOk:
                pendingAction="";
                if (aboutDialog.isShowing()) {

                    if (aboutDialog != null) {
                        aboutDialog.dismiss();
                    }
                }
                break;
            // Passes the category name, the category id and the status id. These come from the
            // quote and category chosen by loadStatus.
            case R.id.tvStatus:
                pendingAction="";
                Intent statusCategoryIntent=new Intent(MainActivity.this,CategoryDetailActivity.class);
                statusCategoryIntent.putExtra("statusName",currentCategory.getName());
                statusCategoryIntent.putExtra("category_id",currentCategory.getId());
                statusCategoryIntent.putExtra("status_detail_id",currentStatus.getId());
                startActivity(statusCategoryIntent);
                break;
            // An ad may be shown here, but pendingAction is cleared before the ad can be
            // dismissed, so dismissal opens no screen and the activity stays.
            case R.id.tvNo:
                if (adsRemovedState==0) {
                    if (interstitialAd != null) {
                        interstitialAd.show(MainActivity.this);
                        loadInterstitialAd();
                    }
                }
                pendingAction="";
                if (rateDialog != null) {
                    rateDialog.dismiss();
                }
                break;
            case R.id.tvYes:
                pendingAction="";
                // System.exit ends the process at once, so the break below is never reached.
                System.exit(1);
                break;
            case R.id.tvRateUs:
                pendingAction="";
                openPlayStore();
                if (rateDialog != null) {
                    rateDialog.dismiss();
                }
                break;

        }
    }

    /**
     * Sets a one-shot alarm that fires NotificationReceiver at 10:00:00 local time on the
     * following day. Example: launched at 22:30, the alarm is about 11.5 hours away; launched at
     * 08:00, it is still tomorrow's 10:00, 26 hours away. Both branches use request code 100 and
     * the same intent, so they build a matching PendingIntent and a new alarm replaces any earlier
     * one set through it.
     */
    private void scheduleNotification() {

        PreferenceStore store = new PreferenceStore(getApplicationContext());

        try {
            // Runs when the stored version code differs from the installed one, that is after a
            // fresh install or an update. It stores the new code so the branch does not repeat
            // until the next update.
            if(store.getVersionCode(0)!=getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                // Seconds are zeroed, but milliseconds are kept from the current time.
                Calendar now = Calendar.getInstance();
                now.add(Calendar.DAY_OF_YEAR, 1);
                now.set(Calendar.HOUR_OF_DAY, 10);
                now.set(Calendar.MINUTE, 00);
                now.set(Calendar.SECOND, 00);
                Intent intent = new Intent(getApplicationContext(), NotificationReceiver.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), pIntent);
                Log.i("notification", now.getTimeInMillis() + "");
                // Setting the flag here stops the second block below from scheduling a duplicate
                // on the same launch.
                store.setNotificationFlagSet(true);
                store.setVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            }

        } catch (PackageManager.NameNotFoundException e) {
            // Failing to read this app's own package info skips only the version branch; the flag
            // check below still runs.
            e.printStackTrace();
        }
        // A fallback for when the version codes match but no alarm was ever recorded.
        if (!store.getNotificationFlagSet()) {
            Calendar now = Calendar.getInstance();
                          now.add(Calendar.DAY_OF_YEAR, 1);
            now.set(Calendar.HOUR_OF_DAY, 10);
            now.set(Calendar.MINUTE, 00);
            now.set(Calendar.SECOND, 00);
            Intent intent = new Intent(getApplicationContext(), NotificationReceiver.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), pIntent);
            Log.i("notification", now.getTimeInMillis() + "");
            store.setNotificationFlagSet(true);
        }
    }
    /**
     * A stored word id of 0 means no status has been chosen yet, and a stored id that the
     * database no longer holds (after a newer copy) counts the same. A random quote is picked and
     * its id stored, so later launches show the same status until that id changes.
     */
    private void loadStatus(PreferenceStore store) {
        if (store.getWordId(0) == 0 || quotesDatabase.getDetailById(store.getWordId(0)) == null) {
            // The category is found by the quote's category id. Unlike the else branch, a failure
            // while showing the text is caught here, so the quote and category fields stay set for
            // the click handlers.
            this.currentStatus = quotesDatabase.getRandomQuote();
            this.currentCategory=quotesDatabase.getMainCategory(currentStatus.getCategoryId());
            store.setWordId(this.currentStatus.getId());
            try{
                showStatusText(currentStatus,currentCategory);
            }
            catch (Exception e){}

        } else {
            // An exception here propagates to the catch in onCreate and leaves the status text
            // unset.
            this.currentStatus = quotesDatabase.getDetailById(store.getWordId(0));
           this.currentCategory = quotesDatabase.getMainCategory(currentStatus.getCategoryId());
            showStatusText(currentStatus,currentCategory);
        }     }
    /**
     * Overwrites Quotes_Database.db with the packaged asset and returns false on any exception.
     * The output path is getDatabasePath for the same name, the file onCreate checks.
     */
    private boolean copyDatabase(Context context) {
        String outputFileName = context.getDatabasePath("Quotes_Database.db").getPath();
        try (InputStream databaseInputStream = context.getAssets().open("Quotes_Database.db");
             OutputStream databaseOutputStream = new FileOutputStream(outputFileName)) {
            // Copies in 1024-byte chunks until read reports end of stream. Example: a 3000-byte
            // asset is written as 1024, 1024 and 952 bytes. The try-with-resources closes both
            // streams on success and on failure.
            byte[] buff = new byte[1024];
            int length;
            while ((length = databaseInputStream.read(buff)) > 0) {
                databaseOutputStream.write(buff, 0, length);
            }
            databaseOutputStream.flush();
            Log.i("MainActivityApp", "DB copied");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }
    /**
     * Builds the option menu from R.menu.keyboard_menu. It first tries, by reflection, to force
     * icons to show. If the field is not found, the loop ends and the menu shows without forced
     * icons. Any reflection failure prints a stack trace and has the same result.
     */
    public void showPopup(View v) {


        PopupMenu popup = new PopupMenu(this, v);
        try {
            // Reflection apis to enforce show icon
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                // The field's value is the helper object that owns the menu popup, and
                // setForceShowIcon(true) is called on it. The loop stops after the first field
                // whose name matches.
                if (POPUP_FIELD_NAME.equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            FORCE_SHOW_ICON_METHOD, boolean.class);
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

            public boolean onMenuItemClick(MenuItem item) {
                  // Items are matched by their title text against these literals, so a title that
                  // differs (for example a translated one) matches no branch.
                  if (item.getTitle().equals("Rate Us")) {
                      analytics.logWordSearch(MainActivity.class.getSimpleName(), "Keyboard Main Screen", "Menu Rate Us Clicked");
                      openPlayStore();
                } else if (item.getTitle().equals("Share App")) {
                      analytics.logWordSearch(MainActivity.class.getSimpleName(), "Keyboard Main Screen", "ShareAppMenuClicked");
                      shareApp();
                } else if (item.getTitle().equals("Privacy Policy")) {
                    Intent privacypolicy = new Intent(MainActivity.this, PrivacyPolicy.class);
                    startActivity(privacypolicy);
                } else if (item.getTitle().equals("About App")) {
                      if (aboutDialog != null) {
                          aboutDialog.show();
                      }
                }
                // Returns true for every item, marking each click as handled, including items that
                // matched nothing.
                return true;
            }
        });
        popup.show();
    }
     /* Checks whether this keyboard is enabled */
    public boolean isKeyboardEnabled() {
        InputMethodManager imManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        List<InputMethodInfo> imiList = imManager.getEnabledInputMethodList();
        int imiLength = imiList.size();
        boolean enabled = false;
        for (int i = 0; i < imiLength; i++) {
            InputMethodInfo imi = imiList.get(i);
            Log.d("INPUT ID", String.valueOf(imi.getId()));
            // IME ids start with the owning package name, so a containment test finds this app's
            // keyboards. Example: an id such as a.b.c/.SomeService contains the package a.b.c. The
            // loop checks every entry even after a match.
            if (imi.getId().contains(getPackageName())) {
                enabled = true;
            }
        }
        return enabled;

    }
    /**
     * Loads one interstitial with the unit id from the string resource interstitialAd and keeps it
     * in interstitialAd. A load failure sets the field to null, which makes the click handlers
     * open their screens directly.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this, getResources().getString(R.string.interstitialAd), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("ContentValues", loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("checkInterstitial", "onAdLoaded");
                        // Once the ad is shown, dismissing it or failing to show it clears the
                        // field, so the same ad object is not shown twice.
                        ad.setFullScreenContentCallback( new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The screen is chosen from pendingAction as it stands at
                                // dismissal; the value is not reset here, so it lasts until
                                // another handler overwrites it.
                                interstitialAd = null;
                                if(pendingAction.equals("themes"))
                                {
                                    Intent personalizationIntent = new Intent(MainActivity.this,KeyboardThemesActivity.class);
                                    startActivity(personalizationIntent);
                                }
                                else if(pendingAction.equals("settings"))
                                {
                                    Intent settingIntent = new Intent(MainActivity.this,SettingsActivity.class);
                                    startActivity(settingIntent);
                                }
                                else if(pendingAction.equals("urduEditor"))
                                {
                                    Intent urduEditorIntent = new Intent(MainActivity.this,StickerShareActivity.class);
                                    startActivity(urduEditorIntent);
                                }
                                Log.d("TAG", "The ad was dismissed.");
                            }

                        });
                    }
                });
    }
    /**
     * Starts the Mobile Ads SDK with an empty completion listener. It is called on each resume
     * while ads are active, just before the first load.
     */
    public void initializeAds() {
         MobileAds.initialize(this, new OnInitializationCompleteListener() {
             @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }
    /**
     * Shares the Urdu text, or the roman text when the Urdu text is the empty string. A footer
     * with this app's store link is added. The share dialog is dismissed after the chooser is
     * started.
     */
    public void shareStatusText(Quote status){
        String finalStatusText;
            if(!status.getUrdu().equals("")){
                finalStatusText= ""+status.getUrdu();
            }
            else {
                finalStatusText= ""+status.getRoman();
            }
                              Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                 sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Status Of The Day");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, finalStatusText+"\n\nShared using Urdu Keyboard App"+"\n\nDownload Link : https://play.google.com/store/apps/details?id="+getPackageName());
                                 startActivity(Intent.createChooser(sharingIntent, "Share using ..."));

      if(shareDialog!=null)
      {
          shareDialog.dismiss();
      }
    }
    public void shareStatusAsImage(Quote status){
        String finalStatusText;
        if(!status.getUrdu().equals("")){
            finalStatusText= ""+status.getUrdu();
        }
        else {
            finalStatusText= ""+status.getRoman();
        }
        // Hands the chosen text to ShareImageActivity under the "statusTextShare" extra; that
        // activity does the rendering.
        Intent intent = new Intent(MainActivity.this, ShareImageActivity.class);
       intent.putExtra("statusTextShare",""+finalStatusText);
        startActivity(intent);
        if(shareDialog!=null)
        {
            shareDialog.dismiss();
        }
    }
    private void openPlayStore() {
        try
        {
        // Opens this package's store page as a web URL. Any exception, such as no app to handle
        // the view intent, is ignored and nothing opens.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder().append("https://play.google.com/store/apps/details?id=").append(getPackageName()).toString())));
         } catch (Exception e)
        {}
    }
    /**
     * Copies the Urdu text, falling back to roman when Urdu is empty, and always shows the
     * confirmation toast.
     */
    public void copyStatusToClipboard(Quote status) {

        String textFinal="";
        if(!status.getUrdu().equals("")){
            textFinal= ""+status.getUrdu();
        }
        else {
                textFinal= ""+status.getRoman();
        }

        int sdk = android.os.Build.VERSION.SDK_INT;
        // Below API 11 (HONEYCOMB) only the older text clipboard exists; from API 11 on, the text
        // is stored as a ClipData with an empty label.
        if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
            clipboard.setText("" + textFinal);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("", "" + textFinal);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(MainActivity.this,"Status Copied To Clipboard",Toast.LENGTH_SHORT).show();

    }
   /**
    * Sends a fixed invitation message with this package's store link through the system chooser.
    */
   private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Share Urdu Keyboard App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hi i am using this keyboard for Writing Urdu and english \n \n"+"https://play.google.com/store/apps/details?id="+getPackageName());
        startActivity(Intent.createChooser(sharingIntent, "Share using ..."));
    }
    /**
     * Inserts only when the quote's id is not already a favourite. A duplicate shows a toast,
     * while a new insert is only logged. onClick passes the categoryName field, which
     * showStatusText filled in.
     */
    public void addToFavourites(Quote status,String categoryName)
    {
        if(favouritesDatabase.isFavourite(status.getId()) == false)
        {
            favouritesDatabase.insertFavourite(
                    status.getId(), status.getCategoryId(), categoryName, status.getAuthor(),status.getUrdu(),status.getRoman());
            Log.i("statusCategory","Data Added Detail id : "+status.getId()+ " : status title : "+categoryName);
        }
        else{
            Log.i("statusCategory","Data Already Added Detail id : "+status.getId()+ " : status title : "+categoryName);
            Toast.makeText(MainActivity.this,"Already Added To Favourite",Toast.LENGTH_SHORT).show();
        }
     }

    /**
     * Shows the Urdu text when it is not empty and the roman text otherwise. It also stores the
     * category name in the field that addToFavourites later uses.
     */
    private void showStatusText(Quote statusOfDay,MainCategory currentCategory) {
              String statusEnglish=statusOfDay.getRoman();
              String urduStatus=statusOfDay.getUrdu();
Log.i("statusOfDay","UrduStatus : "+urduStatus+" : statusEnglish : "+statusEnglish);
              categoryName = currentCategory.getName();

                if(!urduStatus.equals("")){
                    this.statusText.setText(""+urduStatus);
                }
                else {
                    this.statusText.setText(""+statusEnglish);
                }

    }

    @Override
    protected void onDestroy() {
        Log.i("destroycalled","destroy");

        super.onDestroy();
    }


    /**
     * Runs on every return to the screen. The billing flag is re-read so a purchase takes effect
     * here. With ads active, the SDK is started and an interstitial is loaded again.
     */
    @Override
    protected void onResume() {

      adsRemovedState = appPrefs.getAppBilling();

        if(adsRemovedState==0)
        {
            initializeAds();
            loadInterstitialAd();
           }
        // A 2000 ms timer; only onFinish acts, so a pending remove-ads request is handled about
        // two seconds after resume and reads adsRemovedState as it is then.
        CountDownTimer waitTimer = new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if(removeAdsRequested==1)
                {
                    if (adsRemovedState == 0) {
                        adManager.purchase(MainActivity.this, "sku_removeads");
                    }

                    else {
                        Toast.makeText(MainActivity.this, "Ads Already Removed", Toast.LENGTH_SHORT).show();
                    }
                    // Cleared after the first handling so later resumes of this activity do not
                    // start the purchase again.
                    removeAdsRequested=0;
                }
            }

        }.start();
        super.onResume();
    }
}
