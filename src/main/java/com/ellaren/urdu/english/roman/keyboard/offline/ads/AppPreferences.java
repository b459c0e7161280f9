/*
 * Keeps the keyboard's settings as typed getters and setters over one private SharedPreferences
 * file named "myPrefs". Each setter stages a single key on the instance's editor and commits it
 * straight away, so the value is on disk when the call returns. A getter returns a fixed default
 * when its key is absent: 0 for most ints, 1 for suggestion, notification and the two database
 * fields, and false for the two booleans.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lint flags an edit() that is not committed in the same place; here the editor is made in the
 * constructor and committed by each setter.
 */
@SuppressLint("CommitPrefEdits")
public class AppPreferences {
    /**
     * One editor per instance, reused by every setter; each commit writes whatever has been put on
     * it so far.
     */
    public SharedPreferences.Editor editor;
    public String prefsName = "myPrefs";
    /**
     * prefs is static, so each new instance reassigns it, while the editor belongs to each
     * instance. Both point at the same "myPrefs" file. SoftKeyboard and SettingsActivity read it
     * directly.
     */
    public static SharedPreferences prefs;

    public AppPreferences(Context context){
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getKeyboardType() {
        return prefs.getInt("keyboardType", 0);
    }

    public void setKeyboardType(int value) {
        editor.putInt("keyboardType", value);
        // commit writes synchronously on the calling thread, unlike apply, and every setter below
        // follows the same pattern.
        editor.commit();
    }

    public int getMikeCheck() {
        return prefs.getInt("mikeCheck", 0);
    }

    public void setMikeCheck(int value) {
        editor.putInt("mikeCheck", value);
        editor.commit();
    }

    public int getThemeNumber() {
        return prefs.getInt("themeNumber", 0);
    }

    public void setThemeNumber(int value) {
        editor.putInt("themeNumber", value);
        editor.commit();
    }

    public int getEnglishRoman() {
        return prefs.getInt("englishRoman", 0);
    }

    public void setEnglishRoman(int value) {
        editor.putInt("englishRoman", value);
        editor.commit();
    }


    public boolean getTransliteration() {
        return prefs.getBoolean("transliteration", false);
    }

    /**
     * The boxed Boolean is unboxed for putBoolean, so a null argument throws NullPointerException.
     */
    public void setTransliteration(Boolean value) {
        editor.putBoolean("transliteration", value);
        editor.commit();
    }

    public int getAppBilling() {
        return prefs.getInt("appBilling", 0);
    }

    public void setAppBilling(int value) {
        editor.putInt("appBilling", value);
        editor.commit();
    }


    public int getVibrate() {
        return prefs.getInt("vibrate", 0);
    }

    public void setVibrate(int value) {
        editor.putInt("vibrate", value);
        editor.commit();
    }

    public int getSound() {
        return prefs.getInt("sound", 0);
    }

    public void setSound(int value) {
        editor.putInt("sound", value);
        editor.commit();
    }

    public int getSuggestion() {
        // A default of 1 means suggestions count as on until a value is stored; notification below
        // works the same way.
        return prefs.getInt("suggestion", 1);
    }

    public void setSuggestion(int value) {
        editor.putInt("suggestion", value);
        editor.commit();
    }
    public int getNotification() {
        return prefs.getInt("notification", 1);
    }

    public void setNotification(int value) {
        editor.putInt("notification", value);
        editor.commit();
    }
    /**
     * Banner switch and the keyboard banner's interval: stored as longs, 1 when unset. An interval
     * below 1 counts as 1, since the keyboard divides by it.
     */
    public int getBannerAdStatus() {
        // getLong needs the key to have been stored as a long; a value stored under this key as an
        // int makes it throw ClassCastException.
        return (int) prefs.getLong("adNetworkBanner", 1);
    }

    public int getBannerCount() {
        return (int) Math.max(1, prefs.getLong("bannerAdCount", 1));
    }

    public boolean isAppOpenEnabled() {
        // Stays false until some other code stores true under this key.
        return prefs.getBoolean("adNetworkAppOpenAd", false);
    }

    public int getDatabaseVersion() {
        // Both database fields start at 1 when unset, not 0.
        return prefs.getInt("databaseVersion", 1);
    }

    public void setDatabaseVersion(int value) {
        editor.putInt("databaseVersion", value);
        editor.commit();
    }
    public int getDatabaseVersionStatus() {
        return prefs.getInt("databaseVersionStatus", 1);
    }

    public void setDatabaseVersionStatus(int value) {
        editor.putInt("databaseVersionStatus", value);
        editor.commit();
    }



}
