/*
 * Returns a sharpen filter with sharpness 10, making a fresh instance on every call.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class SharpenFilter {

    public GPUImageFilter getFilter() {
        GPUImageFilter filter = new GPUImageSharpenFilter(10);
        return filter;
    }
}
