package com.ellaren.urdu.english.roman.keyboard.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {

    @Test
    public void buildsTheInputViewOfThemeZeroWithTheUrduKeys() {
        new AppPreferences(RuntimeEnvironment.getApplication()).setThemeNumber(0);
        SoftKeyboard service = Robolectric.buildService(SoftKeyboard.class).create().get();
        service.onInitializeInterface();
        View input = service.onCreateInputView();

        assertEquals("kb1", input.getTag());
        assertSame(SoftKeyboard.keyboardView, input.findViewById(R.id.keyboard));

        EditorInfo field = new EditorInfo();
        field.inputType = InputType.TYPE_CLASS_TEXT;
        service.onStartInput(field, false);
        assertSame(SoftKeyboard.urduKeyboard, service.currentKeyboard);
    }
}
