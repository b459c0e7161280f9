package com.ellaren.urdu.english.roman.keyboard.offline.ads;

import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify;

/**
 * Instance wrapper over static fields of OnsignalNotify, so every instance reads and writes the
 * same shared state: flag C is "opened from a notification" for the splash, flag D sends the
 * back key to MainActivity.
 */
public class OnsignalFlags {
    public boolean getFlagC() {
        return OnsignalNotify.isOpenAdEnabled;
    }

    public boolean getFlagD() {
        return OnsignalNotify.isNotifyEnabled;
    }

    public void setFlagC(boolean value) {
        OnsignalNotify.isOpenAdEnabled = value;
    }

    public void setFlagD(boolean value) {
        OnsignalNotify.isNotifyEnabled = value;
    }
}
