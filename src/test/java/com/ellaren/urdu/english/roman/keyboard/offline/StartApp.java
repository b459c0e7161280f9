/*
 * Runs the app's screens and keyboard as a scripted session under Robolectric, saving each one as
 * a PNG and printing its path. start plays two launches: a first run with no input method enabled,
 * then a returning user whose keyboard is enabled, set as the default and allowed the microphone.
 * Each launch begins at the manifest's launcher activity, and handOn runs the looper clock before
 * starting whatever activity the previous one asked for. The keyboard part builds the input method
 * service by hand for theme numbers 0 and 4. Native graphics and a fixed 360x640 dp xhdpi screen
 * keep the image sizes the same between runs.
 */
package com.ellaren.urdu.english.roman.keyboard.offline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * README's start command: runs the app in Robolectric as the system would and saves a PNG of
 * each screen and keyboard under target/screens. It is not one of the tests (its name matches no
 * test pattern); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * A path relative to the working directory of the run; start creates it before the first save.
     */
    private static final File OUT = new File("target/screens");
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        System.out.println("== First run: the keyboard is not enabled yet");
        Activity next = handOn(show(launch(), "1-splash"), 4500);
        show(next, "2-first-run-next");

        System.out.println("== Returning user: keyboard enabled and default, microphone allowed");
        // Describes this package's SoftKeyboard as an input method; the next two lines make it the
        // only enabled one and store its id as the default.
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), SoftKeyboard.class.getName(), "Urdu Keyboard", null);
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(List.of(ime));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        new AppPreferences(app).setMikeCheck(1);
        // The second launch hands on twice: 4500 ms from the launcher activity to the screen it
        // opens, then 3500 ms from that screen to the main one.
        Activity loading = show(handOn(launch(), 4500), "3-returning-next");
        show(handOn(loading, 3500), "4-main");

        System.out.println("== The keyboard for a text field");
        keyboard(0);
        keyboard(4);
    }

    /** The MAIN/LAUNCHER activity of the manifest, started as the launcher starts it. */
    private Activity launch() throws Exception {
        // setPackage limits the match to this app, as a launcher's explicit start would.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        // found.get(0) throws IndexOutOfBoundsException when the manifest declares no launcher
        // activity.
        intent.setClassName(app, found.get(0).activityInfo.name);
        return Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Lets the clock run, then starts the activity that the current one asked for. */
    private Activity handOn(Activity from, long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Null when the activity started nothing, and then the next line throws
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Activity show(Activity activity, String name) throws Exception {
        System.out.println("Showing " + activity.getClass().getSimpleName() + " -> " + save(activity.getWindow().getDecorView(), name, 0));
        return activity;
    }

    private void keyboard(int theme) throws Exception {
        new AppPreferences(app).setThemeNumber(theme);
        // A new service for each theme, then the calls the system makes for a text field, in
        // order: initialise the interface, create and set the input view, start input, start the
        // input view.
        SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
        EditorInfo field = new EditorInfo();
        field.inputType = InputType.TYPE_CLASS_TEXT;
        field.packageName = app.getPackageName();
        service.onInitializeInterface();
        View input = service.onCreateInputView();
        service.setInputView(input);
        service.onStartInput(field, false);
        service.onStartInputView(field, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Every fifth start rebuilds the view, so the one showing is the current inputView.
        input = service.inputView;
        System.out.println("Keyboard theme " + theme + " (layout " + input.getTag() + ", keys "
                + SoftKeyboard.keyboardView.getKeyboard().getKeys().size() + ") -> "
                + save(input, "keyboard-theme-" + theme, 1));
    }

    private String save(View view, String name, int wrapHeight) throws Exception {
        // Display size in pixels for the set qualifiers: 360 x 640 dp at xhdpi's factor of 2 gives
        // 720 x 1280.
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // wrapHeight 1 lets the keyboard take only the height it needs, at most the screen's; 0
        // forces screens to the full height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, wrapHeight == 1 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The bitmap is exactly the measured size; a view measuring zero in either dimension makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(OUT, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
