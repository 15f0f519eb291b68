/*
 * Small working replacement for the sticker view library (the modified copy with frames): only the
 * members SavePhotoFragment calls.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the photo's view and draws its stickers over it, the last added on top. A tap on a sticker
 * selects it and reports onStickerClicked; while the control icons are shown, a tap on one of the
 * selected sticker's icons runs the icon's event.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private Sticker handlingSticker;
    private boolean iconsHidden;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener onStickerOperationListener;
    private BitmapStickerIcon touchedIcon;
    private Sticker touchedSticker;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * The delete icon at the top left corner and the flip icon at the top right one.
     */
    public void configDefaultIcons() {
        int close = getResources().getIdentifier("sticker_ic_close_white_18dp", "drawable", getContext().getPackageName());
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(getResources().getDrawable(close), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(new ColorDrawable(Color.BLUE), BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent((view, event) -> view.flipCurrentSticker());
        setIcons(Arrays.asList(deleteIcon, flipIcon));
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public void hideControlIcons(boolean hide) {
        iconsHidden = hide;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
        // The flag is only stored and nothing here reads it, whereas the library uses it to keep a
        // dragged sticker inside the view.
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    /**
     * Places the sticker in the middle, at most half the view's size.
     */
    public void addSticker(Sticker sticker) {
        float scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        added(sticker);
    }

    /**
     * Lays the frame over the whole view at layer position (0 is the lowest).
     */
    public void addFrame(Sticker frame, int position) {
        frame.getMatrix().setScale((float) getWidth() / frame.getWidth(), (float) getHeight() / frame.getHeight());
        stickers.add(Math.min(position, stickers.size()), frame);
        added(frame);
    }

    private void added(Sticker sticker) {
        handlingSticker = sticker;
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
    }

    public void removeCurrentSticker() {
        Sticker sticker = handlingSticker;
        if (sticker != null && stickers.remove(sticker)) {
            handlingSticker = null;
            invalidate();
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerDeleted(sticker);
            }
        }
    }

    void flipCurrentSticker() {
        if (handlingSticker != null) {
            handlingSticker.getMatrix().preScale(-1f, 1f, handlingSticker.getWidth() / 2f, handlingSticker.getHeight() / 2f);
            invalidate();
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerFlipped(handlingSticker);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker != null && !iconsHidden) {
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, handlingSticker.getMappedBound());
            }
        }
    }

    /**
     * A tap on an icon or a sticker is taken here; any other touch goes to the view's own click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        // Only taps are handled: no move or second-finger case exists, so a sticker cannot be
        // dragged, pinched to zoom or rotated here, unlike the library, which moves and scales the
        // selected sticker as the finger moves. So onStickerDragFinished, onStickerZoomFinished
        // and onStickerDoubleTapped are never called in this stub.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIcon = null;
                touchedSticker = null;
                if (handlingSticker != null && !iconsHidden) {
                    for (BitmapStickerIcon icon : icons) {
                        if (icon.area(handlingSticker.getMappedBound()).contains(x, y)) {
                            touchedIcon = icon;
                            return true;
                        }
                    }
                }
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        touchedSticker = stickers.get(i);
                        return true;
                    }
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null) {
                    if (touchedIcon.getIconEvent() != null) {
                        touchedIcon.getIconEvent().onActionUp(this, event);
                    }
                    touchedIcon = null;
                    return true;
                }
                if (touchedSticker != null) {
                    handlingSticker = touchedSticker;
                    touchedSticker = null;
                    invalidate();
                    if (onStickerOperationListener != null) {
                        onStickerOperationListener.onStickerClicked(handlingSticker);
                    }
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return touchedIcon != null || touchedSticker != null || super.onTouchEvent(event);
        }
    }

    /**
     * The view with its stickers, without the control icons.
     */
    public Bitmap createBitmap() {
        handlingSticker = null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
