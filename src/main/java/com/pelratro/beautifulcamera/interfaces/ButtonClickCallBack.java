/*
 * Single no-argument callback run when a button is clicked.
 */
package com.pelratro.beautifulcamera.interfaces;

/**
 * 按钮被点击回调
 */
public interface ButtonClickCallBack {
    void callBack();
}
