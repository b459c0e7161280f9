package com.ellaren.urdu.english.roman.keyboard.offline.ads;

import com.ellaren.urdu.english.roman.keyboard.offline.application.OnsignalNotify;

/**
 * Instance wrapper over static fields of OnsignalNotify, so every instance reads and writes the
 * same shared state.
 */
public class OnsignalFlags {
    public boolean isActive() {
        return OnsignalNotify.isActive;
    }

    public boolean isInForeground() {
        return OnsignalNotify.isInForeground;
    }

    public void setActive(boolean value) {
        OnsignalNotify.isActive = value;
    }

    public void setInForeground(boolean value) {
        OnsignalNotify.isInForeground = value;
    }
}
