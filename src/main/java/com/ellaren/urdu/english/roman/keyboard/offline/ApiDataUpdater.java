/*
 * Runnable that puts the keyboard's current transliteration result at the front of its suggestion
 * candidates and shows them again. It reads and changes the SoftKeyboard reached through the
 * callback it was built with, and does nothing while transliterationText is null.
 */
package com.ellaren.urdu.english.roman.keyboard.offline;

import android.util.Log;

public final class ApiDataUpdater implements Runnable {
    public final SoftKeyboard.TransliterationCallback owner;

    public ApiDataUpdater(SoftKeyboard.TransliterationCallback callback) {
        owner = callback;
    }

    @Override
    public final void run() {
        if (owner.softKeyboard.transliterationText != null) {
            // Both branches leave the transliteration at index 0. For example, candidates [a, b]
            // become [t, a, b], and an empty list becomes [t].
            if (owner.softKeyboard.candidates.size() > 0) {
                owner.softKeyboard.candidates.add(0, owner.softKeyboard.transliterationText);
            } else {
                owner.softKeyboard.candidates.add(owner.softKeyboard.transliterationText);
            }
            owner.softKeyboard.showSuggestions(owner.softKeyboard.candidates);
            Log.i("mydata", "api data with transliteration" + owner.softKeyboard.transliterationText);
        }
    }
}
