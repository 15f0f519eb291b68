/*
 * Returns a contrast filter built with the library's default contrast, making a new instance on
 * each call.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class Normal {

    public GPUImageFilter getFilter() {
        GPUImageFilter filter = new GPUImageContrastFilter();
        return filter;
    }
}
