/*
 * Returns a new sketch filter through the method getFiler, so callers must use that exact name.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;

public class SketchFilter {

    public GPUImageFilter getFiler() {
        GPUImageFilter filter = new GPUImageSketchFilter();
        return filter;
    }
}
