/*
 * Exercises the Urdu status screens against the bundled quotes database, installed before each
 * test. It covers the category grid with its favourites and search buttons, the detail list in
 * category, favourites and search modes, the share-image screen and the sticker editor. Activities
 * are opened through Robolectric and the main looper is drained, then started intents, toasts and
 * dialogs are read from shadows. FavouriteDbHelper seeds and counts favourites directly. A shadow
 * captures interstitial load callbacks so one test can hand in its own ads. One temporary
 * directory serves as external storage, so the shared image lands in a known public folder.
 */
package com.ellaren.urdu.english.roman.keyboard.offline;

import static android.content.Intent.EXTRA_INTENT;
import static android.content.Intent.EXTRA_TEXT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.CategoryDetailActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MainActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.PrivacyPolicy;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.ShareImageActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.StickerShareActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.UrduStatusActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.Quote;
import com.ellaren.urdu.english.roman.keyboard.offline.favourites.FavouriteDbHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

/** Urdu status grid, category detail (category, favourites, search), share image, Urdu editor. */
@RunWith(RobolectricTestRunner.class)
public class StatusScreensTest {

    /**
     * The two texts the bundled category 1 holds: one status with only Urdu text and one with only
     * Roman text, shown in that order.
     */
    private static final String URDU = "محبت ایک خوبصورت احساس ہے";
    private static final String ROMAN = "Mohabbat zindagi ko roshan karti hai";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same application as the screens, so the favourites it inserts are the ones they
     * read and it can count their deletions.
     */
    private final FavouriteDbHelper favourites = new FavouriteDbHelper(app);

