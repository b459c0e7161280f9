/*
 * Stand-in for the StickerView library's BitmapStickerIcon (the library is not served here);
 * written for this app from its callers. A drawable drawn at its intrinsic size on one corner of
 * the current sticker, with the event that a touch on it drives.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {

    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private final Drawable drawable;
    private final int position;
    private StickerIconEvent iconEvent;
    private float x;
    private float y;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public int getPosition() {
        return position;
    }

    float getRadius() {
        return Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) / 2f;
    }

    /** Puts the icon's centre at (x, y), where it is drawn and touched. */
    void setPlace(float x, float y) {
        this.x = x;
        this.y = y;
    }

    void draw(Canvas canvas) {
        int halfWidth = drawable.getIntrinsicWidth() / 2;
        int halfHeight = drawable.getIntrinsicHeight() / 2;
        drawable.setBounds((int) x - halfWidth, (int) y - halfHeight, (int) x + halfWidth, (int) y + halfHeight);
        drawable.draw(canvas);
    }

    boolean contains(float touchX, float touchY) {
        float dx = touchX - x;
        float dy = touchY - y;
        float radius = getRadius();
        return dx * dx + dy * dy <= radius * radius;
    }
}
