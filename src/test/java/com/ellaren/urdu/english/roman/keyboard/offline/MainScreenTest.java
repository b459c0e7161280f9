/*
 * Robolectric tests of the main screen: the quote database install, the status of the day and its
 * daily alarm, the buttons and menu, the share and exit dialogs, and the remove-ads flow. Each
 * test opens the activity through open, which also drains the main looper, then clicks views or
 * menu items and reads the started intent, the latest toast or dialog, preferences or the
 * database. The stored word id chooses the status shown, so tests set it through PreferenceStore
 * before opening. PickerShadow is applied to every test in the class and counts input-method
 * picker requests.
 */
package com.ellaren.urdu.english.roman.keyboard.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.*;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.PreferenceStore;
import com.ellaren.urdu.english.roman.keyboard.offline.broadcastReceivers.NotificationReceiver;
import com.ellaren.urdu.english.roman.keyboard.offline.database.QuotesHelper;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.Quote;
import com.ellaren.urdu.english.roman.keyboard.offline.favourites.FavouriteDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Applies PickerShadow to every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenTest.PickerShadow.class)
public class MainScreenTest {

    /** Counts input method picker calls (the framework sends them to a system service absent here). */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static, so it keeps its value from test to test; a test must reset it before counting.
         */
        static int pickers;

        @Implementation
        protected void showInputMethodPicker() {
            pickers++;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The store page address for this package, which the rate and share actions are expected to
     * use.
     */
    private final String play = "https://play.google.com/store/apps/details?id=" + app.getPackageName();

    private MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains work that onCreate and onResume posted, so views and preferences are settled
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the intent the click started, or null if it started none.
     */
    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void onCreateInstallsTheQuotesShowsDateAndStatusOfTheDayAndSetsTheDailyAlarm() throws Exception {
        File db = app.getDatabasePath("Quotes_Database.db");
        db.getParentFile().mkdirs();
        // Three bytes that are not a usable database; after opening, the stored database version
        // status must be 5 and word id 2's status must be shown.
        Files.write(db.toPath(), new byte[]{1, 2, 3});
        new PreferenceStore(app).setWordId(2);
        MainActivity main = open();
        assertEquals(5, new AppPreferences(app).getDatabaseVersionStatus());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), text(main, R.id.tvStatusDate));
        assertEquals("Mohabbat zindagi ko roshan karti hai", text(main, R.id.tvStatus));

