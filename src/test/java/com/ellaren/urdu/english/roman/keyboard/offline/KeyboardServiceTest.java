/*
 * Tests the SoftKeyboard input method service through ImeHarness. It covers which layout each
 * field type gets, and how letter, separator, delete and shift keys compose and commit text. It
 * also covers the layout-switch keys and the language they save, theme stepping, letter-style
 * fonts, dictionary suggestions, and Roman transliteration requests with their queue. Before each
 * test, the service's static fontStyle, shiftState and inputViewCount are reset, because statics
 * keep their values across tests in one run. Transliteration tests set the transliteration.url
 * system property and clear it in finally. Layouts are compared by identity or by their primary
 * key codes.
 */
package com.ellaren.urdu.english.roman.keyboard.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.KeyboardThemesActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MainActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import transliteration.TransliterationServer;

import widgets.UrduKeyboard;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {

    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    /** A freshly started keyboard process: the service's statics at their first values. */
    @Before
    public void freshProcess() {
        // Without this reset, a shift or font left by one test would change the layout the next
        // test sees.
        SoftKeyboard.fontStyle = 0;
        SoftKeyboard.shiftState = 0;
        SoftKeyboard.inputViewCount = 0;
    }

    private static Keyboard shown() {
        // The layout currently set on the static key view.
        return SoftKeyboard.keyboardView.getKeyboard();
    }

    private static List<Integer> codes(Keyboard keyboard) {
        // Collects each key's primary code in order, for comparing layouts that are rebuilt
        // instead of reused.
        List<Integer> codes = new ArrayList<>();
        for (Keyboard.Key key : keyboard.getKeys()) codes.add(key.codes[0]);
        return codes;
    }

    /** The service's address is a port of this machine that nothing listens on: every request fails. */
    private static void pointTransliterationAtAClosedPort() throws IOException {
        // Port 0 makes the system pick a free port. Closing the socket at once leaves that port
        // with no listener, so every request to it fails to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("transliteration.url", "http://127.0.0.1:" + closed.getLocalPort() + "/transliterate/indic");
    }

    private static List<String> strip(ImeHarness h) {
        // Reads the suggestion words in order, one per child TextView of the suggestion container.
        List<String> words = new ArrayList<>();
        LinearLayout strip = h.service.suggestionContainer;
        for (int i = 0; i < strip.getChildCount(); i++) words.add(((TextView) strip.getChildAt(i)).getText().toString());
        return words;
    }

    @Test
    public void buildsTheInputViewOfThemeZeroWithTheUrduKeys() {
        // Theme 0 gives an input view tagged kb1, so tags run one above theme numbers; the theme
        // test shows the same with 23 giving kb24.
        new AppPreferences(RuntimeEnvironment.getApplication()).setThemeNumber(0);
        SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
        service.onInitializeInterface();
        View input = service.onCreateInputView();

        assertEquals("kb1", input.getTag());
        assertSame(SoftKeyboard.keyboardView, input.findViewById(R.id.keyboard));

        EditorInfo field = new EditorInfo();
        field.inputType = InputType.TYPE_CLASS_TEXT;
        // Starting a plain text field selects the static urduKeyboard.
        service.onStartInput(field, false);
        assertSame(SoftKeyboard.urduKeyboard, service.currentKeyboard);
    }

    @Test
    public void eachFieldGetsItsLayoutAndTheEnterKeyFollowsImeOptions() {
        // Keyboard type 1 gives text fields the English layout with suggestions on, and the Done
        // action labels the enter key ↵. Type 0 with no action gives the Urdu layout and no label.
        prefs.setKeyboardType(1);
        ImeHarness h = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        assertSame(SoftKeyboard.englishKeyboard, shown());
        assertTrue(h.service.suggestionEnabled);
        assertEquals("↵", ((UrduKeyboard) shown()).enterKey.label);

        prefs.setKeyboardType(0);
        h.start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        assertSame(SoftKeyboard.urduKeyboard, shown());
        assertNull(((UrduKeyboard) shown()).enterKey.label);

        // Password fields keep the text layout but turn suggestions off. Email and URI variations
        // get emailKeyboard, also without suggestions.
        h.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, EditorInfo.IME_ACTION_DONE);
        assertSame(SoftKeyboard.urduKeyboard, shown());
        assertFalse(h.service.suggestionEnabled);

        h.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, EditorInfo.IME_ACTION_DONE);
        assertSame(h.service.emailKeyboard, shown());
        assertFalse(h.service.suggestionEnabled);
        h.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, EditorInfo.IME_ACTION_DONE);
        assertSame(h.service.emailKeyboard, shown());

        // Number fields get a layout with numbersKeyboard's codes. Datetime fields get
        // numbersKeyboard itself, and phone fields get phoneKeyboard.
        h.start(InputType.TYPE_CLASS_NUMBER, EditorInfo.IME_ACTION_DONE);
        assertEquals(codes(h.service.numbersKeyboard), codes(shown()));
        h.start(InputType.TYPE_CLASS_DATETIME, EditorInfo.IME_ACTION_DONE);
        assertSame(h.service.numbersKeyboard, shown());
        h.start(InputType.TYPE_CLASS_PHONE, EditorInfo.IME_ACTION_DONE);
        assertSame(h.service.phoneKeyboard, shown());
        // The system shows the window after starting the input view: the field's layout stays.
        h.service.onWindowShown();
        assertSame(h.service.phoneKeyboard, shown());
    }

    @Test
    public void lettersComposeSeparatorsCommitDeleteTrimsAndShiftIsOneShotThenLocked() {
        prefs.setKeyboardType(1);
        ImeHarness h = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
        // Pressing -1 once is a one-shot shift: the caps layout shows with shiftState 1, and after
        // one letter the lowercase layout returns, so the taps type Q then w.
        h.key(-1);
        assertSame(SoftKeyboard.englishCapsKeyboard, shown());
        assertEquals(1, SoftKeyboard.shiftState);
        h.tap(0).tap(1);
        assertSame(SoftKeyboard.englishKeyboard, shown());
        // Letters compose into composingBuffer, and -5 trims its last character, so Qwee becomes
        // Qwe.
        h.type("ee").key(-5);
        assertEquals("Qwe", h.text());
        assertEquals("Qwe", h.service.composingBuffer.toString());
        // Space commits the word and empties the buffer. 7, Enter and delete then go out as key
        // events; their codes sit at indices 0, 2 and 4 because each key sends two events.
        h.key(' ').key('7').key(10).key(-5);
        assertEquals("Qwe ", h.text());
        assertEquals(0, h.service.composingBuffer.length());
        assertEquals(KeyEvent.KEYCODE_7, h.keyEvents.get(0).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_ENTER, h.keyEvents.get(2).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_DEL, h.keyEvents.get(4).getKeyCode());

        // Two shift presses lock caps: shiftState becomes 2 and the caps layout stays after
        // letters.
        h.key(-1).key(-1);
        assertEquals(2, SoftKeyboard.shiftState);
        h.tap(0).tap(1);
        assertSame(SoftKeyboard.englishCapsKeyboard, shown());
        assertEquals("Qwe QW", h.text());

        // -6 moves to Urdu and -1 shows urduShiftKeyboard, which is also one-shot, so the second
        // tap on key 0 lands on the plain Urdu layout. A double shift there locks it.
        h.key(-6).key(-1);
        assertSame(SoftKeyboard.urduShiftKeyboard, shown());
        h.tap(0).tap(0);
        assertSame(SoftKeyboard.urduKeyboard, shown());
        h.key(-1).key(-1).tap(0);
        assertSame(SoftKeyboard.urduShiftKeyboard, shown());
        assertEquals("Qwe QWصقص", h.text());
    }

    @Test
    public void layoutKeysSwitchPagesAndTheLastLanguageIsSavedAndRestored() {
        prefs.setKeyboardType(0);
        ImeHarness h = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
        SoftKeyboard s = h.service;
        // Pairs of a key code and the layout it must show. They run in order, so each switch
        // starts from the layout the previous step left.
        Object[] steps = {
                -93, s.numericUrduKeyboard, -932, s.numericUrduKeyboard2, -933, s.numericUrduKeyboard3,
                -934, s.numericUrduKeyboard, -11, SoftKeyboard.urduKeyboard, -9, s.husneGuftarKeyboard1,
                -10, s.husneGuftarKeyboard2, -10, s.husneGuftarKeyboard1, -94, s.husneGuftarKeyboard3,
                -95, s.husneGuftarKeyboard1, -14, SoftKeyboard.urduKeyboard, -14, SoftKeyboard.englishKeyboard,
                -2, s.numericKeyboard, -91, s.numericKeyboard2, -92, s.numericKeyboard, -12, SoftKeyboard.englishKeyboard,
                -2, s.numericKeyboard, -16, SoftKeyboard.englishKeyboard, -6, SoftKeyboard.urduKeyboard,
                -6, SoftKeyboard.englishKeyboard, -223, s.emailCapsKeyboard, -222, s.emailKeyboard};
        for (int i = 0; i < steps.length; i += 2) {
            h.key((Integer) steps[i]);
            assertSame("after " + steps[i], steps[i + 1], shown());
        }
        // The last language is saved and the next build of the view shows it again.
        Object[] saved = {-6, 0, -14, 1, -9, 2};
        for (int i = 0; i < saved.length; i += 2) {
            h.key((Integer) saved[i]);
            assertEquals(saved[i + 1], prefs.getKeyboardType());
            Keyboard last = shown();
            s.setInputView(s.onCreateInputView());
            assertEquals(codes(last), codes(shown()));
        }
    }

    @Test
    public void themeKeysStepToTheNextThemeAndWrapAfterTheLast() {
        // Theme 23 shows kb24, and -7 steps to theme 24, shown as kb25. -400 then moves to theme 0
        // (kb1), so the numbering wraps, and -7 steps again to kb2.
        prefs.setThemeNumber(23);
        ImeHarness h = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
        assertEquals("kb24", h.service.inputView.getTag());
        h.key(-7);
        assertEquals("kb25", h.service.inputView.getTag());
        h.key(-400);
        assertEquals(0, prefs.getThemeNumber());
        assertEquals("kb1", h.service.inputView.getTag());
        h.key(-7);
        assertEquals("kb2", h.service.inputView.getTag());

        // Drawing once lets the key view set keyboardNumber, which matches the current theme
        // number, 1.
        SoftKeyboard.keyboardView.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(1, SoftKeyboard.keyboardView.keyboardNumber);

        // The themes button starts KeyboardThemesActivity with FLAG_ACTIVITY_NEW_TASK, which
        // Android requires when an activity is started from a non-activity context such as a
        // service.
        h.service.themesButton.performClick();
        Intent themes = shadowOf(h.app).getNextStartedActivity();
        assertEquals(KeyboardThemesActivity.class.getName(), themes.getComponent().getClassName());
        assertTrue((themes.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void fontButtonsRebuildTheEnglishAndEmailLayoutsInTheirLetterStyle() {
        prefs.setKeyboardType(1);
        ImeHarness h = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
        // The fonts button shows the panel. Style 6 sets the static fontStyle while the shown
        // layout stays the static englishKeyboard; taps then type styled letters, and
        // emailKeyboard's labels use the style too.
        h.service.showFontsButton.performClick();
        assertEquals(View.VISIBLE, h.service.fontPanel.getVisibility());

        h.service.fontStyle6Text.performClick();
        assertEquals(6, SoftKeyboard.fontStyle);
        assertSame(SoftKeyboard.englishKeyboard, shown());
        h.tap(0).tap(1);
        assertEquals("𝕢𝕨", h.text());
        assertEquals("𝕢", h.service.emailKeyboard.getKeys().get(0).label);

        // Style 2 changes what the next tap types. Hiding the panel resets fontStyle to 0, so taps
        // give plain letters again.
        h.service.fontStyle2Text.performClick();
        h.tap(0);
        assertEquals("𝕢𝕨ｑ", h.text());

        h.service.hideFontsButton.performClick();
        assertEquals(0, SoftKeyboard.fontStyle);
        assertEquals(View.GONE, h.service.fontPanel.getVisibility());
        h.tap(0);
        assertEquals("𝕢𝕨ｑq", h.text());
    }

    @Test
    public void suggestionsComeFromTheDictionaryOfTheShownLanguageAndATapCommitsTheWord() throws Exception {
        // Installs the bundled dictionary and runs AsyncTask work inline, so the strip is filled
        // as soon as a key returns.
        BundledDatabase.install("dictionary.db");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs.setKeyboardType(0);
        ImeHarness h = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
        h.type("سلا");
        assertEquals(List.of("سلام", "سلامت"), strip(h));
        // Tapping the second suggestion replaces the composing prefix with that word and adds a
        // space.
        h.service.suggestionContainer.getChildAt(1).performClick();
        assertEquals("سلامت ", h.text());

        // After -14, the same prefix lookup suggests English dictionary words.
        h.key(-14).type("hel");
        assertEquals(List.of("help", "hello", "helpful"), strip(h));
        h.service.suggestionContainer.getChildAt(1).performClick();
        assertEquals("سلامت hello ", h.text());

        // englishRoman 1 makes Roman letters typed in the English layout look up Urdu words.
        AppPreferences.prefs.edit().putInt("englishRoman", 1).commit();
        h.type("mad");
        assertEquals(List.of("مدد", "مددگار"), strip(h));
    }

    @Test
    public void romanWordGoesToTheTransliterationServiceAndItsFirstCandidateReplacesIt() throws Exception {
        // Starts a local transliteration server on a free port and points the URL property at it.
        // The finally block clears the property and closes the server.
        ServerSocket server = TransliterationServer.start(0);
        System.setProperty("transliteration.url", "http://127.0.0.1:" + server.getLocalPort() + "/transliterate/indic");
        try {
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            prefs.setKeyboardType(1);
            AppPreferences.prefs.edit().putBoolean("transliteration", true).commit();
            ImeHarness h = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
            // The queue Volley.newRequestQueue makes, but delivering a tick later, after the key's
            // own work, as a network would.
            h.service.requestQueue = new RequestQueue(new DiskBasedCache(new File(h.app.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()), 4,
                    new ExecutorDelivery(command -> new Handler(Looper.getMainLooper()).postDelayed(command, 1)));
            h.service.requestQueue.start();
            // Counts finished requests. For each letter, the loop waits up to 500 rounds of 10 ms
            // real sleep plus 1 ms of looper time, until one more request has finished. This way
            // each letter's reply is delivered before the next letter is typed.
            AtomicInteger answered = new AtomicInteger();
            h.service.requestQueue.addRequestFinishedListener(request -> answered.incrementAndGet());
            for (char c : "salam".toCharArray()) {
                int asked = answered.get() + 1;
                h.key(c);
                for (int i = 0; i < 500 && answered.get() < asked; i++) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
                }
            }
            // The strip lists the server's candidates in order, and space commits the first one;
            // the expected text ends in two spaces.
            assertEquals(List.of("سلام", "سالام", "صلام"), strip(h));
            h.key(' ');
            assertEquals("سلام  ", h.text());
        } finally {
            System.clearProperty("transliteration.url");
            server.close();
        }
    }

    @Test
    public void romanWordWithNoCandidateIsCommittedAsTypedAtSpaceAndEnter() throws Exception {
        // Every request fails and no English word matches, so space and Enter both commit dil as
        // typed. Enter also ends with a KEYCODE_ENTER key event.
        pointTransliterationAtAClosedPort();
        try {
            BundledDatabase.install("dictionary.db"); // no English word starts with "dil"
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            prefs.setKeyboardType(1);
            AppPreferences.prefs.edit().putBoolean("transliteration", true).commit();
            ImeHarness h = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
            h.type("dil").key(' ');
            assertEquals("dil ", h.text());
            h.type("dil").key('\n');
            assertEquals("dil dil", h.text());
            assertEquals(KeyEvent.KEYCODE_ENTER, h.keyEvents.get(h.keyEvents.size() - 1).getKeyCode());
        } finally {
            System.clearProperty("transliteration.url");
        }
    }

    @Test
    public void everyTransliterationRequestSharesTheQueuesOneCacheClearingListener() throws Exception {
        pointTransliterationAtAClosedPort();
        try {
            prefs.setKeyboardType(1);
            AppPreferences.prefs.edit().putBoolean("transliteration", true).commit();
            ImeHarness h = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
            h.type("salam");
            // After five letters, the queue's private mFinishedListeners list holds exactly one
            // listener.
            assertEquals(1, ((List<?>) ReflectionHelpers.getField(h.service.requestQueue, "mFinishedListeners")).size());
        } finally {
            System.clearProperty("transliteration.url");
        }
    }

    @Test
    public void transliterationButtonSavesTheChoiceAndRemoveAdsOpensTheMainScreen() {
        ImeHarness h = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
        // Each tap flips the saved transliteration flag and switches the icon's drawable between
        // transliteration_on and transliteration_off.
        h.service.transliterationButton.performClick();
        assertTrue(AppPreferences.prefs.getBoolean("transliteration", false));
        assertEquals(R.drawable.transliteration_on, shadowOf(h.service.transliterationIcon.getBackground()).getCreatedFromResId());
        h.service.transliterationButton.performClick();
        assertFalse(AppPreferences.prefs.getBoolean("transliteration", true));
        assertEquals(R.drawable.transliteration_off, shadowOf(h.service.transliterationIcon.getBackground()).getCreatedFromResId());

        // Remove ads starts MainActivity with the int extra RmoveAdsKey set to 1.
        h.service.removeAdsButton.performClick();
        Intent main = shadowOf(h.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("RmoveAdsKey", 0));
    }
}
