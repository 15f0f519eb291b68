/*
 * Returns a colour-invert filter, which turns each channel value c into 1 minus c.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class NegativeFilter {

    public GPUImageFilter getFilter() {
        GPUImageFilter filter = new GPUImageColorInvertFilter();
        return filter;
    }
}
