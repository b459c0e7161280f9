/*
 * Stand-in for the StickerView library's view (the library is not served here); written for this
 * app from its callers. A FrameLayout that draws its stickers over its background. While it is
 * unlocked it draws a border and the icons around the current sticker, drags a touched sticker,
 * and passes touches on an icon to the icon's event; touches elsewhere (and every touch while it
 * is locked) go to the ordinary View handling, so a click listener sees taps.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an ordered list of stickers and draws them over its children in list order; while unlocked
 * it also draws a border and icons around the current sticker. A touch goes first to an icon of
 * the current sticker, then to the topmost sticker under it, which it drags, and otherwise to the
 * View handling. Drag and icon gestures copy the sticker's matrix on ACTION_DOWN, so each move
 * rebuilds the matrix from that copy rather than adding to it. The listener hears of adds, taps,
 * finished drags and finished zooms.
 */
public class StickerView extends FrameLayout {

    /** Told what the user did to a sticker; override only what is needed. */
    public interface OnStickerOperationListener {
        /**
         * These methods have empty default bodies here, whereas the library's listener declares
         * them without bodies, so a class using it must implement each one.
         */
        default void onStickerAdded(Sticker sticker) {
        }

        default void onStickerClicked(Sticker sticker) {
        }

        default void onStickerDragFinished(Sticker sticker) {
        }

        default void onStickerZoomFinished(Sticker sticker) {
        }
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;
    private static final int MODE_VIEW = 3;

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * The list starts empty, so no icons show until setIcons is called; the library's view sets up
     * its default icons when it is built.
     */
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private OnStickerOperationListener onStickerOperationListener;
    private boolean locked;
    private boolean constrained;
    private int mode = MODE_NONE;
    private boolean moved;
    private float downX;
    private float downY;
    private float midX;
    private float midY;
    private float oldDistance;
    private float oldRotation;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                context.getResources().getDisplayMetrics()));
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /** A locked view shows no border or icons and leaves every touch to the View handling. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** A constrained view keeps the centre of a dragged sticker inside itself. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }

    /** Adds the sticker in the middle of the view and makes it the current one. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        handlingSticker = sticker;
        if (getWidth() > 0 && getHeight() > 0) {
            placeSticker(sticker);
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    /**
     * Puts the sticker in the place of the current one (same position, size and turn), or, when it
     * is already on the view, redraws it after a change of its text, colour or font.
     */
    public boolean replace(Sticker sticker) {
        if (!stickers.contains(sticker)) {
            if (handlingSticker == null) {
                return false;
            }
            sticker.matrix.set(handlingSticker.matrix);
            sticker.placed = handlingSticker.placed;
            stickers.set(stickers.indexOf(handlingSticker), sticker);
            handlingSticker = sticker;
        }
        invalidate();
        return true;
    }

    private void placeSticker(Sticker sticker) {
        sticker.matrix.setTranslate(getWidth() / 2f, getHeight() / 2f);
        sticker.placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Sticker sticker : stickers) {
            if (!sticker.placed) {
                placeSticker(sticker);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!locked && handlingSticker != null) {
            float[] c = handlingSticker.getMappedCorners();
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
            placeIcons(c);
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas);
            }
        }
    }

    private void placeIcons(float[] corners) {
        for (BitmapStickerIcon icon : icons) {
            int i = 2 * icon.getPosition();
            icon.setPlace(corners[i], corners[i + 1]);
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (handlingSticker == null) {
            return null;
        }
        placeIcons(handlingSticker.getMappedCorners());
        for (int i = icons.size() - 1; i >= 0; i--) {
            if (icons.get(i).contains(x, y)) {
                return icons.get(i);
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = x;
                downY = y;
                currentIcon = findIcon(x, y);
                if (currentIcon != null) {
                    mode = MODE_ICON;
                    downMatrix.set(handlingSticker.matrix);
                    PointF center = handlingSticker.getMappedCenter();
                    midX = center.x;
                    midY = center.y;
                    oldDistance = (float) Math.hypot(x - midX, y - midY);
                    oldRotation = (float) Math.toDegrees(Math.atan2(y - midY, x - midX));
                    if (currentIcon.getIconEvent() != null) {
                        currentIcon.getIconEvent().onActionDown(this, event);
                    }
                    return true;
                }
                Sticker touched = findSticker(x, y);
                if (touched != null) {
                    mode = MODE_DRAG;
                    handlingSticker = touched;
                    downMatrix.set(touched.matrix);
                    invalidate();
                    return true;
                }
                mode = MODE_VIEW;
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ICON) {
                    if (currentIcon.getIconEvent() != null) {
                        currentIcon.getIconEvent().onActionMove(this, event);
                    }
                } else if (mode == MODE_DRAG) {
                    if (!moved && Math.hypot(x - downX, y - downY) < touchSlop) {
                        return true;
                    }
                    moved = true;
                    handlingSticker.matrix.set(downMatrix);
                    handlingSticker.matrix.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        constrainSticker(handlingSticker);
                    }
                    invalidate();
                } else if (mode == MODE_VIEW) {
                    return super.onTouchEvent(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int endedMode = mode;
                mode = MODE_NONE;
                if (endedMode == MODE_ICON) {
                    if (currentIcon.getIconEvent() != null) {
                        currentIcon.getIconEvent().onActionUp(this, event);
                    }
                    currentIcon = null;
                } else if (endedMode == MODE_DRAG) {
                    if (onStickerOperationListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (moved) {
                            onStickerOperationListener.onStickerDragFinished(handlingSticker);
                        } else {
                            onStickerOperationListener.onStickerClicked(handlingSticker);
                        }
                    }
                } else if (endedMode == MODE_VIEW) {
                    return super.onTouchEvent(event);
                }
                return true;
            // Only one pointer is followed: a second finger lands here and is ignored, whereas the
            // library's view zooms and turns the sticker with a two-finger pinch.
            default:
                return mode == MODE_VIEW ? super.onTouchEvent(event) : true;
        }
    }

    /** Zooms and turns the current sticker about its centre, following the touch on an icon. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null || oldDistance == 0) {
            return;
        }
        float x = event.getX();
        float y = event.getY();
        float scale = (float) Math.hypot(x - midX, y - midY) / oldDistance;
        float rotation = (float) Math.toDegrees(Math.atan2(y - midY, x - midX));
        handlingSticker.matrix.set(downMatrix);
        handlingSticker.matrix.postScale(scale, scale, midX, midY);
        handlingSticker.matrix.postRotate(rotation - oldRotation, midX, midY);
        invalidate();
    }

    void notifyZoomFinished() {
        if (onStickerOperationListener != null && handlingSticker != null) {
            onStickerOperationListener.onStickerZoomFinished(handlingSticker);
        }
    }

    private void constrainSticker(Sticker sticker) {
        PointF center = sticker.getMappedCenter();
        float dx = 0;
        float dy = 0;
        if (center.x < 0) {
            dx = -center.x;
        } else if (center.x > getWidth()) {
            dx = getWidth() - center.x;
        }
        if (center.y < 0) {
            dy = -center.y;
        } else if (center.y > getHeight()) {
            dy = getHeight() - center.y;
        }
        sticker.matrix.postTranslate(dx, dy);
    }
}
