/*
 * Returns a monochrome filter with intensity 10 and the light green colour array {0.5, 1.0, 0.5,
 * 1.0}.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;

public class MonochromeFilter {

    public GPUImageFilter getFilter() {
        GPUImageFilter filter = new GPUImageMonochromeFilter(10, new float[]{0.5f, 1.0f, 0.5f, 1.0f});
        return filter;
    }
}
