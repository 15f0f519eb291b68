/*
 * Returns a haze filter with distance 0.3 and slope 0.2, making a fresh instance on every call.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;

public class HazeFilter {

    public GPUImageFilter getFilter() {
        GPUImageFilter filter = new GPUImageHazeFilter(0.3f, 0.2f);
        return filter;
    }
}
