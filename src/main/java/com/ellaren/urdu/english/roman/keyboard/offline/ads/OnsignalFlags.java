package com.ellaren.urdu.english.roman.keyboard.offline.ads;

import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify;

/**
 * Instance wrapper over static fields of OnsignalNotify, so every instance reads and writes the
 * same shared state: notifClickedSplash is "opened from a notification" for the splash,
 * notifClickedForAdmobAds sends the back key to MainActivity.
 */
public class OnsignalFlags {
    public boolean isNotifClickedSplash() {
        return OnsignalNotify.notifClickedSplash;
    }

    public boolean isNotifClickedForAdmobAds() {
        return OnsignalNotify.notifClickedForAdmobAds;
    }

    public void setNotifClickedSplash(boolean value) {
        OnsignalNotify.notifClickedSplash = value;
    }

    public void setNotifClickedForAdmobAds(boolean value) {
        OnsignalNotify.notifClickedForAdmobAds = value;
    }
}
