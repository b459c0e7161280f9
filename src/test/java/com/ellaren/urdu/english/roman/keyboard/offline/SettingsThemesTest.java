/*
 * Drives the settings and keyboard-themes screens under Robolectric and checks that their choices
 * land in AppPreferences and reach the SoftKeyboard service started through ImeHarness. The tests
 * read a toggle's state from its image: a view counts as checked when its background was inflated
 * from check_toggle. Other tests cover the overflow menu and back behaviour that both screens
 * share, including the route back to MainActivity after a notification. They also cover the
 * adaptive banner and its removal once billing is set, the themes list's marking, and the rebuilt
 * keyboard view. Screens are opened through open, which drains the main looper first.
 */
package com.ellaren.urdu.english.roman.keyboard.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputType;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.*;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsThemesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);
    /**
     * Play Store page of this package; Rate Us must open exactly this URL.
     */
    private final String play = "https://play.google.com/store/apps/details?id=" + app.getPackageName();

    /**
     * setup() takes the activity through create, start, resume and visible; the idle then runs any
     * work posted meanwhile, such as list layout.
     */
    private <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Gives the drawable resource id that a view's background was inflated from, which is how
     * these tests read a toggle or theme button's state.
     */
    private static int image(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void click(Activity activity, int... ids) {
        for (int id : ids) activity.findViewById(id).performClick();
    }

    private ImeHarness typeInTextField(String letters) {
        // A new harness on each call, so settings changed since the last call take effect in the
        // keyboard that starts here.
        ImeHarness ime = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
        ime.type(letters);
        return ime;
    }

    private static boolean checked(Activity screen, int id) {
        return image(screen.findViewById(id)) == R.drawable.check_toggle;
    }

    @Test
    public void settingsTogglesFlipTheirSavedValueAndCheckImage() {
        SettingsActivity settings = open(SettingsActivity.class);
        // Fresh-install defaults: sound and vibrate off, notification and suggestion on.
        assertFalse(checked(settings, R.id.ckSound) || checked(settings, R.id.ckVibrate));
        assertTrue(checked(settings, R.id.ckNotification) && checked(settings, R.id.ckSuggestion));
        // One click flips each toggle, giving 1, 1, 0, 0 in the order sound, vibrate,
        // notification, suggestion, and swapping every image.
        click(settings, R.id.ckSound, R.id.ckVibrate, R.id.ckNotification, R.id.ckSuggestion);
        assertEquals(List.of(1, 1, 0, 0), List.of(prefs.getSound(), prefs.getVibrate(), prefs.getNotification(), prefs.getSuggestion()));
        assertTrue(checked(settings, R.id.ckSound) && checked(settings, R.id.ckVibrate));
        assertFalse(checked(settings, R.id.ckNotification) || checked(settings, R.id.ckSuggestion));
        // With suggestions off, both rows of suggestion languages are hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.lnEnglishUrdu).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.lnRomanUrdu).getVisibility());

        // Suggestions back on shows the Roman Urdu row. Roman Urdu sets englishRoman to 1 and
        // English Urdu sets it to 0, and only the chosen box is marked, so the two act as a pair
        // of radio buttons.
        click(settings, R.id.ckSuggestion, R.id.ckRomanUrduSuggestion);
        assertEquals(1, prefs.getSuggestion());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.lnRomanUrdu).getVisibility());
        assertEquals(1, prefs.getEnglishRoman());
        assertTrue(checked(settings, R.id.ckRomanUrduSuggestion) && !checked(settings, R.id.ckEnglishUrduSuggestion));
        click(settings, R.id.ckEnglishUrduSuggestion);
        assertEquals(0, prefs.getEnglishRoman());
        assertTrue(checked(settings, R.id.ckEnglishUrduSuggestion) && !checked(settings, R.id.ckRomanUrduSuggestion));
    }

    @Test
    public void keySoundAndVibrationSetInSettingsReachTheKeyboard() {
        // Robolectric plays no audio: it must be told the click clip's length to create its player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        SettingsActivity settings = open(SettingsActivity.class);
        Vibrator vibrator = app.getSystemService(Vibrator.class);

        // Each toggle is clicked twice and ends off, as it started, so the key press must neither
        // start the click player nor vibrate.
        click(settings, R.id.ckSound, R.id.ckVibrate, R.id.ckSound, R.id.ckVibrate);
        typeInTextField("a");
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(SoftKeyboard.clickPlayer).getState());
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        // Both on: a key press starts SoftKeyboard's static click player and vibrates for 24 ms.
        click(settings, R.id.ckSound, R.id.ckVibrate);
        typeInTextField("a");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(SoftKeyboard.clickPlayer).getState());
        assertEquals(24, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void suggestionSettingsReachTheKeyboard() throws Exception {
        // The suggestion lookup needs the bundled dictionary database installed first.
        BundledDatabase.install("dictionary.db");
        // AsyncTask work then runs inline on the caller's thread, so suggestions are already in
        // the container when typing returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Saved before any keyboard starts; with it the view later shows englishKeyboard.
        prefs.setKeyboardType(1);
        SettingsActivity settings = open(SettingsActivity.class);

        // Picks Roman Urdu suggestions, then turns suggestions off, since they start on, so typing
        // "dil" fills no suggestion.
        click(settings, R.id.ckRomanUrduSuggestion, R.id.ckSuggestion);
        ImeHarness ime = typeInTextField("dil");
        assertEquals(0, ime.service.suggestionContainer.getChildCount());

        // Suggestions back on: the same letters must put the dictionary's word first in the
        // container.
        click(settings, R.id.ckSuggestion);
        ime = typeInTextField("dil");
        assertEquals(SoftKeyboard.englishKeyboard, SoftKeyboard.keyboardView.getKeyboard());
        assertEquals("دل", ((TextView) ime.service.suggestionContainer.getChildAt(0)).getText().toString());
    }

    /**
     * Shared by both screens. It checks each overflow item, then the back arrow, then a new
     * instance opened with both notification flags set, where back must start MainActivity in a
     * cleared task and reset the flags.
     */
    private void assertMenuAndBack(Activity screen, boolean hasMoreApps) {
        screen.findViewById(R.id.ivImageOptionMenu).performClick();
        // The popup's listener is called directly with each item, not by tapping the shown popup.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener menu = shadowOf(popup).getOnMenuItemClickListener();
        Menu items = popup.getMenu();
        menu.onMenuItemClick(items.findItem(R.id.menuRateUs));
        assertEquals(play, shadowOf(screen).getNextStartedActivity().getDataString());
        menu.onMenuItemClick(items.findItem(R.id.menuShareApp));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        menu.onMenuItemClick(items.findItem(R.id.menuPrivacyPolicy));
        assertEquals(PrivacyPolicy.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Settings offers More Apps in this place, which opens a Play Store developer page; the
        // themes screen has About App instead, which shows a dialog that its OK button closes.
        menu.onMenuItemClick(items.findItem(hasMoreApps ? R.id.menuMoreApps : R.id.menuAboutApp));
        if (hasMoreApps) {
            assertEquals("https://play.google.com/store/apps/developer?id=SampleStudio", shadowOf(screen).getNextStartedActivity().getDataString());
        } else {
            Dialog about = ShadowDialog.getLatestDialog();
            assertTrue(about.isShowing());
            about.findViewById(R.id.btnDialogAboutOk).performClick();
            assertFalse(about.isShowing());
        }

        // With no notification flags set, the back arrow just finishes the screen and starts
        // nothing.
        screen.findViewById(R.id.ivBackArrow).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Opened from a notification (notifClickedForAdmobAds): back starts the main screen in a new task.
        OnsignalNotify.notifClickedSplash = true;
        OnsignalNotify.notifClickedForAdmobAds = true;
        // Opens a new instance of the same screen class after the flags are set.
        Activity again = open(screen.getClass());
        again.onBackPressed();
        Intent main = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertFalse(OnsignalNotify.notifClickedSplash || OnsignalNotify.notifClickedForAdmobAds);
    }

    @Test
    public void settingsMenuAndBack() {
        assertMenuAndBack(open(SettingsActivity.class), true);
    }

    @Test
    public void themesMenuAndBack() {
        assertMenuAndBack(open(KeyboardThemesActivity.class), false);
    }

    @Test
    public void settingsBannerLoadsThroughAdHelperAndShowsNothing() {
        // The banner container gets one AdView, but no ad arrives in the test, so the container
        // stays at zero height.
        LinearLayout banner = open(SettingsActivity.class).findViewById(R.id.lnAdaptiveBanner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(0, banner.getHeight());

        // Billing set to 1: a newly opened settings screen adds no AdView at all.
        prefs.setAppBilling(1);
        assertEquals(0, ((LinearLayout) open(SettingsActivity.class).findViewById(R.id.lnAdaptiveBanner)).getChildCount());
    }

    /**
     * Null for rows the RecyclerView has not laid out, such as rows scrolled off screen.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void themesListShowsTheSavedThemeMarkedAndScrolledTo() {
        // With theme 20 saved, the list scrolls so that row 20 is laid out and row 0 is not.
        prefs.setThemeNumber(20);
        RecyclerView list = open(KeyboardThemesActivity.class).findViewById(R.id.rvThemes);
        // 25 themes in all, positions 0 to 24.
        assertEquals(25, list.getAdapter().getItemCount());
        assertNull(row(list, 0));
        assertEquals("Pak Sar Zameen", ((TextView) row(list, 20).findViewById(R.id.tvTextTheme)).getText().toString());
        assertEquals(R.drawable.selected_theme_button, image(row(list, 20).findViewById(R.id.btnApplyTheme)));
        // Row 19 is laid out too but shows the plain apply button, so only the saved theme is
        // marked.
        assertEquals(R.drawable.apply_theme, image(row(list, 19).findViewById(R.id.btnApplyTheme)));
    }

    @Test
    public void pickingAThemeSavesAndMarksItAndTheKeyboardsNextInputViewUsesIt() {
        // inputViewCount is static, so it is zeroed here to count only this test's input views.
        SoftKeyboard.inputViewCount = 0;
        ImeHarness ime = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
        // The first input view is built from the layout tagged kb1, and the counter reads 1.
        assertEquals("kb1", ime.service.inputView.getTag());
        assertEquals(1, SoftKeyboard.inputViewCount);

        RecyclerView list = open(KeyboardThemesActivity.class).findViewById(R.id.rvThemes);
        View third = row(list, 2);
        // A down and an up event 50 ms apart at the centre of row 2 are dispatched to the list, as
        // a finger tap would be.
        float x = third.getLeft() + third.getWidth() / 2f, y = third.getTop() + third.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, prefs.getThemeNumber());
        // Picking theme 2 saves it, resets the static counter to 0 and moves the selected image
        // from row 0 to row 2.
        assertEquals(0, SoftKeyboard.inputViewCount);
        assertEquals(R.drawable.selected_theme_button, image(row(list, 2).findViewById(R.id.btnApplyTheme)));
        assertEquals(R.drawable.apply_theme, image(row(list, 0).findViewById(R.id.btnApplyTheme)));

        // The next onStartInputView builds a new input view, and theme 2 gives the layout tagged
        // kb3.
        ime.service.onStartInputView(ime.field, false);
        assertEquals("kb3", ime.service.inputView.getTag());
    }
}
