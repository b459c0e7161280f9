package com.ellaren.urdu.english.roman.keyboard.offline.application;

import androidx.activity.result.c_2;

/**
 * An instance is passed to o3_2.V in OnsignalNotify.onCreate.
 */
public final class NotificationHandler extends c_2 {
}
