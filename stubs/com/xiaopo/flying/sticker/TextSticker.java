/*
 * Stand-in for the StickerView library's TextSticker (the library is not served here); written
 * for this app from its callers. Text laid out with a StaticLayout on a transparent box;
 * resizeText() fits the box to the text (at most 80% of the screen wide).
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int maxTextWidth;
    private final int padding;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;
    private int width;
    private int height;

    public TextSticker(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, metrics));
        paint.setColor(Color.BLACK);
        maxTextWidth = Math.max(1, (int) (metrics.widthPixels * 0.8f));
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
        resizeText();
    }

    public void setText(String text) {
        this.text = text;
        layout = null;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
    }

    /** Fits the box to the text at the current size and typeface. */
    public void resizeText() {
        int textWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        textWidth = Math.max(1, Math.min(maxTextWidth, textWidth));
        layout = buildLayout(textWidth);
        width = textWidth + 2 * padding;
        height = layout.getHeight() + 2 * padding;
    }

    private StaticLayout buildLayout(int textWidth) {
        return new StaticLayout(text, paint, textWidth, alignment, 1f, 0f, false);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (layout == null) {
            layout = buildLayout(Math.max(1, width - 2 * padding));
        }
        canvas.translate(padding, padding);
        layout.draw(canvas);
    }
}
