/*
 * Small working replacement for the sticker view library (the modified copy with frames): only the
 * members SavePhotoFragment calls.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A control icon drawn at one corner of the selected sticker.
 */
public class BitmapStickerIcon {

    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTOM = 3;

    static final float RADIUS = 30f;

    private final Drawable drawable;
    private final int gravity;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    /**
     * The icon's square, centred on its corner of the sticker's bound.
     */
    RectF area(RectF bound) {
        float x = gravity == LEFT_TOP || gravity == LEFT_BOTTOM ? bound.left : bound.right;
        float y = gravity == LEFT_TOP || gravity == RIGHT_TOP ? bound.top : bound.bottom;
        return new RectF(x - RADIUS, y - RADIUS, x + RADIUS, y + RADIUS);
    }

    void draw(Canvas canvas, RectF bound) {
        RectF area = area(bound);
        drawable.setBounds((int) area.left, (int) area.top, (int) area.right, (int) area.bottom);
        drawable.draw(canvas);
    }
}