    @Before
    public void installStatusDatabase() throws Exception {
        // Runs before every test, so each screen finds the quotes database installed.
        BundledDatabase.install("Quotes_Database.db");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Every detail screen here asks for status 2; the category id picks the rows, and id 0 with
     * the name Favourites opens the saved list.
     */
    private CategoryDetailActivity detail(String name, int categoryId) {
        return open(CategoryDetailActivity.class, new Intent(app, CategoryDetailActivity.class)
                .putExtra("statusName", name).putExtra("category_id", categoryId).putExtra("status_detail_id", 2));
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View row(Activity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so asking
        // for one off screen fails with NullPointerException.
        return ((RecyclerView) activity.findViewById(R.id.rvStatusDetail)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(Activity activity, int position, int button) {
        row(activity, position).findViewById(button).performClick();
        // Idles after the click so that toasts, dialogs and list refreshes posted by the handler
        // exist before the checks.
        idle();
    }

    private static void touch(View parent, int action, float x, float y) {
        // The down event is at time 0 and the up event at 50 ms, at the same point, so the pair
        // reads as a short tap rather than a drag.
        parent.dispatchTouchEvent(MotionEvent.obtain(0, action == MotionEvent.ACTION_UP ? 50 : 0, action, x, y, 0));
    }

    /** Picks a title in the screen's overflow menu and returns the activity it started, if any. */
    private static Intent choose(Activity activity, String title) {
        activity.findViewById(R.id.ivImageOptionMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // Matches by title, not by id; if no item has the title, nothing is clicked and the result
        // is whatever the activity started earlier, possibly null.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
            }
        }
        return next(activity);
    }

    private void checkMenu(Activity activity) {
        // The Play Store page that Rate Us must open and that the share text must end with.
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        Intent rate = choose(activity, "Rate Us");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(store), rate.getData());
        Intent share = choose(activity, "Share App").getParcelableExtra(EXTRA_INTENT);
        assertEquals("Share Urdu Keyboard App", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hi i am using this keyboard for Writing Urdu and english \n \n" + store, share.getStringExtra(EXTRA_TEXT));
        assertEquals(PrivacyPolicy.class.getName(), choose(activity, "Privacy Policy").getComponent().getClassName());
        // About App starts no activity; it shows a dialog whose OK button closes it.
        assertNull(choose(activity, "About App"));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.btnDialogAboutOk).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void urduStatusOpensCategoriesFavouritesAndSearchResults() {
        UrduStatusActivity status = open(UrduStatusActivity.class, new Intent(app, UrduStatusActivity.class));
        GridView grid = status.findViewById(R.id.simpleGridView);
        // The grid holds 24 categories; the second cell opens the detail screen with its own title
        // and category id 27.
        assertEquals(24, grid.getAdapter().getCount());
        grid.getChildAt(1).performClick();
        Intent category = next(status);
        assertEquals(CategoryDetailActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("دوستی", category.getStringExtra("statusName"));
        assertEquals(27, category.getIntExtra("category_id", 0));

        // With no favourites saved, the button only shows a toast; after one insert it opens the
        // detail screen in favourites mode.
        status.findViewById(R.id.btnFavouriteStatus).performClick();
        assertEquals("Favourite Post Not Available", ShadowToast.getTextOfLatestToast());
        assertNull(next(status));
        favourites.insertFavourite(1, 1, "پیار", "Ali", URDU, "");
        status.findViewById(R.id.btnFavouriteStatus).performClick();
        assertEquals("Favourites", next(status).getStringExtra("statusName"));

        EditText search = status.findViewById(R.id.edSearch);
        // Search passes its matches to the detail screen as a parcelable list under "data" and
        // clears the box; exactly one bundled quote contains this word.
        search.setText("محبت");
        status.findViewById(R.id.ivSearch).performClick();
        ArrayList<Quote> found = next(status).getParcelableArrayListExtra("data");
        assertEquals(1, found.size());
        assertEquals(URDU, found.get(0).getUrdu());
        assertEquals("", search.getText().toString());
        // A query with no match shows a toast and opens nothing.
        search.setText("zzz");
        status.findViewById(R.id.ivSearch).performClick();
        assertEquals("not data found", ShadowToast.getTextOfLatestToast());
        assertNull(next(status));
    }

    /** Keeps each interstitial load's callback, so a test can answer it with an ad of its own. */
    @Implements(InterstitialAd.class)
    public static class ShadowInterstitialLoad {
        /**
         * Static so that the shadow's static load can reach it. It outlives each test, so the test
         * that uses it clears it first; entries keep the order in which loads were started.
         */
        static final ArrayList<InterstitialAdLoadCallback> loads = new ArrayList<>();

        @Implementation
        protected static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
            // Only records the callback: no ad loads until a test calls onAdLoaded itself.
            loads.add(callback);
        }
    }

    /**
     * A test ad that counts show calls and keeps its content callback, so a test can dismiss it by
     * hand.
     */
    private static final class LoadedAd extends InterstitialAd {
        FullScreenContentCallback callback;
        int shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shown++;
        }
    }

    @Test
    @Config(shadows = ShadowInterstitialLoad.class)
    public void urduStatusKeepsTheNextAdThatLoadedWhileAnAdShowed() {
        // Cleared so that index 0 is the load this screen starts when it opens and index 1 is the
        // next load.
        ShadowInterstitialLoad.loads.clear();
        UrduStatusActivity status = open(UrduStatusActivity.class, new Intent(app, UrduStatusActivity.class));
        GridView grid = status.findViewById(R.id.simpleGridView);
        LoadedAd first = new LoadedAd();
        LoadedAd second = new LoadedAd();
        // The first ad arrives before any click, so the first cell's click shows the ad instead of
        // opening the category.
        ShadowInterstitialLoad.loads.get(0).onAdLoaded(first);
        grid.getChildAt(0).performClick();
        assertEquals(1, first.shown);
        // The next ad loads while the first is on screen; closing the first opens the category.
        ShadowInterstitialLoad.loads.get(1).onAdLoaded(second);
        // Dismissing the first ad then starts the category of the cell clicked first.
        first.callback.onAdDismissedFullScreenContent();
        assertEquals("پیار", next(status).getStringExtra("statusName"));
        // The second cell's click finds the ad that loaded while the first one showed, shows it
        // and starts nothing yet.
        grid.getChildAt(1).performClick();
        assertEquals(1, second.shown);
        assertNull(next(status));
    }

    @Test
    public void urduStatusMenuAndBack() {
        UrduStatusActivity status = open(UrduStatusActivity.class, new Intent(app, UrduStatusActivity.class));
        checkMenu(status);
        // Without the notification flag, back just finishes the screen.
        status.onBackPressed();
        assertTrue(status.isFinishing());

        // Opened from a notification: back clears the flag and starts the main screen afresh.
        OnsignalNotify.notifClickedForAdmobAds = true;
        UrduStatusActivity notified = open(UrduStatusActivity.class, new Intent(app, UrduStatusActivity.class));
        notified.onBackPressed();
        Intent main = next(notified);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertFalse(OnsignalNotify.notifClickedForAdmobAds);
    }

    @Test
    public void categoryDetailShowsCategoryRowsScrolledToTheStatusAndSearchResults() {
        // Room for one row and a half, so the scroll to status 2 (the second row) shows.
        RuntimeEnvironment.setQualifiers("w320dp-h300dp");
        CategoryDetailActivity category = detail("پیار", 1);
        assertEquals("پیار", text(category.findViewById(R.id.tvTitle)));
        RecyclerView list = category.findViewById(R.id.rvStatusDetail);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first fully visible row is position 1, so the list did scroll to the second row,
        // which holds status 2.
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertEquals(URDU, text(row(category, 0).findViewById(R.id.tvStatusDetailUrdu)));
        // Each row shows one text view and hides the other, depending on which text the quote has:
        // row 0 only Urdu, row 1 only Roman.
        assertEquals(View.GONE, row(category, 0).findViewById(R.id.tvStatusDetailEngRom).getVisibility());
        assertEquals(ROMAN, text(row(category, 1).findViewById(R.id.tvStatusDetailEngRom)));
        assertEquals(View.GONE, row(category, 1).findViewById(R.id.tvStatusDetailUrdu).getVisibility());

        ArrayList<Quote> found = new ArrayList<>();
        // Search results handed in directly under "data": the title becomes "Status Detail" and
        // the rows come from the list, not from a category.
        found.add(new Quote(3, 27, "Ali", "سچا دوست", ""));
        CategoryDetailActivity search = open(CategoryDetailActivity.class,
                new Intent(app, CategoryDetailActivity.class).putParcelableArrayListExtra("data", found));
        assertEquals("Status Detail", text(search.findViewById(R.id.tvTitle)));
        assertEquals("سچا دوست", text(row(search, 0).findViewById(R.id.tvStatusDetailUrdu)));
    }

    @Test
    public void categoryRowButtonsSendCopyShareFavouriteAndOpenTheEditor() {
        CategoryDetailActivity category = detail("پیار", 1);
        // Both send buttons target a fixed package name and carry the row's shown text: Urdu for
        // row 0, Roman for row 1.
        tap(category, 0, R.id.ivWhatsApp);
        Intent whatsApp = next(category);
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(URDU, whatsApp.getStringExtra(EXTRA_TEXT));
        tap(category, 1, R.id.ivFacebookMessenger);
        Intent messenger = next(category);
        assertEquals("com.facebook.orca", messenger.getPackage());
        assertEquals(ROMAN, messenger.getStringExtra(EXTRA_TEXT));

        // The first tap saves the row and swaps its star image; a second tap on the same row only
        // shows a toast, so one saved row remains.
        tap(category, 0, R.id.ivFavourite);
        assertEquals("Added To Favourite", ShadowToast.getTextOfLatestToast());
        View star = row(category, 0).findViewById(R.id.ivFavourite);
        assertEquals(R.drawable.status_favourite_icon, shadowOf(star.getBackground()).getCreatedFromResId());
        tap(category, 0, R.id.ivFavourite);
        assertEquals("Already Added To Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(1, favourites.getFavourites().size());

        // Copy puts the row's Urdu text on the system clipboard and confirms with a toast.
        tap(category, 0, R.id.ivCopyClipBoard);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals(URDU, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Status Copied To Clipboard", ShadowToast.getTextOfLatestToast());

        // Share wraps an ACTION_SEND intent, with subject and the row's text, in a chooser.
        tap(category, 1, R.id.ivShare);
        Intent chooser = next(category);
        assertEquals("Share using ...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(EXTRA_INTENT);
        assertEquals("Share Status", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(ROMAN, share.getStringExtra(EXTRA_TEXT));

        // The editor gets the row's text and the language tag "urdu" for row 0; row 1 passes its
        // Roman text.
        tap(category, 0, R.id.ivShareToUrduEditor);
        Intent editor = next(category);
        assertEquals(StickerShareActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(URDU, editor.getStringExtra("statusTextToUrduEditor"));
        assertEquals("urdu", editor.getStringExtra("statusClikedIsUrduOrEngish"));
        tap(category, 1, R.id.ivShareToUrduEditor);
        assertEquals(ROMAN, next(category).getStringExtra("statusTextToUrduEditor"));
    }

    @Test
    public void missingWhatsAppOpensItsStorePageAndMissingMessengerToasts() {
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so
        // both apps look uninstalled; only the store intent below is given a handler.
        shadowOf(app).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, browser);

        CategoryDetailActivity category = detail("پیار", 1);
        tap(category, 0, R.id.ivWhatsApp);
        // The store intent's data must match exactly, including the http scheme.
        assertEquals(store.getData(), next(category).getData());
        tap(category, 0, R.id.ivFacebookMessenger);
        // This button has no store fallback: a toast, and no activity is started.
        assertEquals("Please Install Facebook Messenger", ShadowToast.getTextOfLatestToast());
        assertNull(next(category));
    }

    @Test
    public void favouritesModeAsksBeforeDeletingAndClosesWhenEmpty() {
        favourites.insertFavourite(1, 1, "پیار", "Ali", URDU, "");
        favourites.insertFavourite(2, 1, "پیار", "Sara", "", ROMAN);
        // Favourites mode: the star becomes a delete icon, and each delete asks for confirmation
        // first.
        CategoryDetailActivity saved = detail("Favourites", 0);
        assertEquals("Favourites", text(saved.findViewById(R.id.tvTitle)));
        assertEquals(R.drawable.status_delete, shadowOf(row(saved, 0).findViewById(R.id.ivFavourite).getBackground()).getCreatedFromResId());

        tap(saved, 0, R.id.ivFavourite);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete this item?", text(ask.findViewById(R.id.tvMessage)));
        // Cancel closes the dialog and both rows stay saved.
        ask.findViewById(R.id.tvCancel).performClick();
        assertFalse(ask.isShowing());
        assertEquals(2, favourites.getFavourites().size());

        tap(saved, 0, R.id.ivFavourite);
        assertEquals("Delete", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvSetting)));
        // Confirming removes the first row, leaving status 2 as the only favourite; the list
        // refreshes to show its Roman text, and the screen stays open while a row remains.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSetting).performClick();
        idle();
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, favourites.getFavourites().get(0).getStatusId());
        assertEquals(ROMAN, text(row(saved, 0).findViewById(R.id.tvStatusDetailEngRom)));
        assertFalse(saved.isFinishing());

        tap(saved, 0, R.id.ivFavourite);
        // Deleting the last favourite leaves none, and the screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSetting).performClick();
        assertTrue(favourites.getFavourites().isEmpty());
        assertTrue(saved.isFinishing());
    }

    @Test
    public void categoryDetailMenuAndBackArrow() {
        CategoryDetailActivity category = detail("پیار", 1);
        checkMenu(category);
        category.findViewById(R.id.ivBackArrow).performClick();
        assertTrue(category.isFinishing());
    }

    @Test
    public void shareImageControlsChangeTheTextAndTabsSwitchPanels() {
        ShareImageActivity share = open(ShareImageActivity.class, new Intent(app, ShareImageActivity.class).putExtra("statusTextShare", URDU));
        TextView text = share.findViewById(R.id.tvWordEng);
        // Sizes are compared in pixels: the sp value times scaledDensity.
        float sp = app.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(URDU, text.getText().toString());
        assertEquals(16 * sp, text.getTextSize(), 0.01);
        ((SeekBar) share.findViewById(R.id.skTextSize)).setProgress(10);
        assertEquals(26 * sp, text.getTextSize(), 0.01);
        assertEquals("Text Size : 26", text(share.findViewById(R.id.tvTextSize)));
        ((SeekBar) share.findViewById(R.id.skTextShadow)).setProgress(4);
        assertEquals(4f, text.getShadowDx(), 0);
        assertEquals(3f, text.getShadowRadius(), 0);

        RecyclerView circles = share.findViewById(R.id.rvColorCircles);
        View shadow = share.findViewById(R.id.lnShadow);
        View size = share.findViewById(R.id.lnTextSizeTextCategory);
        // Each tab icon shows its own panel and hides the one shown before.
        share.findViewById(R.id.ivTextShadow).performClick();
        assertEquals(View.VISIBLE, shadow.getVisibility());
        assertEquals(View.GONE, size.getVisibility());
        share.findViewById(R.id.ivTextColour).performClick();
        assertEquals(View.VISIBLE, circles.getVisibility());
        assertEquals(View.GONE, shadow.getVisibility());
        // Idles so the colour list lays out its six circles before one is touched.
        idle();

        assertEquals(6, circles.getAdapter().getItemCount());
        // Child 3 is the fourth laid-out circle, which is adapter position 3 while the list starts
        // at its first item.
        View red = circles.getChildAt(3);
        float x = red.getLeft() + red.getWidth() / 2f;
        float y = red.getTop() + red.getHeight() / 2f;
        touch(circles, MotionEvent.ACTION_DOWN, x, y);
        touch(circles, MotionEvent.ACTION_UP, x, y);
        idle();
        // Tapping the circle gives the text that colour and the circle the highlight border; the
        // next circle keeps the plain border.
        assertEquals(0xFFD50000, text.getCurrentTextColor());
        assertEquals(0xFF0D88D6, ((CircleImageView) circles.getChildAt(3).findViewById(R.id.circleImageview)).getBorderColor());
        assertEquals(0xFF616161, ((CircleImageView) circles.getChildAt(4).findViewById(R.id.circleImageview)).getBorderColor());

        share.findViewById(R.id.ivTextInfo).performClick();
        assertEquals(View.VISIBLE, size.getVisibility());
        assertEquals(View.GONE, circles.getVisibility());
    }

    @Test
    public void shareImageSharesWhenAllowedAsksOtherwiseAndOffersSettingsWhenRefused() {
        String write = Manifest.permission.READ_MEDIA_IMAGES; // the storage permission of Android 13+
        Intent intent = new Intent(app, ShareImageActivity.class).putExtra("statusTextShare", URDU);
        shadowOf(app).grantPermissions(write);
        ShareImageActivity share = open(ShareImageActivity.class, intent);
        // With the permission granted, the tap writes the image and starts a chooser at once.
        share.findViewById(R.id.tvShareImage).performClick();
        Intent chooser = next(share);
        assertEquals("Share images...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The file the share writes, under DCIM of the temporary external storage set before each
        // test.
        File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/UrduKeyboard/Image-ShareStatusOfDay.png");
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be the FileProvider content URI for that file under this package's
        // ".fileprovider" authority.
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", image), stream);
        assertTrue(image.length() > 0);
        // The receiver may read the content address and finds the file behind it.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Queried through the app's content resolver, which reaches the FileProvider and answers
        // with the name and size columns.
        try (Cursor file = app.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(image.getName(), file.getString(file.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(image.length(), file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        share.findViewById(R.id.ivBackArrow).performClick();
        assertTrue(share.isFinishing());

        // Now denied: the tap requests the permission with request code 1 instead of sharing.
        shadowOf(app).denyPermissions(write);
        ShareImageActivity asking = open(ShareImageActivity.class, intent);
        asking.findViewById(R.id.tvShareImage).performClick();
        assertEquals(1, shadowOf(asking).getLastRequestedPermission().requestCode);
        assertEquals(write, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        // Refused for good (no rationale left): a dialog leads to the app's settings page.
        asking.onRequestPermissionsResult(1, new String[]{write}, new int[]{-1});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The settings page is started for a result, with the URI "package:" followed by this
        // package's name; -1 in the result above is PackageManager.PERMISSION_DENIED.
        Intent settings = shadowOf(asking).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());

        // Refused once, and the system may still ask again: the screen closes.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(write, true);
        // The same denied result, now with a rationale available: the screen finishes and shows no
        // dialog.
        asking.onRequestPermissionsResult(1, new String[]{write}, new int[]{-1});
        assertTrue(asking.isFinishing());
    }

    @Test
    public void urduEditorShowsTheStatusAsAStickerAndStopsAtItsFirstColour() {
        Intent intent = new Intent(app, StickerShareActivity.class).putExtra("statusTextToUrduEditor", URDU);
        // Created, started and made visible but not resumed, so resume runs only later, inside
        // assertThrows.
        ActivityController<StickerShareActivity> controller = Robolectric.buildActivity(StickerShareActivity.class, intent).create().start().visible();
        idle();
        StickerShareActivity editor = controller.get();
        // A new sticker starts unlocked, so touches reach its icons.
        assertFalse(editor.stickerView.isLocked());

        // The edit icon sits on the left-bottom corner of the sticker, which is centred on the view.
        float x = (editor.stickerView.getWidth() - editor.textSticker.getWidth()) / 2f;
        float y = (editor.stickerView.getHeight() + editor.textSticker.getHeight()) / 2f;
        // A down event alone is enough: the edit icon opens the text box filled with the status.
        touch(editor.stickerView, MotionEvent.ACTION_DOWN, x, y);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lnEdTextShare).getVisibility());
        assertEquals(URDU, text(editor.findViewById(R.id.edTextShare)));

        // Its colour lists are blank: the first resume parses "" and stops there.
        assertThrows(StringIndexOutOfBoundsException.class, controller::resume);
        assertTrue(editor.firstResume);
    }

    // ---- Share permissions on Android 13+, the shared image's folder, the editor's text ----

    /**
     * One external storage for the run, holding the public folders (DCIM ...) as on a device: the
     * file provider reads its external-path root once, and the host would give each test a new
     * root and keep the public folders apart from it. Each test starts with no shared image, as
     * on a fresh root.
     */
    private static Path externalStorage;

    @Before
    public void publicFoldersInTheExternalStorage() throws Exception {
        if (externalStorage == null) {
            externalStorage = Files.createTempDirectory("external-storage");
        }
        // The private root and the public folders point at the same directory, so DCIM lies inside
        // the provider's external-path root.
        ShadowEnvironment.setExternalStorageDirectory(externalStorage);
        ShadowEnvironment.setExternalStoragePublicDirectory(externalStorage);
        Files.deleteIfExists(externalStorage.resolve("DCIM/Camera/UrduKeyboard/Image-ShareStatusOfDay.png"));
    }

    /** Touches the edit icon on the left-bottom corner of the editor's centred sticker. */
    private static void tapEditIcon(StickerShareActivity editor) {
        // For example, with a 300 px wide view and a 100 px wide sticker, x = (300 - 100) / 2 =
        // 100, the sticker's left edge; y adds half the sticker's height to the view's centre,
        // which is its bottom edge.
        float x = (editor.stickerView.getWidth() - editor.textSticker.getWidth()) / 2f;
        float y = (editor.stickerView.getHeight() + editor.textSticker.getHeight()) / 2f;
        touch(editor.stickerView, MotionEvent.ACTION_DOWN, x, y);
    }

    private StickerShareActivity editorWithAppliedText(String typed) {
        Intent intent = new Intent(app, StickerShareActivity.class).putExtra("statusTextToUrduEditor", URDU);
        // Not resumed, so the resume step that the earlier test expects to throw never runs here.
        StickerShareActivity editor = Robolectric.buildActivity(StickerShareActivity.class, intent).create().start().visible().get();
        idle();
        tapEditIcon(editor);
        ((EditText) editor.findViewById(R.id.edTextShare)).setText(typed);
        // Done applies the typed text to the sticker and hides the edit box.
        editor.findViewById(R.id.ivDone).performClick();
        return editor;
    }

    @Test
    public void urduEditorShareOnAndroid13AsksForTheImagesPermission() {
        StickerShareActivity editor = editorWithAppliedText("نئی تحریر");
        editor.findViewById(R.id.tvShareImageButton).performClick();
        // The request must name exactly one permission, READ_MEDIA_IMAGES.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, shadowOf(editor).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void urduEditorOpensAgainWithTheAppliedText() {
        StickerShareActivity editor = editorWithAppliedText("نئی تحریر");
        assertEquals(View.GONE, editor.findViewById(R.id.lnEdTextShare).getVisibility());
        // Tapping the icon again refills the box with the applied text, not the original status.
        tapEditIcon(editor);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lnEdTextShare).getVisibility());
        assertEquals("نئی تحریر", text(editor.findViewById(R.id.edTextShare)));
    }
}
