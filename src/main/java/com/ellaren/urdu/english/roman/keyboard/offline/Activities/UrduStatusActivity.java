/*
 * Shows a grid of Urdu status categories and sends the user from it to CategoryDetailActivity, by
 * category, by saved favourites or by a text search over quotes. onCreate builds the fixed
 * category list and hands it to the grid adapter. It also wires the favourites button, the search
 * button and an options popup, and starts loading an interstitial ad. Taps share state with the ad
 * callbacks: a tap stores selectedIndex and sourceType, shows the ad and returns, and the ad's
 * dismiss or show-failure callback later opens the detail screen from those fields. When
 * billingStatus is nonzero, or no ad is loaded, a tap opens the detail screen at once.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities;

import android.app.Dialog;
import android.content.ContentValues;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.adapter.StatusCategoryAdapter;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.OnsignalFlags;
import com.ellaren.urdu.english.roman.keyboard.offline.analytics.AnalyticsLogger;
import com.ellaren.urdu.english.roman.keyboard.offline.database.QuotesHelper;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.MainCategory;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.Quote;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.SearchResult;
import com.ellaren.urdu.english.roman.keyboard.offline.favourites.FavouriteDbHelper;
import com.ellaren.urdu.english.roman.keyboard.offline.callback.ResultListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class UrduStatusActivity extends AppCompatActivity {
    GridView statusGrid;
    QuotesHelper statusDatabase;
    ArrayList<MainCategory> statusList;

    int pendingCount = 0;
    FavouriteDbHelper favouriteStore;
    ArrayList<SearchResult> favouriteList;
    LinearLayout favouriteButton;
    ImageView searchButton;
    EditText searchField;
    Button aboutOkButton;
    /**
     * Name of the private PopupMenu field and of the helper method that showPopup reaches by
     * reflection; if either lookup fails, the menu still opens, just without forced icons.
     */
    private static String popupFieldName = "mPopup";
    private static String forceShowIconMethodName = "setForceShowIcon";
    /**
     * Holds a ready ad or null. It is set by the load callback, set to null on load failure and on
     * show failure, and cleared on dismissal only while it still holds that ad.
     */
    private InterstitialAd interstitialAd;
    OnsignalFlags adManager;
    ImageView menuButton;
    AppPreferences purchaseManager;
    /**
     * Set to "status" or "favourites" by the tap that showed an ad; the full-screen callbacks
     * compare it to those two values, and any other value makes them open nothing.
     */
    String sourceType = "";
    /**
     * Read from purchaseManager in onCreate and onResume. A value of 0 makes taps show a loaded
     * interstitial first, and any other value skips ads entirely.
     */
    int billingStatus;
    Dialog aboutDialog;
    private AnalyticsLogger analytics;


    boolean hasFavourites = false;


    @Override
    protected void onResume() {
        // Re-read on each resume so a billing change made while this screen was in the background
        // is seen by the next tap.
        billingStatus = purchaseManager.getAppBilling();
        super.onResume();
    }

    /**
     * Opens the store page for this package through ACTION_VIEW; if starting the activity throws,
     * the exception is swallowed and the tap does nothing.
     */
    private void rateApp() {
        try {
            String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(rateIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a plain-text ACTION_SEND with a subject and a message ending in the store link, and
     * wraps it in a chooser so the user picks the target app.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareTitle = "Share Urdu Keyboard App";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
        String shareText = "Hi i am using this keyboard for Writing Urdu and english \n \n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(sharingIntent, "Share using ..."));
    }

    /**
     * Decides where back leads: if the notification flag for ads is set, a fresh MainActivity task
     * replaces this one; otherwise this activity just finishes and the previous screen shows.
     */
    public void exitToMainOrFinish() {
        Log.i("MyAdsHandler", "InActivity splash : " + adManager.isNotifClickedSplash() + " : admob : " + adManager.isNotifClickedForAdmobAds());


        if (adManager.isNotifClickedForAdmobAds()) {

            // Both flags are reset before the restart, so later checks of them start from false
            // and the next back press from a new instance finishes normally.
            adManager.setNotifClickedForAdmobAds(false);
            adManager.setNotifClickedSplash(false);

            Intent intent = new Intent(UrduStatusActivity.this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
            // MainActivity becomes the only screen left.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        } else {
            finish();
        }

    }

    /**
     * Reloads favouriteList from the store on every call, so favourites removed or added on the
     * detail screen are seen; it returns true for one or more entries and false for an empty list.
     */
    public boolean hasFavouriteStatus() {
        favouriteList = favouriteStore.getFavourites();
        boolean response = false;
        if (favouriteList.size() > 0) {
            response = true;
        }
        return response;
    }


    /**
     * Loads asynchronously and returns at once; the field stays as it was until one of the
     * callbacks runs. It is called from onCreate and again right after each show, so a fresh ad
     * can be ready for the next tap.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.interstitialAd), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(ContentValues.TAG, loadAdError.getMessage());
                        // Setting null here makes the tap handlers skip the ad and open the detail
                        // screen directly.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The callback parameter shadows the field, so the field is reached
                        // through the qualified this.
                        UrduStatusActivity.this.interstitialAd = interstitialAd;
                        Log.i("checkInterstitial", "onAdLoaded");
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The dismiss callback is where navigation happens on the ad path.
                                // The tap handler returns right after show(), so the detail screen
                                // opens only once the user closes the ad. sourceType is assigned
                                // after show(), but this callback fires later, after dismissal, so
                                // it reads the value set by the tap. The field is cleared only
                                // while it still holds this ad, so a next ad that loaded while
                                // this one showed is kept for the next tap.
                                if (UrduStatusActivity.this.interstitialAd == interstitialAd) {
                                    UrduStatusActivity.this.interstitialAd = null;
                                }
                                Intent intent;
                                // selectedIndex is also read now rather than at tap time; it still
                                // holds the index stored by the tap that showed this ad.
                                if (sourceType.equals("favourites")) {
                                    intent = new Intent(UrduStatusActivity.this, CategoryDetailActivity.class);
                                    intent.putExtra("statusName", "Favourites");
                                    startActivity(intent);
                                } else if (sourceType.equals("status")) {
                                    intent = new Intent(UrduStatusActivity.this, CategoryDetailActivity.class);
                                    intent.putExtra("statusName", statusList.get(selectedIndex).getName());
                                    intent.putExtra("category_id", statusList.get(selectedIndex).getId());
                                    intent.putExtra("status_detail_id", 0);
                                    startActivity(intent);
                                }
                                Log.i("adShown", "AdClosedd");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // On show failure the user is still taken to the screen they
                                // tapped, by the same two branches as the dismiss path, so the tap
                                // is not lost.
                                UrduStatusActivity.this.interstitialAd = null;
                                Log.i("adShown", "AdClosedd");
                                Intent intent;
                                if (sourceType.equals("favourites")) {
                                    intent = new Intent(UrduStatusActivity.this, CategoryDetailActivity.class);
                                    intent.putExtra("statusName", "Favourites");
                                    startActivity(intent);
                                } else if (sourceType.equals("status")) {
                                    intent = new Intent(UrduStatusActivity.this, CategoryDetailActivity.class);
                                    intent.putExtra("statusName", statusList.get(selectedIndex).getName());
                                    intent.putExtra("category_id", statusList.get(selectedIndex).getId());
                                    intent.putExtra("status_detail_id", 0);
                                    startActivity(intent);
                                }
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
     * Written by onSelected before any ad is shown and read later by the ad callbacks, so it must
     * index statusList in the same order the adapter shows it.
     */
    int selectedIndex = 0;


    @Override
    public void onBackPressed() {
        // Back goes through the same exit logic as the notification flow instead of the default
        // finish.
        exitToMainOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urdu_status);
        getSupportActionBar().hide();


        adManager = new com.ellaren.urdu.english.roman.keyboard.offline.ads.OnsignalFlags();
        purchaseManager = new com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences(this);
        analytics = new AnalyticsLogger(this);
        // Started before the views are wired, so an ad can be ready by the first tap.
        loadInterstitialAd();

        statusGrid = findViewById(R.id.simpleGridView);
        searchButton = findViewById(R.id.ivSearch);
        menuButton = findViewById(R.id.ivImageOptionMenu);
        favouriteButton = findViewById(R.id.btnFavouriteStatus);
        searchField = findViewById(R.id.edSearch);


        statusList = new ArrayList<MainCategory>();
        favouriteList = new ArrayList<SearchResult>();

        statusDatabase = new QuotesHelper(this);
        favouriteStore = new FavouriteDbHelper(this);

        Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        searchButton.startAnimation(startAnimation);


        // List order is grid order. The third argument is returned by getId and passed as
        // category_id; for example, tapping the third cell gives index 2, which sends id 14.
        statusList.add(new MainCategory("پیار", R.drawable.love_status_icon, 1));
        statusList.add(new MainCategory("دوستی", R.drawable.friendship_status_icon, 27));
        statusList.add(new MainCategory("عشق", R.drawable.lovely_status_icon, 14));
        statusList.add(new MainCategory("اسلامک", R.drawable.islamic_status_icon, 33));
        statusList.add(new MainCategory("مضحکہ خیز", R.drawable.funny_status_icon, 6));
        statusList.add(new MainCategory("ارطغرل", R.drawable.ertugul_status_icon, 40));
        statusList.add(new MainCategory("بےوفا", R.drawable.bewafa_status_icon, 2));
        statusList.add(new MainCategory("ملک", R.drawable.country_status_icon, 39));
        statusList.add(new MainCategory("عید", R.drawable.eid_status_icon, 12));
        statusList.add(new MainCategory("ماں باپ", R.drawable.mom_dad_status_icon, 7));
        statusList.add(new MainCategory("سالگرہ", R.drawable.birthday_status_icon, 25));
        statusList.add(new MainCategory("پنجابی", R.drawable.punjabi_status_icon, 32));

        statusList.add(new MainCategory("دھوکہ", R.drawable.status_dhoka, 3));
        statusList.add(new MainCategory("جدای", R.drawable.status_separation, 4));
        statusList.add(new MainCategory("زمانہ", R.drawable.status_zamana_icon, 5));
        statusList.add(new MainCategory("سنجیدہ", R.drawable.status_sanjeeda, 8));
        statusList.add(new MainCategory("صبح", R.drawable.status_morning, 9));
        statusList.add(new MainCategory("روٹھنا", R.drawable.status_rootna, 10));
        statusList.add(new MainCategory("دکھی", R.drawable.sad_status_icon, 28));
        statusList.add(new MainCategory("نفرت", R.drawable.hate_status_icon, 37));
        statusList.add(new MainCategory("دل", R.drawable.heart_status_icon, 29));
        statusList.add(new MainCategory("بارش", R.drawable.rain_status_icon, 19));
        statusList.add(new MainCategory("خوبصورتی", R.drawable.beautiful_status_icon, 26));
        statusList.add(new MainCategory("درد", R.drawable.pain_status_icon, 16));


        // The adapter reports a tapped position to onSelected, and that position indexes this same
        // statusList.
        StatusCategoryAdapter adapter = new StatusCategoryAdapter(this, R.layout.status_grid_item, statusList);
        statusGrid.setAdapter(adapter);

        billingStatus = purchaseManager.getAppBilling();

        // Built once and reused: the popup's About item shows it, and the OK button dismisses it.
        // Because it is cancelable, back or an outside tap also closes it, and the transparent
        // window background lets the layout's own shape show.
        aboutDialog = new Dialog(this);
        aboutDialog.setCancelable(true);
        aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aboutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        aboutDialog.setContentView(R.layout.about_dialog);

        aboutOkButton = (Button) aboutDialog.findViewById(R.id.btnDialogAboutOk);

        adapter.setListener(new ResultListener() {
            @Override
            public void onStatusButtonClicked(int pos, int statusId, int statusfId, String statusDetailUrdu, String statusDetailEnglish, String authorName, String buttonName) {

            }

            @Override
            public void onSelected(int index) {
                selectedIndex = index;

                Intent intent;
                // Ads are only considered when billingStatus is 0; with a loaded ad the tap ends
                // after show, and navigation is left to the full-screen callbacks.
                if (billingStatus == 0) {
                    if (interstitialAd != null) {
                        interstitialAd.show(UrduStatusActivity.this);
                        // Preloading right after show can replace the field before this ad is
                        // dismissed; the dismiss callback's identity check keeps that new ad.
                        loadInterstitialAd();
                        Log.i("myInterstitisl", "loaded billing : " + billingStatus + " shown");
                        sourceType = "status";
                        analytics.logWordSearch("UrduStatusActivity", "Urdu Status Activity Shown", "StatusCategory" + statusList.get(selectedIndex).getName());
                        return;
                    }
                    Log.i("myInterstitisl", "not loaded billing : " + billingStatus + " shown");
                    // Reached when no ad is loaded; it builds the same direct intent as the paid
                    // branch.
                    intent = new Intent(UrduStatusActivity.this, CategoryDetailActivity.class);
                } else {
                    Log.i("myInterstitisl", "not loaded billing purchased : " + billingStatus + " shown");
                    intent = new Intent(UrduStatusActivity.this, CategoryDetailActivity.class);
                }


                intent.putExtra("statusName", statusList.get(selectedIndex).getName());
                intent.putExtra("category_id", statusList.get(selectedIndex).getId());

                startActivity(intent);
                analytics.logWordSearch("UrduStatusActivity", "Urdu Status Activity Shown", "StatusCategory" + statusList.get(selectedIndex).getName());


            }
        });

        aboutOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (aboutDialog.isShowing()) {
                    if (aboutDialog != null) {
                        aboutDialog.dismiss();
                    }
                }
            }
        });


        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });

        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logWordSearch("UrduStatusActivity", "Urdu Status Activity Shown", "Button Favourite Status Clicked");
                // Favourites are checked before any ad, so an empty store only shows a toast and
                // never shows an ad.
                hasFavourites = hasFavouriteStatus();

                if (hasFavourites) {
                    Intent intent;
                    // Same ad rule as the category taps: with billingStatus 0 and a loaded ad, the
                    // ad shows and the dismiss or failure callback opens Favourites.
                    if (billingStatus == 0) {
                        if (interstitialAd != null) {
                            interstitialAd.show(UrduStatusActivity.this);
                            loadInterstitialAd();
                            sourceType = "favourites";
                            return;
                        }
                        intent = new Intent(UrduStatusActivity.this, CategoryDetailActivity.class);
                    } else {
                        intent = new Intent(UrduStatusActivity.this, CategoryDetailActivity.class);
                    }


                    intent.putExtra("statusName", "Favourites");
                    startActivity(intent);
                } else {
                    Toast.makeText(UrduStatusActivity.this, "Favourite Post Not Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper is created per tap and searched with the field's current text as
                // typed, with no trimming.
                QuotesHelper dbHelper = new QuotesHelper(UrduStatusActivity.this);
                ArrayList<Quote> quotelist = dbHelper.searchQuotes(searchField.getText().toString());
                analytics.logWordSearch("UrduStatusActivity", "Urdu Status Activity Shown", "Status Searched : " + searchField.getText().toString());
                // The field is cleared in both branches, so each search starts from empty input.
                if (quotelist.size() > 0) {
                    searchField.setText("");
                    Intent intent = new Intent(getApplicationContext(), CategoryDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // putParcelableArrayList requires Quote to be Parcelable; the whole result
                    // list travels inside the intent extras.
                    bundle.putParcelableArrayList("data", quotelist);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    searchField.setText("");
                    Toast.makeText(UrduStatusActivity.this, "not data found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Creates a new PopupMenu on each tap, anchored to the tapped view, tries to force item icons,
     * then inflates keyboard_menu and routes clicks by item title.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        // Force the popup menu to show item icons through its hidden helper
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Scans the declared fields of PopupMenu's runtime class for the name; if none
                // matches, the loop ends and nothing is changed.
                if (field.getName().equals(popupFieldName)) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    // Resolves the helper's runtime class, then finds the public
                    // setForceShowIcon(boolean) on it and calls it with true.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(forceShowIconMethodName, boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            // Any reflection failure is only printed, and the menu is still inflated and shown
            // below.
            e.printStackTrace();
        }
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.keyboard_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Items are matched by exact title text, so a renamed or translated title matches
                // no branch; the click is still consumed, because true is returned.
                if (item.getTitle().equals("Rate Us")) {
                    rateApp();
                } else if (item.getTitle().equals("Share App")) {
                    shareApp();
                } else if (item.getTitle().equals("Privacy Policy")) {
                    Intent privacyIntent = new Intent(UrduStatusActivity.this, PrivacyPolicy.class);
                    startActivity(privacyIntent);
                } else if (item.getTitle().equals("About App")) {

                    // Shows the dialog built in onCreate; its OK button listener dismisses it.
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
