/*
 * Returns a new GPUImage false-colour filter built with the library's default dark and light
 * colours, as no arguments are given.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 红色软渐变
 */
public class WhiteToRedFilter {
    public GPUImageFilter getFilter() {
        GPUImageFalseColorFilter filter = new GPUImageFalseColorFilter();
        return filter;
    }
}
