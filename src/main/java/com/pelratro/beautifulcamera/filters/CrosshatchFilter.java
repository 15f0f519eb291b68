/*
 * Creates a crosshatch filter, applies GPUImageFilterTools.FilterAdjuster to it with the value 20,
 * and returns that same filter instance; the adjuster itself is not kept.
 */
package com.pelratro.beautifulcamera.filters;

import com.pelratro.beautifulcamera.utils.GPUImageFilterTools;

import jp.co.cyberagent.android.gpuimage.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class CrosshatchFilter {

    public GPUImageFilter getFilter() {
        GPUImageFilter crosshatch = new GPUImageCrosshatchFilter();
        new GPUImageFilterTools.FilterAdjuster(crosshatch).adjust(20);

        return crosshatch;
    }
}
