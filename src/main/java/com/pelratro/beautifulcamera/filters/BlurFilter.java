/*
 * Returns a Gaussian blur filter with blur size 3, making a fresh instance on every call.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

public class BlurFilter {

    public GPUImageFilter getFilter() {
        GPUImageFilter filter = new GPUImageGaussianBlurFilter(3f);
        return filter;
    }
}
