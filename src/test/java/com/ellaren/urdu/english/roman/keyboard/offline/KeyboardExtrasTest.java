/*
 * Exercises the keyboard service's extra features end to end under Robolectric: the emoji pages,
 * voice typing with its network and permission branches, click sound and vibration, long press and
 * sliding touches, swipe gestures, the banner row's showing rhythm, and the settings screen that
 * the input method names. Most tests get a shown window from shown(). That helper starts a text
 * field through ImeHarness, gives the window a token and shows it, so the key view is attached and
 * receives touches. Preferences written through AppPreferences before or between actions decide
 * what the service does. Time-driven behaviour is advanced with idleFor on the paused main looper,
 * so each delay a step depends on is explicit.
 */
package com.ellaren.urdu.english.roman.keyboard.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.widget.GridView;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.EnableActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MikePermissionActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import emojidata.ObjectEmojis;
import emojipanel.EmojiPopupWindow;

@RunWith(RobolectricTestRunner.class)
public class KeyboardExtrasTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences the service reads; tests set the mike, sound and vibrate flags here, and the
     * service picks up a change without being restarted.
     */
    private final AppPreferences prefs = new AppPreferences(app);

    @Test
    public void emojiKeyOpensThePagesTypesAnEmojiRemembersItAndDeletes() {
        ImeHarness h = shown();
        // Key -8 opens the emoji popup with five pages. Page 0 is the recents page, checked at the
        // end.
        h.key(-8);
        EmojiPopupWindow popup = h.service.emojiPopup;
        assertTrue(popup.isShowing());
        assertEquals(5, popup.adapter.getCount());

        // Tab 3 selects the objects page: the pager moves to item 3 and only the objects indicator
        // is visible. The idle lets posted page-change work run before the indicators are read.
        popup.tabs[3].performClick();
        idleFor(100);
        assertEquals(3, popup.pager.getCurrentItem());
        assertEquals(View.VISIBLE, popup.objectsIndicator.getVisibility());
        assertEquals(View.INVISIBLE, popup.peopleIndicator.getVisibility());
        // The grid's first cell is the first entry of ObjectEmojis.DATA, so clicking it commits
        // that value into the editor.
        GridView grid = popup.adapter.pages.get(3).view.findViewById(R.id.emoji_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        String emoji = ObjectEmojis.DATA[0].value;
        assertEquals(emoji, h.text());

        // A down and up pair on the backspace button counts as one press. The service answers with
        // a KEYCODE_DEL key event, which is the last one the harness recorded.
        long t = SystemClock.uptimeMillis();
        popup.backspaceButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        popup.backspaceButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(KeyEvent.KEYCODE_DEL, h.keyEvents.get(h.keyEvents.size() - 1).getKeyCode());

        // The keyboard button closes the popup. Reopening it with -8 returns to page 3, the last
        // page used. Its recents page now holds the one emoji typed, which is also stored under
        // recent_emojis in the emojiPanel preferences.
        popup.keyboardButton.performClick();
        assertFalse(popup.isShowing());
        h.key(-8);
        EmojiPopupWindow again = h.service.emojiPopup;
        assertEquals(3, again.pager.getCurrentItem());
        assertEquals(1, again.adapter.pages.get(0).adapter.getCount());
        assertEquals(emoji, app.getSharedPreferences("emojiPanel", 0).getString("recent_emojis", null));
    }

    @Test
    public void voiceTypingInsertsTheTopResultInTheLanguageOfTheKeyboard() {
        // Mike check 1 lets a mic tap start recognition at once; the next test shows that 0 starts
        // an activity instead.
        prefs.setMikeCheck(1);
        ImeHarness h = shown();
        // In the Urdu layout the recognizer is asked for ur-PK. After the ready callback, only the
        // first result of the list is committed, not the second.
        View mic = h.service.inputView.findViewById(R.id.lnMike);
        mic.performClick();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("ur-PK", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(recognizer).triggerOnReadyForSpeech(new Bundle());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("سلام", "سلم")));
        shadowOf(recognizer).triggerOnResults(results);
        assertEquals("سلام", h.text());

        // After -14 switches the layout to English, the next recognizer is asked for en-US.
        h.key(-14);
        h.service.inputView.findViewById(R.id.lnMike).performClick();
        recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("en-US", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void voiceTypingWithoutNetworkOrMicrophoneSaysSoOrAsksForIt() {
        ImeHarness h = shown();
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        // With no active network, a mic tap makes the no-internet notice visible.
        shadowOf(network).setActiveNetworkInfo(null);
        h.service.inputView.findViewById(R.id.lnMike).performClick();
        assertEquals(View.VISIBLE, h.service.inputView.findViewById(R.id.tvNoInternet).getVisibility());

        // Once a connected Wi-Fi network is reported and mike check is 0, the tap starts
        // EnableActivity instead of listening.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        prefs.setMikeCheck(0);
        h.service.inputView.findViewById(R.id.lnMike).performClick();
        assertEquals(EnableActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A permissions error from the recognizer resets mike check to 0 and starts
        // MikePermissionActivity.
        prefs.setMikeCheck(1);
        h.service.inputView.findViewById(R.id.lnMike).performClick();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS);
        assertEquals(0, prefs.getMikeCheck());
        assertEquals(MikePermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With RECORD_AUDIO granted, a no-match error leaves mike check at 1.
        // getNextStartedActivity removes each intent it returns, so null here means this error
        // started nothing new.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        prefs.setMikeCheck(1);
        h.service.inputView.findViewById(R.id.lnMike).performClick();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(1, prefs.getMikeCheck());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void keysClickAndVibrateUntilTheSecondRepeatedDeleteAndControlKeysHaveNoPreview() {
        // Every MediaPlayer source reports a 50 ms duration with no preparation delay, so the
        // click player can be prepared and started right away.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        prefs.setSound(1);
        prefs.setVibrate(1);
        ImeHarness h = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
        Vibrator vibrator = app.getSystemService(Vibrator.class);

        // A letter key starts the click player, vibrates for 24 ms and leaves the key preview on.
        h.key('a');
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(SoftKeyboard.clickPlayer).getState());
        assertEquals(24, shadowOf(vibrator).getMilliseconds());
        assertTrue(SoftKeyboard.keyboardView.isPreviewEnabled());
        idleFor(100);
        // The first delete still clicks and vibrates but turns the preview off.
        h.key(Keyboard.KEYCODE_DELETE);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(SoftKeyboard.clickPlayer).getState());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertFalse(SoftKeyboard.keyboardView.isPreviewEnabled());
        idleFor(100);
        // A further delete sent to onKey alone, with no onPress, pauses the click player and stops
        // vibration.
        h.service.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(SoftKeyboard.clickPlayer).getState());
        assertFalse(shadowOf(vibrator).isVibrating());

        // With sound and vibrate set to 0 afterwards, a letter leaves the player paused and the
        // vibrator still.
        prefs.setSound(0);
        prefs.setVibrate(0);
        h.key('b');
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(SoftKeyboard.clickPlayer).getState());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void longPressOnALetterTypesOnlyItsShortcut() {
        ImeHarness h = shown();
        // Long press on the key whose code is 1602 commits only its shortcut character, not the
        // key's own letter.
        longPress(1602);
        assertEquals("\u0635", h.text());

        // After -14 switches to English, a long press on q sends its shortcut as a KEYCODE_1 key
        // event, and the editor text is unchanged.
        h.key(-14);
        longPress('q');
        assertEquals("\u0635", h.text());
        assertEquals(KeyEvent.KEYCODE_1, h.keyEvents.get(h.keyEvents.size() - 1).getKeyCode());
    }

    @Test
    public void slidingFromALetterOntoTheSpaceBarTypesASpace() {
        ImeHarness h = shown();
        List<Keyboard.Key> keys = SoftKeyboard.keyboardView.getKeyboard().getKeys();
        Keyboard.Key space = null, letter = null;
        // Finds the space bar, then the key that contains the point half a key height above the
        // space bar's top edge at its horizontal centre.
        for (Keyboard.Key key : keys) if (key.codes[0] == 32) space = key;
        for (Keyboard.Key key : keys) if (key.isInside(space.x + space.width / 2, space.y - space.height / 2)) letter = key; // the one above it
        long t = SystemClock.uptimeMillis();
        // Down on the letter, a move onto the space bar, then up there, with looper time between
        // each so the view's delayed handlers run. The result is a single space and no letter.
        SoftKeyboard.keyboardView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, letter.x + letter.width / 2f, letter.y + letter.height / 2f, 0));
        idleFor(100);
        SoftKeyboard.keyboardView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, space.x + space.width / 2f, space.y + space.height / 2f, 0));
        idleFor(100);
        SoftKeyboard.keyboardView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, space.x + space.width / 2f, space.y + space.height / 2f, 0));
        idleFor(100);
        assertEquals(" ", h.text());
    }

    @Test
    public void swipeLeftDeletesRightCommitsDownCloses() {
        // After typing abc, a left swipe removes the last letter from the composing text.
        ImeHarness h = shown().type("abc");
        h.service.swipeLeft();
        assertEquals("ab", h.text());
        // A right swipe commits the composing text, so no composing span remains.
        h.service.swipeRight();
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(h.editor.getText()));
        h.type("d");
        // A hide request needs the system's side to answer it; answerHideRequests supplies that
        // side, so swipeDown can close the window.
        answerHideRequests(h.service);
        // A down swipe commits the composing d, leaves no composing span and hides the input view.
        h.service.swipeDown();
        assertEquals("abd", h.text());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(h.editor.getText()));
        assertFalse(h.service.isInputViewShown());
    }

    @Test
    public void bannerRowShowsOnEveryNthShowingOfTheWindow() {
        // bannerAdCount 3, with keyboardShowCount starting from 0, makes the banner row visible on
        // showings 3 and 6 of six, giving the pattern --B--B.
        AppPreferences.prefs.edit().putLong("bannerAdCount", 3).commit();
        ImeHarness h = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
        // keyboardShowCount is static and keeps its value across tests, so it is reset here before
        // the showings are counted.
        OnsignalNotify.keyboardShowCount = 0;
        View row = h.service.inputView.findViewById(R.id.lnAdmobBanner);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            h.service.onWindowShown();
            idleFor(100);
            seen.append(row.getVisibility() == View.VISIBLE ? 'B' : '-');
        }
        assertEquals("--B--B", seen.toString());
    }

    @Test
    public void settingsActivityNamedByTheInputMethodShowsTheLanguageEntry() throws Exception {
        // Resolves this package's input method service from the manifest, with its metadata, and
        // builds an InputMethodInfo to read the settings activity it names.
        Intent bind = new Intent(InputMethod.SERVICE_INTERFACE).setPackage(app.getPackageName());
        ResolveInfo service = app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA).get(0);
        InputMethodInfo ime = new InputMethodInfo(app, service);
        Intent open = new Intent(Intent.ACTION_MAIN).setClassName(app, ime.getSettingsActivity());

        // The named activity shows R.string.settings_name as its title. Its preference fragment
        // sits in the framework's prefs pane, found by resource id, and its first entry opens the
        // system's input method subtype settings.
        ImePreferences screen = Robolectric.buildActivity(ImePreferences.class, open).setup().get();
        idleFor(100);
        assertEquals(app.getString(R.string.settings_name), screen.getTitle());
        int pane = Resources.getSystem().getIdentifier("prefs", "id", "android");
        PreferenceFragment shown = (PreferenceFragment) screen.getFragmentManager().findFragmentById(pane);
        Preference entry = shown.getPreferenceScreen().getPreference(0);
        assertEquals(app.getString(R.string.select_language), entry.getTitle());
        assertEquals(android.provider.Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS, entry.getIntent().getAction());
    }

    /** Text input with the keyboard window shown as the system shows it, so the key view is attached. */
    private ImeHarness shown() {
        ImeHarness h = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
        // Gives the window a fresh Binder as its token through reflection; showWindow then
        // attaches the window, so the key view receives touches.
        ReflectionHelpers.callInstanceMethod(h.service.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        h.service.showWindow(true);
        idleFor(100);
        return h;
    }

    /** The system's side of a hide request: it hides the keyboard window. */
    @SuppressWarnings("unchecked")
    private static void answerHideRequests(SoftKeyboard service) {
        // The service reaches the system through IInputMethodPrivilegedOperations, a hidden
        // interface loaded by its name.
        Class<?> channel = ReflectionHelpers.loadClass(service.getClassLoader(), "com.android.internal.inputmethod.IInputMethodPrivilegedOperations");
        // A dynamic proxy answers every call. On hideMySoftInput it hides the service's window and
        // completes the CompletableFuture passed as the last argument. Boolean methods return
        // false and all other methods return null.
        Object system = Proxy.newProxyInstance(channel.getClassLoader(), new Class<?>[]{channel}, (proxy, method, args) -> {
            if (method.getName().equals("hideMySoftInput")) {
                service.hideWindow();
                ((CompletableFuture<Object>) args[args.length - 1]).complete(null);
            }
            return method.getReturnType() == boolean.class ? false : null;
        });
        // Installs the proxy into the service's mPrivOps holder by calling its set method.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(service, "mPrivOps"), "set", ClassParameter.from(channel, system));
    }

    /**
     * Presses the first key whose primary code matches and holds it for 600 ms of looper time. It
     * then releases and runs 1 s more so follow-up work finishes. If no key matches, the test
     * fails.
     */
    private static void longPress(int code) {
        for (Keyboard.Key key : SoftKeyboard.keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                long t = SystemClock.uptimeMillis();
                SoftKeyboard.keyboardView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                idleFor(600);
                SoftKeyboard.keyboardView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
                idleFor(1000);
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    /**
     * Advances the paused main looper's clock by the given time and runs every task that falls due
     * within it. idle() runs only tasks that are already due.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
