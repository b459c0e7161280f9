/*
 * Stand-in for the StickerView library's Sticker (the library is not served here); written for
 * this app from its callers. A sticker is a box of getWidth() x getHeight() centred on its local
 * origin; its matrix places it on the view (move, zoom, rotate).
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public abstract class Sticker {

    final Matrix matrix = new Matrix();
    /** False until the view has centred the sticker on itself. */
    boolean placed;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content into the box from (0, 0) to (getWidth(), getHeight()). */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        canvas.translate(-getWidth() / 2f, -getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    /** Corners on the view: left-top, right-top, left-bottom, right-bottom (x, y pairs). */
    float[] getMappedCorners() {
        float w = getWidth() / 2f;
        float h = getHeight() / 2f;
        float[] points = {-w, -h, w, -h, -w, h, w, h};
        matrix.mapPoints(points);
        return points;
    }

    PointF getMappedCenter() {
        float[] point = {0, 0};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return Math.abs(point[0]) <= getWidth() / 2f && Math.abs(point[1]) <= getHeight() / 2f;
    }
}
