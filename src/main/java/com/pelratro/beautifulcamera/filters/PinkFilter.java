/*
 * Returns a tone-curve filter with the library's default curves; no control points are set here.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class PinkFilter {

    public GPUImageFilter getFilter() {
        GPUImageFilter filter = new GPUImageToneCurveFilter();
        return filter;
    }
}
