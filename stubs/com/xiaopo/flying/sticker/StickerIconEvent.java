/*
 * Small working replacement for the sticker view library (the modified copy with frames): only the
 * members SavePhotoFragment calls.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * What a control icon does when it is tapped.
 */
public interface StickerIconEvent {

    void onActionUp(StickerView stickerView, MotionEvent event);
}
