/*
 * Stand-in for the StickerView library's StickerIconEvent (the library is not served here);
 * written for this app from its callers. The view calls these while a touch on the icon lasts.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {

    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
