/*
 * Small working replacement for the sticker view library (the modified copy with frames): only the
 * members SavePhotoFragment calls.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * Removes the sticker whose icon was tapped.
 */
public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
