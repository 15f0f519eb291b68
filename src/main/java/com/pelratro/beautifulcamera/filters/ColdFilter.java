/*
 * Returns a white-balance filter built with temperature -0.49 and tint 0.81, making a new instance
 * on each call.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

public class ColdFilter {

    public GPUImageFilter getFilter() {
        GPUImageFilter filter = new GPUImageWhiteBalanceFilter(-0.49f,0.81f);
        return filter;
    }
}
