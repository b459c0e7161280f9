/*
 * Robolectric tests that drive the app's start-up screens from the launcher through splash,
 * keyboard setup, microphone permission and ad loading to the main screen, with a few checks on
 * the privacy page and the Application. Each test builds activities with Robolectric, moves the
 * main looper's clock with idleFor, and reads the next started activity through the nextAfter
 * helper and log lines through messages. The timings asserted bound each screen's delay from both
 * sides. The two nested shadow and Application classes are swapped in by @Config on single tests
 * to force an ad that loads but cannot be shown and a stored setting that turns app-open ads on.
 */
package com.ellaren.urdu.english.roman.keyboard.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.ellaren.urdu.english.roman.keyboard.offline.Activities.EnableActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.LoadAdActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MainActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.MikePermissionActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.PrivacyPolicy;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.SplashActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Activities.TestAdActivity;
import com.ellaren.urdu.english.roman.keyboard.offline.Utility.AppOpenAds;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The Robolectric application for the current test; the package name read here also builds the
     * InputMethodInfo below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Describes this app's SoftKeyboard service as an input method; tests hand it to the shadow
     * InputMethodManager to mark it enabled, and put its getId value in Settings.Secure to make it
     * the default keyboard.
     */
    private final InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), SoftKeyboard.class.getName(), "Urdu Keyboard", null);

    @Test
    public void launcherOpensSplashThatHandsOnToEnableActivityOnFirstRun() {
        // Resolves the launcher intent against the merged manifest, so the first match is the
        // activity the home screen would open.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // After 3000 ms nothing has started, and after 1500 ms more the next screen has, so the
        // splash delay lies above 3000 ms and at most 4500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(EnableActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // With no keyboard enabled the splash goes to the enable screen, and by then the
        // dictionary database file must exist with some content.
        assertTrue(app.getDatabasePath("dictionary.db").length() > 0);
    }

    @Test
    public void splashBlinksAsksBillingAndSendsAReturningUserToLoadAdOnlyWithTheMicFlag() {
        // Running the task inline lets the billing answer be written to preferences before the
        // assertion below reads it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the billing client's history task
        // Enabled and default together make a returning user; the mic flag alone then picks the
        // next screen: 1 goes to LoadAdActivity and 0 to EnableActivity.
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(List.of(ime));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        AppPreferences prefs = new AppPreferences(app);
        prefs.setMikeCheck(1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The logo must have an animation attached once setup has finished.
        assertNotNull(splash.findViewById(R.id.ivAppLogo).getAnimation());
        assertEquals(LoadAdActivity.class.getName(), nextAfter(splash, 4500));
        assertEquals(0, prefs.getAppBilling()); // billing answered: sku_removeads not purchased

        prefs.setMikeCheck(0);
        assertEquals(EnableActivity.class.getName(), nextAfter(Robolectric.buildActivity(SplashActivity.class).setup().get(), 4500));
    }

    @Test
    public void enableScreenLeadsFromEnableToSelectToTheMicScreenThenToMain() {
        ActivityController<EnableActivity> controller = Robolectric.buildActivity(EnableActivity.class).setup();
        EnableActivity enable = controller.get();
        View enableButton = enable.findViewById(R.id.ivEnableKeyboard);
        View setButton = enable.findViewById(R.id.ivSetKeyboard);
        assertEquals(View.VISIBLE, enableButton.getVisibility());
        assertEquals(View.GONE, setButton.getVisibility());
        enableButton.performClick();
        // The enable button starts the input-method settings for a result, which is why the
        // result-started intent is read here.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(enable).getNextStartedActivityForResult().intent.getAction());
        setButton.performClick();
        assertEquals("Please enable keyboard first.", ShadowToast.getTextOfLatestToast());

        // Back from the input-method settings with the keyboard enabled: only the set button.
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(List.of(ime));
        // The pause and resume cycle makes the screen read the enabled keyboards again, which
        // swaps which button is visible.
        controller.pause().resume();
        assertEquals(View.GONE, enableButton.getVisibility());
        assertEquals(View.VISIBLE, setButton.getVisibility());
        setButton.performClick(); // the picker, no toast
        // The count stays at one, the toast from the click before the keyboard was enabled.
        assertEquals(1, ShadowToast.shownToastCount());

        // The picker closes with this keyboard chosen: the mic flag is 0, so the mic screen.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        // Focus coming back is how the screen learns the picker closed; it then checks the default
        // keyboard and moves on.
        controller.windowFocusChanged(true);
        assertEquals(MikePermissionActivity.class.getName(), shadowOf(enable).getNextStartedActivity().getComponent().getClassName());
        assertTrue(enable.isFinishing());

        new AppPreferences(app).setMikeCheck(1);
        // Enabled and default are still set from above, so with flag 1 the screen goes to
        // MainActivity during setup, and no clock time is needed.
        assertEquals(MainActivity.class.getName(), nextAfter(Robolectric.buildActivity(EnableActivity.class).setup().get(), 0));
    }

    @Test
    public void enableScreenMovesOnOnceWhenItLosesFocusAfterwards() {
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(List.of(ime));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        new AppPreferences(app).setMikeCheck(1);
        ActivityController<EnableActivity> controller = Robolectric.buildActivity(EnableActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextAfter(controller.get(), 0));
        // Losing focus must not trigger a second move, and the null below proves only one activity
        // was started.
        controller.windowFocusChanged(false); // the next screen takes the focus
        assertNull(nextAfter(controller.get(), 0));
    }

    @Test
    public void micScreenMovesOnWhenThePermissionIsGrantedBeforeTheTapOrInSettings() {
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        shadowOf(app).grantPermissions(audio);
        MikePermissionActivity mic = Robolectric.buildActivity(MikePermissionActivity.class).setup().get();
        mic.findViewById(R.id.ivEnableVoice).performClick();
        assertEquals(MainActivity.class.getName(), nextAfter(mic, 0));

        // Denied for good, then granted in the settings that the Snackbar opens.
        shadowOf(app).denyPermissions(audio);
        ActivityController<MikePermissionActivity> controller = Robolectric.buildActivity(MikePermissionActivity.class).setup();
        mic = controller.get();
        // Request code 1 is the code the mic screen uses, as the last test checks.
        mic.onRequestPermissionsResult(1, audio, new int[]{PackageManager.PERMISSION_DENIED});
        // Idling lets the Snackbar appear so its action view can be found.
        shadowOf(Looper.getMainLooper()).idle();
        mic.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(mic).getNextStartedActivity().getAction());
        controller.pause().stop();
        shadowOf(app).grantPermissions(audio);
        // While the screen is stopped, the 4-second move to the main screen seen in the last test
        // does not start anything.
        assertNull(nextAfter(mic, 4000));
        controller.restart().resume();
        // Coming back with the permission now granted is enough to open the main screen.
        assertEquals(MainActivity.class.getName(), nextAfter(mic, 0));
    }

    @Test
    @Config(shadows = ShowFailingAd.class)
    public void aLoadedInterstitialThatFailsToShowStillLeadsToMain() {
        LoadAdActivity loading = Robolectric.buildActivity(LoadAdActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextAfter(loading, 3500));

        String[] audio = {Manifest.permission.RECORD_AUDIO};
        MikePermissionActivity mic = Robolectric.buildActivity(MikePermissionActivity.class).setup().get();
        // Idling delivers the posted onAdLoaded before the permission result, so an ad is loaded
        // when the screen tries to show it.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).grantPermissions(audio);
        mic.onRequestPermissionsResult(1, audio, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), nextAfter(mic, 0));

        // The ad loads while the keyboard is only enabled; then the picker closes with it chosen.
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(List.of(ime));
        ActivityController<EnableActivity> controller = Robolectric.buildActivity(EnableActivity.class).setup();
        // Lets the ad load while the keyboard is only enabled, before it becomes the default.
        shadowOf(Looper.getMainLooper()).idle();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        controller.windowFocusChanged(true);
        assertEquals(MainActivity.class.getName(), nextAfter(controller.get(), 0));
        // Each of the three screens above logs one failure under "TAG", so three in all.
        assertEquals(3, messages("TAG").stream().filter("The ad failed to show."::equals).count());
    }

    /** The ad stand-in as the ad service answers when an interstitial loads but cannot be shown. */
    @Implements(InterstitialAd.class)
    public static class ShowFailingAd {
        @Implementation
        protected static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
            // Posting to the main looper makes the load callback arrive only when the test idles
            // the looper.
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd() {
                // Set by setFullScreenContentCallback; show reads it, so the callback must be set
                // before show is called.
                FullScreenContentCallback content;

                @Override
                public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                    content = callback;
                }

                @Override
                public void show(android.app.Activity activity) {
                    content.onAdFailedToShowFullScreenContent(new AdError("The ad can't be shown now."));
                }
            }));
        }
    }

    @Test
    public void micScreenStoresTheAnswerUnderMikeCheckAndOpensMain() {
        AppPreferences prefs = new AppPreferences(app);
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        MikePermissionActivity mic = Robolectric.buildActivity(MikePermissionActivity.class).setup().get();
        mic.findViewById(R.id.ivEnableVoice).performClick();
        // The permission request must use request code 1 and ask for RECORD_AUDIO.
        assertEquals(1, shadowOf(mic).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(mic).getLastRequestedPermission().requestedPermissions[0]);
        // Taking this intent off the queue leaves the main screen as the next started activity for
        // nextAfter.
        shadowOf(mic).getNextStartedActivity(); // the system's permission dialog
        shadowOf(app).grantPermissions(audio);
        mic.onRequestPermissionsResult(1, audio, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant stores 1 under the mic flag.
        assertEquals(1, prefs.getMikeCheck());
        assertEquals(MainActivity.class.getName(), nextAfter(mic, 0));

        // Denied, the system may ask again: flag 0 and on to the main screen.
        shadowOf(app).denyPermissions(audio);
        // With the rationale flag true the denial counts as one the system may ask about again, so
        // the main screen opens at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(audio[0], true);
        mic = Robolectric.buildActivity(MikePermissionActivity.class).setup().get();
        mic.onRequestPermissionsResult(1, audio, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, prefs.getMikeCheck());
        assertEquals(MainActivity.class.getName(), nextAfter(mic, 0));

        // Denied for good: the Snackbar offers Settings, and the main screen follows after 4 s.
        prefs.setMikeCheck(1);
        // With the rationale flag false the denial counts as permanent, so the Snackbar path and
        // the delayed move apply.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(audio[0], false);
        mic = Robolectric.buildActivity(MikePermissionActivity.class).setup().get();
        mic.onRequestPermissionsResult(1, audio, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, prefs.getMikeCheck());
        assertNull(nextAfter(mic, 0));
        assertEquals("Settings", ((TextView) mic.findViewById(com.google.android.material.R.id.snackbar_action)).getText().toString());
        // Nothing after 3000 ms and the main screen after 1000 ms more puts the delay above 3000
        // ms and at most 4000 ms.
        assertNull(nextAfter(mic, 3000));
        assertEquals(MainActivity.class.getName(), nextAfter(mic, 1000));
    }

    @Test
    public void loadAdScreenShowsItsDialogThenOpensMainAfterThreeAndAHalfSeconds() {
        // Each lifecycle step is called by name; the dialog must already be showing after resume.
        LoadAdActivity loading = Robolectric.buildActivity(LoadAdActivity.class).create().start().resume().get();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Checking at 3000 ms and then 4000 ms brackets the 3.5-second move; the dialog must be
        // dismissed by the time the main screen opens.
        assertNull(nextAfter(loading, 3000));
        assertEquals(MainActivity.class.getName(), nextAfter(loading, 1000));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void testAdScreenIsPrivateAndLogsTheFailedLoad() throws Exception {
        // The test-ad screen must not be exported to other apps.
        assertFalse(app.getPackageManager().getActivityInfo(new ComponentName(app, TestAdActivity.class), 0).exported);
        Robolectric.buildActivity(TestAdActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one message under "themesAd" is expected, the no-fill error text from the failed
        // load.
        assertEquals(List.of(LoadAdError.NO_FILL.getMessage()), messages("themesAd"));
    }

    @Test
    public void privacyPolicyLinksAreClickable() {
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        // Each provider text view must handle link taps and hold exactly one URLSpan.
        for (int id : new int[]{R.id.tvAdmob, R.id.tvUnityAds, R.id.tvChartboost, R.id.tvGoogleAnalytics, R.id.tvFirebase, R.id.tvHeyzap, R.id.tvLeadbolt}) {
            TextView provider = policy.findViewById(id);
            assertTrue(provider.getMovementMethod() instanceof LinkMovementMethod);
            assertEquals(1, ((Spanned) provider.getText()).getSpans(0, provider.length(), URLSpan.class).length);
        }
    }

    @Test
    public void applicationStartInstallsMultidexAndLeavesAppOpenAdsOffByDefault() {
        // The default Application logs a multidex install and adds no observer to the process
        // lifecycle, so app-open ads stay off.
        assertTrue(messages("MultiDex").contains("Installing application"));
        assertEquals(0, ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).getObserverCount());
    }

    @Test
    @Config(application = AppOpenOnApp.class)
    public void appOpenAdAsksForAnAdEachTimeTheProcessComesToTheForegroundUnlessPaid() {
        // The Application is the subclass below, which turns the app-open setting on and keeps the
        // AppOpenAds it registers.
        AppOpenOnApp app = (AppOpenOnApp) RuntimeEnvironment.getApplication();
        try {
            // Creating the initializer provider sets up ProcessLifecycleOwner so that activity
            // starts reach it as process foreground events.
            Robolectric.buildContentProvider(ProcessLifecycleOwnerInitializer.class).create(); // as the system starts it
            ActivityController<TestAdActivity> screen = Robolectric.buildActivity(TestAdActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // The first foreground start logs onStart and asks for an ad, which fails with no
            // fill.
            assertEquals(List.of("onStart"), messages("AppOpenManager"));
            assertEquals(List.of(LoadAdError.NO_FILL.getMessage()), messages("InterstitialAds"));

            screen.pause().stop();
            // The process-level stop is dispatched after a delay, so one second of clock time lets
            // it go through before the next start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            new AppPreferences(app).setAppBilling(1);
            screen.restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("onStart", "onStart"), messages("AppOpenManager"));
            // The second start still logs onStart, but with billing at 1 no new ad is requested,
            // so the ad log keeps one entry.
            assertEquals(1, messages("InterstitialAds").size());
            screen.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            // ProcessLifecycleOwner is a process-wide singleton, so the observer is removed to
            // keep it out of the tests that follow.
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(app.appOpenAds);
        }
    }

    /** The Application on a device where the stored setting has switched app-open ads on. */
    public static class AppOpenOnApp extends OnsignalNotify {
        /**
         * Captured from registerActivityLifecycleCallbacks so the test can remove it from the
         * process lifecycle afterwards.
         */
        AppOpenAds appOpenAds;

        @Override
        public SharedPreferences getSharedPreferences(String name, int mode) {
            SharedPreferences prefs = super.getSharedPreferences(name, mode);
            // Seeds the flag only when the key is missing, so a value written later is kept;
            // commit writes it before the caller reads.
            if (name.equals("myPrefs") && !prefs.contains("adNetworkAppOpenAd")) {
                prefs.edit().putBoolean("adNetworkAppOpenAd", true).commit();
            }
            return prefs;
        }

        @Override
        public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
            // Keeps only the AppOpenAds callback and still passes every callback on to the
            // framework.
            if (callback instanceof AppOpenAds) {
                appOpenAds = (AppOpenAds) callback;
            }
            super.registerActivityLifecycleCallbacks(callback);
        }
    }

    /** Lets the clock run, then names the activity the screen started (null for none). */
    private static String nextAfter(android.app.Activity screen, long millis) {
        // An idle of 0 ms runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Takes one intent off the shadow's queue, so two calls in a row see two different starts.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Collects in log order the messages logged under the tag during this test.
     */
    private static List<String> messages(String tag) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            found.add(item.msg);
        }
        return found;
    }
}
