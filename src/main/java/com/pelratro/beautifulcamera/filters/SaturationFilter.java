/*
 * Returns a saturation filter with saturation 5, well above the neutral value of 1.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

public class SaturationFilter {

    public GPUImageFilter getFilter() {
        GPUImageFilter filter = new GPUImageSaturationFilter(5);
        return filter;
    }
}
