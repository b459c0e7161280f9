/*
 * Keyboard touch listener that reads UrduKeyboardView.touchState and returns false, so touches
 * still reach the view.
 */
package com.ellaren.urdu.english.roman.keyboard.offline;

import android.view.MotionEvent;
import android.view.View;

public class KeyboardTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int state = UrduKeyboardView.touchState;
        return false;
    }
}
