package com.ellaren.urdu.english.roman.keyboard.offline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives SoftKeyboard as the system does: the service created, an editor's InputConnection
 * started with an EditorInfo, keys sent through onPress/onKey/onRelease as the key view sends them.
 */
public class ImeHarness {

    public final Application app = RuntimeEnvironment.getApplication();
    public final SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
    public final EditText editor = new EditText(app);
    /** Key events the service sent to the editor (Enter, digits, delete). */
    public final List<KeyEvent> keyEvents = new ArrayList<>();
    public EditorInfo field;

    /** Starts input for a field of the given type, building the input view first as the system does. */
    public ImeHarness start(int inputType, int imeOptions) {
        field = new EditorInfo();
        field.inputType = inputType;
        field.imeOptions = imeOptions;
        field.packageName = app.getPackageName();
        editor.setInputType(inputType);
        editor.setImeOptions(imeOptions);
        InputConnection connection = new InputConnectionWrapper(editor.onCreateInputConnection(field), true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                keyEvents.add(event);
                return super.sendKeyEvent(event);
            }
        };
        ReflectionHelpers.setField(service, "mStartedInputConnection", connection);
        ReflectionHelpers.callInstanceMethod(service, "initialize"); // onInitializeInterface, once, as the system calls it
        service.setInputView(service.onCreateInputView());
        service.onStartInput(field, false);
        service.onStartInputView(field, false);
        idle();
        return this;
    }

    /** One key as the key view sends it. */
    public ImeHarness key(int code) {
        service.onPress(code);
        service.onKey(code, new int[]{code});
        service.onRelease(code);
        idle();
        return this;
    }

    /** A tap on the shown layout's key at index, as the key view sends it: its text, else its code. */
    public ImeHarness tap(int index) {
        Keyboard.Key key = SoftKeyboard.keyboardView.getKeyboard().getKeys().get(index);
        service.onPress(key.codes[0]);
        if (key.text != null) service.onText(key.text);
        else service.onKey(key.codes[0], key.codes);
        service.onRelease(key.codes[0]);
        idle();
        return this;
    }

    public ImeHarness type(String letters) {
        for (char c : letters.toCharArray()) key(c);
        return this;
    }

    public String text() {
        return editor.getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
