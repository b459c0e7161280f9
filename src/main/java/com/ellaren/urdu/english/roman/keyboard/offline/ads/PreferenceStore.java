/*
 * Reads and writes four values in the app's default SharedPreferences through two private helpers
 * that branch on the boxed type they are given. Only Integer and Boolean are handled; any other
 * type reads as null and is skipped on write. Writes use apply, so memory updates at once and the
 * disk write happens in the background.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    private SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Example: getDayCount(3) with no stored dayCount boxes 3 as an Integer, takes the getInt
     * branch and returns 3, which the caller casts back to int.
     */
    private Object readPref(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (int) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (boolean) defaultValue);
        } else
            return null;
    }

    private void writePref(String key, Object value) {
        // Each write opens its own editor, so calls share no pending changes.
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else return;
        editor.apply();
    }

    public int getDayCount(int defaultValue) {
        return (int) readPref("dayCount", defaultValue);
    }

    public boolean getNotificationFlagSet() {
        return (boolean) readPref("notificationFlagSet", false);
    }

    public int getVersionCode(int defaultValue) {
        return (int) readPref("versionCode", defaultValue);
    }

    public int getWordId(int defaultValue) {
        return (int) readPref("wordID", defaultValue);
    }

    public void setDayCount(int value) {
        writePref("dayCount", value);
    }

    public void setNotificationFlagSet(boolean value) {
        writePref("notificationFlagSet", value);
    }

    public void setVersionCode(int value) {
        writePref("versionCode", value);
    }

    public void setWordId(int value) {
        writePref("wordID", value);
    }


}
