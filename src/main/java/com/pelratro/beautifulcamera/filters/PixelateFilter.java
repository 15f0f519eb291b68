/*
 * Creates a pixelation filter, applies GPUImageFilterTools.FilterAdjuster to it with the value 15,
 * and returns that same filter instance.
 */
package com.pelratro.beautifulcamera.filters;

import com.pelratro.beautifulcamera.utils.GPUImageFilterTools;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

public class PixelateFilter {

    public GPUImageFilter getFilter() {
        GPUImageFilter pixel = new GPUImagePixelationFilter();
        new GPUImageFilterTools.FilterAdjuster(pixel).adjust(15);
        return pixel;
    }
}
