/*
 * Lists the keyboard themes as rows in a RecyclerView, marks the saved one, and stores a new
 * choice when a row is tapped. It loads banner and interstitial ads only while the stored billing
 * value is 0. onCreate builds the theme list and a matching list of 0/1 selection markers, hands
 * both to the adapter, and wires the row taps, the options popup, the back arrow and the about
 * dialog. onResume rereads the billing value and starts the ad loads. Leaving the screen always
 * goes through goBackToMainOrExit, which chooses its route from the flags held in OnsignalFlags.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.SoftKeyboard;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AdHelper;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.ItemTapListener;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.OnsignalFlags;
import com.ellaren.urdu.english.roman.keyboard.offline.adapter.ThemeListAdapter;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.Suggestion;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class KeyboardThemesActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Names used by showPopup to reach PopupMenu's private popup helper and its icon method by
     * reflection; if either lookup fails, the menu still opens, only without icons.
     */
    private static String popupFieldName = "mPopup";
    private static String forceShowIconMethodName = "setForceShowIcon";
    /**
     * Filled only by the load callback and read by the row-tap listener; it goes back to null
     * after the ad is dismissed or fails to show, so a spent ad is never shown twice.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    List<Suggestion> themeList;
    RecyclerView themesRecycler;
    /**
     * Holds one entry per theme in list order, 1 for the selected row and 0 for the rest, so after
     * onCreate and after each completed tap exactly one entry is 1.
     */
    ArrayList<Integer> selections;
    /**
     * buildThemeList fills themeList and returns that same list, so themes and themeList refer to
     * one object.
     */
    List<Suggestion> themes;
    LinearLayoutManager layoutManager;
    ThemeListAdapter themeAdapter;
    ImageView optionMenuButton;
    AppPreferences themePrefs;
    Dialog aboutDialog;
    Button aboutOkButton;
    /**
     * Billing value from AppPreferences; interstitials and banners are requested and shown only
     * while it is 0, and onResume rereads it so a changed stored value applies on return.
     */
    int adFlag;
    int selectedTheme;
    OnsignalFlags adSettings;
    /**
     * Spaces out interstitials across row taps; the tap listener in onCreate sets and clears it.
     */
    boolean themeSelected = false;
    AdHelper bannerAds;
    private AdView adView;
    LinearLayout adaptiveBannerContainer;

    /**
     * Opens the store page for this app's package id; if startActivity throws, for example because
     * no app handles the link, the exception is swallowed and the tap does nothing.
     */
    private void openPlayStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                    ("https://play.google.com/store/apps/details?id=" + getPackageName())));
        } catch (Exception e) {

        }
    }

    private void loadAdaptiveBanner() {
        // View.post defers the banner load to a later turn of the UI thread, once the container
        // view is attached, instead of running it inside onResume itself.
        adaptiveBannerContainer.post(new Runnable() {
            @Override
            public void run() {
                bannerAds = AdHelper.getInstance();
                bannerAds.loadBanner(KeyboardThemesActivity.this, adView, adaptiveBannerContainer, KeyboardThemesActivity.this);
            }
        });
    }

    /**
     * Sends a plain-text message with a subject and the store link for this package, always
     * wrapped in a chooser so the user picks the target app each time.
     */
    private void shareApp() {
        Intent shareAppIntent = new Intent(Intent.ACTION_SEND);
        shareAppIntent.setType("text/plain");
        shareAppIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Urdu Keyboard App");
        shareAppIntent.putExtra(Intent.EXTRA_TEXT, "Hi i am using this keyboard for Writing Urdu and english " + "\n "
                + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(shareAppIntent, "Share using ..."));
    }

    /**
     * Appends 25 themes to themeList and returns that list, so it must run once and only after
     * themeList exists; a second call would add every entry again. Each entry carries a drawable
     * id, a title and a description. The list position is what gets saved as the theme number, so
     * inserting or reordering entries changes which theme a stored number selects. Drawable
     * numbers do not follow positions: index 6 is kb8_theme and index 13 is kb7_theme.
     */
    private List<Suggestion> buildThemeList() {
        // Theme Objects
        Suggestion themeObject1 = new Suggestion();
        themeObject1.setId(R.drawable.kb1_theme);
        themeObject1.setWord("Metallic Light");
        themeObject1.setMeaning("Elegant metallic keyboard with soft white keys for good typing experience");
        themeList.add(themeObject1);

        Suggestion themeObject2 = new Suggestion();
        themeObject2.setId(R.drawable.kb2_theme);
        themeObject2.setWord("Bright Blue");
        themeObject2.setMeaning("Eye catching bright keyboard for easy typing in night mode");
        themeList.add(themeObject2);

        Suggestion themeObject3 = new Suggestion();
        themeObject3.setId(R.drawable.kb3_theme);
        themeObject3.setWord("Ajrak");
        themeObject3.setMeaning("A very famous Sindhi ajrak style keyboard to localize your typing needs");
        themeList.add(themeObject3);

        Suggestion themeObject4 = new Suggestion();
        themeObject4.setId(R.drawable.kb4_theme);
        themeObject4.setWord("Pakistani Flag");
        themeObject4.setMeaning("Lush green keyboard with Pakistani Flag in background, a best fit for Urdu typing");
        themeList.add(themeObject4);

        Suggestion themeObject5 = new Suggestion();
        themeObject5.setId(R.drawable.kb5_theme);
        themeObject5.setWord("Dark Night");
        themeObject5.setMeaning("A great look of dark night with bright keys to customize your typing needs");
        themeList.add(themeObject5);

        Suggestion themeObject6 = new Suggestion();
        themeObject6.setId(R.drawable.kb6_theme);
        themeObject6.setWord("Soft White");
        themeObject6.setMeaning("Keyboard with soft colors and short keys to meet your typing style");
        themeList.add(themeObject6);

        Suggestion themeObject8 = new Suggestion();
        themeObject8.setId(R.drawable.kb8_theme);
        themeObject8.setWord("kashmiri Flag");
        themeObject8.setMeaning("Beautifully designed keyboard for Kashmir and Kashmiri people");
        themeList.add(themeObject8);

        Suggestion themeObject9 = new Suggestion();
        themeObject9.setId(R.drawable.kb9_theme);
        themeObject9.setWord("Lahore Qalandars");
        themeObject9.setMeaning("PSL fever - A keyboard for the fans of Lahore Qalandars");
        themeList.add(themeObject9);

        Suggestion themeObject10 = new Suggestion();
        themeObject10.setId(R.drawable.kb10_theme);
        themeObject10.setWord("Multan Sultan");
        themeObject10.setMeaning("PSL fever - For the supporters of Multan Sultan");
        themeList.add(themeObject10);

        Suggestion themeObject11 = new Suggestion();
        themeObject11.setId(R.drawable.kb11_theme);
        themeObject11.setWord("Peshawar Zalmi");
        themeObject11.setMeaning("PSL fever - A must use keyboard theme for Peshawar Zalmi fans");
        themeList.add(themeObject11);

        Suggestion themeObject12 = new Suggestion();
        themeObject12.setId(R.drawable.kb12_theme);
        themeObject12.setWord("Quetta Gladiators");
        themeObject12.setMeaning("PSL fever - Fans of Quetta Gladiators are using this theme mostly");
        themeList.add(themeObject12);

        Suggestion themeObject13 = new Suggestion();
        themeObject13.setId(R.drawable.kb13_theme);
        themeObject13.setWord("Islamabad United");
        themeObject13.setMeaning("PSL fever - Keyboard designed for supporters of team from Capital of Pakistan");
        themeList.add(themeObject13);

        Suggestion themeObject14 = new Suggestion();
        themeObject14.setId(R.drawable.kb14_theme);
        themeObject14.setWord("Karachi Kings");
        themeObject14.setMeaning("PSL fever - Karachi Kings fans love this theme the most");
        themeList.add(themeObject14);

        Suggestion themeObject16 = new Suggestion();
        themeObject16.setId(R.drawable.kb7_theme);
        themeObject16.setWord("Pakistan Tehreek-e-Insaaf");
        themeObject16.setMeaning("A Keyboard for the supporters of Political Party");
        themeList.add(themeObject16);

        Suggestion themeObject15 = new Suggestion();
        themeObject15.setId(R.drawable.kb15_theme);
        themeObject15.setWord("Muslim League N");
        themeObject15.setMeaning("A Keyboard for the supporters of Political Party");
        themeList.add(themeObject15);

        Suggestion themeObject17 = new Suggestion();
        themeObject17.setId(R.drawable.kb16_theme);
        themeObject17.setWord("Awami National Party ANP");
        themeObject17.setMeaning("A Keyboard for the supporters of Political Party");
        themeList.add(themeObject17);

        Suggestion themeObject18 = new Suggestion();
        themeObject18.setId(R.drawable.kb17_theme);
        themeObject18.setWord("Balochistan National Party Awami");
        themeObject18.setMeaning("A Keyboard for the supporters of Political Party");
        themeList.add(themeObject18);

        Suggestion themeObject19 = new Suggestion();
        themeObject19.setId(R.drawable.kb18_theme);
        themeObject19.setWord("Jamat Islami");
        themeObject19.setMeaning("A Keyboard for the supporters of Political Party");
        themeList.add(themeObject19);

        Suggestion themeObject20 = new Suggestion();
        themeObject20.setId(R.drawable.kb19_theme);
        themeObject20.setWord("Jamiat Ulma Islam JUI");
        themeObject20.setMeaning("A Keyboard for the supporters of Political Party");
        themeList.add(themeObject20);

        Suggestion themeObject21 = new Suggestion();
        themeObject21.setId(R.drawable.kb20_theme);
        themeObject21.setWord("Muthida Qoumi Movement MQM");
        themeObject21.setMeaning("A Keyboard for the supporters of Political Party");
        themeList.add(themeObject21);

        Suggestion themeObject22 = new Suggestion();
        themeObject22.setId(R.drawable.kb21_theme);
        themeObject22.setWord("Pak Sar Zameen");
        themeObject22.setMeaning("A Keyboard for the supporters of Political Party");
        themeList.add(themeObject22);

        Suggestion themeObject23 = new Suggestion();
        themeObject23.setId(R.drawable.kb22_theme);
        themeObject23.setWord("Pakistan Muslim League Q");
        themeObject23.setMeaning("A Keyboard for the supporters of Political Party");
        themeList.add(themeObject23);

        Suggestion themeObject24 = new Suggestion();
        themeObject24.setId(R.drawable.kb23_theme);
        themeObject24.setWord("Pakistan Tehreek Labaiq");
        themeObject24.setMeaning("A Keyboard for the supporters of Political Party");
        themeList.add(themeObject24);

        Suggestion themeObject25 = new Suggestion();
        themeObject25.setId(R.drawable.kb24_theme);
        themeObject25.setWord("Pakistani Awami Tehreek");
        themeObject25.setMeaning("A Keyboard for the supporters of Political Party");
        themeList.add(themeObject25);

        Suggestion themeObject26 = new Suggestion();
        themeObject26.setId(R.drawable.kb25_theme);
        themeObject26.setWord("Pakistan Peoples Party PPP");
        themeObject26.setMeaning("A Keyboard for the supporters of Political Party");
        themeList.add(themeObject26);

        return themeList;
    }


    /**
     * When isNotifClickedForAdmobAds is set, both flags are cleared first and MainActivity starts as a fresh task.
     * CLEAR_TASK removes this screen and everything under it. Otherwise this screen simply
     * finishes.
     */
    public void goBackToMainOrExit() {


        Log.i("MyAdsHandler", "InActivity splash : " + adSettings.isNotifClickedSplash() + " : admob : " + adSettings.isNotifClickedForAdmobAds());


        // Only the admob flag decides the route; the splash flag is cleared along with it but is
        // never tested here.
        if (adSettings.isNotifClickedForAdmobAds()) {
            adSettings.setNotifClickedSplash(false);
            adSettings.setNotifClickedForAdmobAds(false);

            Intent main = new Intent(KeyboardThemesActivity.this, MainActivity.class);
            // CLEAR_TASK takes effect only together with NEW_TASK, which is why both flags are
            // set.
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(main);

            return;
        }

        finish();
    }

    /**
     * Requests an interstitial with the unit id from the interstitialAd string resource. The
     * result arrives asynchronously, so the field stays null until onAdLoaded runs, and a tap
     * before then shows nothing. Each call starts a new request whose result replaces the field.
     */
    public void loadInterstitialAd() {

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getResources().getString(R.string.interstitialAd), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("ContentValues", loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                interstitialAd = ad;
                Log.i("checkInterstitial", "onAdLoaded");
                // Both the dismissal and the show-failure callbacks null the field, so after one
                // display no ad is available until a later loadInterstitialAd call, which onResume
                // makes, succeeds.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        Log.i("adShown", "AdClosedd");
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        interstitialAd = null;
                        Log.i("adShown", "AdClosedd");
                        Log.d("TAG", "The ad failed to show.");

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }

                });

            }
        });

    }

    /**
     * Starts the Mobile Ads SDK with an empty completion callback; the loads issued right after it
     * do not wait for initialization to finish.
     */
    public void initAds() {
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {
            }
        });
    }

    /**
     * Skips the default finish and routes back presses through goBackToMainOrExit, the same path
     * the back arrow uses.
     */
    @Override
    public void onBackPressed() {
        goBackToMainOrExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_themes);
        // getSupportActionBar returns null when the activity theme has no action bar, so this line
        // relies on the theme supplying one.
        getSupportActionBar().hide();


        adSettings = new OnsignalFlags();
        themesRecycler = (RecyclerView) findViewById(R.id.rvThemes);
        selections = new ArrayList<>();
        themeList = new ArrayList<>();
        themePrefs = new AppPreferences(KeyboardThemesActivity.this);
        optionMenuButton = findViewById(R.id.ivImageOptionMenu);
        adaptiveBannerContainer = findViewById(R.id.lnAdaptiveBanner);


        // The about dialog is built once here and shown only from the popup menu;
        // requestWindowFeature has to come before setContentView, and the transparent window
        // background removes the default dialog frame behind the layout.
        aboutDialog = new Dialog(this);
        aboutDialog.setCancelable(true);
        aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aboutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        aboutDialog.setContentView(R.layout.about_dialog);
        aboutOkButton = aboutDialog.findViewById(R.id.btnDialogAboutOk);

        adFlag = themePrefs.getAppBilling();

        // Must come after themeList is created above, because buildThemeList adds to that field.
        themes = buildThemeList();
        // The saved number has to lie between 0 and 24, the positions of the 25 themes; otherwise
        // selections.set below throws and onCreate stops.
        selectedTheme = themePrefs.getThemeNumber();

        for (int i = 0; i < themes.size(); i++) {
            selections.add(0);
        }


        selections.set(selectedTheme, 1);

        layoutManager = new LinearLayoutManager(KeyboardThemesActivity.this);

        themesRecycler.setLayoutManager(layoutManager);

        themeAdapter = new ThemeListAdapter(selections, themes, KeyboardThemesActivity.this);

        themesRecycler.setAdapter(themeAdapter);

        // Brings the saved theme into view on open; for example, a saved number of 20 scrolls to
        // the twenty-first row.
        themesRecycler.scrollToPosition(selectedTheme);
        // ItemTapListener passes the tapped row's position. The theme is saved whether or not an
        // ad shows, because saving comes after the ad step in the same call.
        themesRecycler.addOnItemTouchListener(new ItemTapListener(this, new ItemTapListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.i("themeButtonClicked", "themeSelected : " + themeSelected + " : Position : " + position);

                // Every second theme selection shows the interstitial ad
                if (!themeSelected) {
                    themeSelected = true;
                } else {

                    // When no ad is loaded, or adFlag is not 0, themeSelected stays true, so every
                    // later tap tries again until an ad shows. With adFlag 1, no interstitial ever
                    // shows and the flag simply stays true.
                    if (adFlag == 0 && interstitialAd != null) {
                        interstitialAd.show(KeyboardThemesActivity.this);
                        themeSelected = false;
                    }
                }
                try {


                    SoftKeyboard.inputViewCount = 0;

                    // Rebuilds the markers as all zeros with a single 1 at the tapped position
                    // (tapping row 3 of 25 sets index 3), saves that position as the theme number,
                    // then redraws every row. An exception anywhere in this block is swallowed,
                    // and the steps after it are skipped.
                    selections.clear();
                    for (int i = 0; i < themes.size(); i++) {
                        selections.add(0);
                    }
                    selections.set(position, 1);
                    themePrefs.setThemeNumber(position);
                    themeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }));

        optionMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopup(v);
            }
        });

        findViewById(R.id.ivBackArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Dismisses the about dialog only while it is showing; because setCancelable is true, back
        // also closes it.
        aboutOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (aboutDialog.isShowing()) {

                    if (aboutDialog != null) {
                        aboutDialog.dismiss();
                    }
                }
            }
        });


    }


    /**
     * Runs on every return to the screen. When the reread billing value is 0, it initializes the
     * SDK and starts new interstitial and banner loads, so a change to the stored value stops new
     * loads from the next resume. super.onResume is called last.
     */
    @Override
    protected void onResume() {

        adFlag = themePrefs.getAppBilling();

        if (adFlag == 0) {
            initAds();
            loadInterstitialAd();
            loadAdaptiveBanner();
        }

        super.onResume();
    }

    /**
     * Anchors a PopupMenu to the tapped view, tries to force item icons on, inflates
     * keyboard_menu, and routes clicks by item title.
     */
    public void showPopup(View v) {

        PopupMenu popup = new PopupMenu(this, v);
        // Force the popup menu to show item icons via reflection
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Finds the private helper field by name; if no field matches, the loop ends
                // having changed nothing and the menu shows without icons.
                if (popupFieldName.equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    // The icon method is looked up on the helper's runtime class with getMethod,
                    // which finds only public methods; a missing method throws into the catch
                    // below, again leaving icons off.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            forceShowIconMethodName, boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.keyboard_menu, popup.getMenu());


        // Clicks are matched on the item's displayed title, so these strings must equal the titles
        // in keyboard_menu exactly. A title matching none of them does nothing, but the click is
        // still reported as handled by returning true.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getTitle().equals("Rate Us")) {
                    openPlayStore();
                } else if (item.getTitle().equals("Share App")) {
                    shareApp();
                } else if (item.getTitle().equals("Privacy Policy")) {


                    Intent i = new Intent(KeyboardThemesActivity.this, PrivacyPolicy.class);
                    startActivity(i);
                } else if (item.getTitle().equals("About App")) {

                    if (aboutDialog != null) {
                        aboutDialog.show();
                    }

                }

                return true;
            }
        });


        popup.show();
    }

}
