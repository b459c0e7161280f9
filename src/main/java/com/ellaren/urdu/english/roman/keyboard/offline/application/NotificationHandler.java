package com.ellaren.urdu.english.roman.keyboard.offline.application;

/**
 * An instance is passed to OneSignal.V in OnsignalNotify.onCreate.
 */
public final class NotificationHandler {
}
