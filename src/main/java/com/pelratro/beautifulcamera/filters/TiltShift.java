/*
 * Returns a new lookup filter with no lookup bitmap assigned.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class TiltShift {

    public GPUImageFilter getFilter() {
        return new GPUImageLookupFilter();
    }
}
