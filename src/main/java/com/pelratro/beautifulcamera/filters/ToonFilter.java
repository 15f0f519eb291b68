/*
 * Returns a toon filter using the library's default threshold and quantisation levels.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;

public class ToonFilter {

    public GPUImageFilter getFilter() {
        GPUImageFilter filter = new GPUImageToonFilter();
        return filter;
    }
}
