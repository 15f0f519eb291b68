/*
 * Callback telling whether ads should be hidden; isBuy may be null.
 */
package com.pelratro.beautifulcamera.interfaces;

import android.support.annotation.Nullable;

/**
 * 是否需要去除广告回调
 */
public interface AdsHideCallBack {
    void hideAds(@Nullable Boolean isBuy);
}
