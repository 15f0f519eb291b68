/*
 * Returns a highlight and shadow filter built with both arguments set to 1, making a new instance
 * on each call.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;

public class HighlightShadowFilter {

    public GPUImageFilter getFilter() {
        GPUImageFilter filter = new GPUImageHighlightShadowFilter(1,1);
        return filter;
    }
}
