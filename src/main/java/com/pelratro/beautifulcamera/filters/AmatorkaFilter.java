/*
 * Returns a new lookup filter; no lookup bitmap is set on it here.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class AmatorkaFilter {

    public GPUImageFilter getFilter() {
        GPUImageLookupFilter filter = new GPUImageLookupFilter();
        return filter;
    }
}