        // The daily alarm must be an RTC_WAKEUP alarm aimed at NotificationReceiver for 10:00
        // tomorrow; Calendar.add carries a year-end date into the new year.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(NotificationReceiver.class.getName(), screen(shadowOf(alarm.operation).getSavedIntent()));
        Calendar at = Calendar.getInstance(), tomorrow = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals("10:00", String.format(Locale.US, "%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));

        // No file and no stored status: the file is copied, a random status shown and its id stored.
        db.delete();
        // A word id of 0 counts as none: a random nonzero id is stored and its Urdu text is shown,
        // or the Roman text when the Urdu is empty.
        new PreferenceStore(app).setWordId(0);
        main = open();
        int id = new PreferenceStore(app).getWordId(0);
        assertNotEquals(0, id);
        Quote quote = new QuotesHelper(app).getDetailById(id);
        assertEquals(quote.getUrdu().isEmpty() ? quote.getRoman() : quote.getUrdu(), text(main, R.id.tvStatus));
    }

    @Test
    public void buttonsOpenTheirScreensTheShareChooserAndThePlayPage() {
        MainActivity main = open();
        assertEquals(KeyboardThemesActivity.class.getName(), screen(click(main, R.id.btnSetThemes)));
        assertEquals(SettingsActivity.class.getName(), screen(click(main, R.id.btnSettings)));
        assertEquals(StickerShareActivity.class.getName(), screen(click(main, R.id.lnUrduEditor)));
        assertEquals(UrduStatusActivity.class.getName(), screen(click(main, R.id.lnUrduStatus)));
        // The share button starts a chooser whose wrapped intent carries the text ending with the
        // store address.
        Intent share = click(main, R.id.btnShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(play));
        assertEquals(play, click(main, R.id.btnRateUs).getDataString());
    }

    @Test
    public void disableShowsTheInputMethodPickerOnlyWhenTheKeyboardIsEnabled() {
        MainActivity main = open();
        // Reset here because the counter is static.
        PickerShadow.pickers = 0;
        main.findViewById(R.id.btnDisable).performClick();
        // With no keyboard enabled the button must not open the picker.
        assertEquals(0, PickerShadow.pickers);
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), SoftKeyboard.class.getName(), "Urdu Keyboard", null);
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(List.of(ime));
        main.findViewById(R.id.btnDisable).performClick();
        assertEquals(1, PickerShadow.pickers);
    }

    @Test
    public void noAdsBuysThroughTheBillingClientOrSaysAdsAlreadyRemoved() {
        open().findViewById(R.id.btnNoAds).performClick();
        // With billing at 0 the click goes to the purchase flow, so no already-removed toast
        // appears and billing stays 0.
        assertNotEquals("Ads Already Removed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new AppPreferences(app).getAppBilling());

        new AppPreferences(app).setAppBilling(1);
        open().findViewById(R.id.btnNoAds).performClick();
        assertEquals("Ads Already Removed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusTextOpensItsCategoryCopyFillsTheClipboardAndFavouriteAddsOnce() {
        // Word id 3 must lead to category 27, the name asserted below and the same id as the
        // detail extra.
        new PreferenceStore(app).setWordId(3);
        MainActivity main = open();
        Intent category = click(main, R.id.tvStatus);
        assertEquals(CategoryDetailActivity.class.getName(), screen(category));
        assertEquals("دوستی", category.getStringExtra("statusName"));
        assertEquals(27, category.getIntExtra("category_id", 0));
        assertEquals(3, category.getIntExtra("status_detail_id", 0));

        main.findViewById(R.id.ivCopyToClipBoard).performClick();
        assertEquals(text(main, R.id.tvStatus), app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals("Status Copied To Clipboard", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.ivAddToFavourite).performClick();
        assertTrue(new FavouriteDbHelper(app).isFavourite(3));
        // A second tap must not add a duplicate: the toast says so and the list still holds one
        // entry.
        main.findViewById(R.id.ivAddToFavourite).performClick();
        assertEquals("Already Added To Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new FavouriteDbHelper(app).getFavourites().size());
    }

    @Test
    public void aStoredStatusIdTheDatabaseNoLongerHoldsGivesWayToANewStatusOfTheDay() {
        // Id 99 is not in the database, so a new id is stored and the category intent carries that
        // id.
        new PreferenceStore(app).setWordId(99);
        MainActivity main = open();
        Intent category = click(main, R.id.tvStatus);
        int id = new PreferenceStore(app).getWordId(0);
        assertEquals(id, category.getIntExtra("status_detail_id", 0));
        Quote quote = new QuotesHelper(app).getDetailById(id);
        assertEquals(quote.getUrdu().isEmpty() ? quote.getRoman() : quote.getUrdu(), text(main, R.id.tvStatus));
    }

    @Test
    public void shareDialogSharesTheStatusAsTextOrOpensShareImage() {
        new PreferenceStore(app).setWordId(4);
        MainActivity main = open();
        main.findViewById(R.id.ivShareText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.lnDialogOnlyText).performClick();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Word id 4's text; the text option shares it and closes the dialog.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Achay dost zindagi ka tohfa hain"));
        assertFalse(dialog.isShowing());

        main.findViewById(R.id.ivShareText).performClick();
        // Reuses the dialog from the first tap, so the activity must show the same Dialog instance
        // again.
        dialog.findViewById(R.id.lnDialogTextBg).performClick();
        Intent image = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), screen(image));
        assertEquals("Achay dost zindagi ka tohfa hain", image.getStringExtra("statusTextShare"));
    }

    @Test
    public void menuRatesSharesOpensPrivacyPolicyAndTheAboutDialog() {
        MainActivity main = open();
        main.findViewById(R.id.ivImageOptionMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly, without a real popup, to act as a tap on each item.
        PopupMenu.OnMenuItemClickListener menu = shadowOf(popup).getOnMenuItemClickListener();
        Menu items = popup.getMenu();
        menu.onMenuItemClick(items.findItem(R.id.menuRateUs));
        assertEquals(play, shadowOf(main).getNextStartedActivity().getDataString());
        menu.onMenuItemClick(items.findItem(R.id.menuShareApp));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        menu.onMenuItemClick(items.findItem(R.id.menuPrivacyPolicy));
        assertEquals(PrivacyPolicy.class.getName(), screen(shadowOf(main).getNextStartedActivity()));
        menu.onMenuItemClick(items.findItem(R.id.menuAboutApp));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.btnDialogAboutOk).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void backShowsTheExitDialogWhoseNoClosesItAndRateUsOpensThePlayPage() {
        // Its Yes ends the process (System.exit), so it is not clicked here.
        MainActivity main = open();
        // Back must show the exit dialog and leave the activity running.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(main.isFinishing());
        exit.findViewById(R.id.tvNo).performClick();
        assertFalse(exit.isShowing());

        main.onBackPressed();
        // The same exit dialog is shown again; Rate Us opens the store page and closes it.
        exit.findViewById(R.id.tvRateUs).performClick();
        assertEquals(play, shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(exit.isShowing());
    }

    @Test
    public void removeAdsExtraRunsTheNoAdsActionOnceAboutTwoSecondsAfterResume() {
        new AppPreferences(app).setAppBilling(1);
        // Billing 1 with the RmoveAdsKey extra set to 1 makes the delayed action show the
        // already-removed toast.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("RmoveAdsKey", 1)).setup();
        // Clears toasts from setup so only the delayed action's toast counts.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(ShadowToast.getTextOfLatestToast());
        // Nothing by 1500 ms and the toast by 2100 ms puts the delay in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("Ads Already Removed", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A second resume must not run the action again within 3000 ms.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
