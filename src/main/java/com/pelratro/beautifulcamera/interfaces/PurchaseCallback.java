/*
 * Single no-argument callback run after a purchase succeeds.
 */
package com.pelratro.beautifulcamera.interfaces;

/**
 * 购买成功后回调
 */
public interface PurchaseCallback {
    void purchase();
}
