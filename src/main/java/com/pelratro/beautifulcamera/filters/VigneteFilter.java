/*
 * Returns a vignette filter centred at (0.5, 0.5), with the colour array {0.5, 0, 0.5, 1}, a start
 * of 0.2 and an end of 0.75.
 */
package com.pelratro.beautifulcamera.filters;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class VigneteFilter {

    public GPUImageFilter getFilter() {
        GPUImageFilter filter = new GPUImageVignetteFilter(new PointF(0.5f, 0.5f),
                new float[]{0.5f,0f, 0.5f,1f}, 0.2f, 0.75f);
        return filter;
    }
}
