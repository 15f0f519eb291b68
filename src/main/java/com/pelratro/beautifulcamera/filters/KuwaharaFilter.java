/*
 * Returns a Kuwaharah smoothing filter at the library's default radius, making a new instance on
 * each call.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;

public class KuwaharaFilter {

    public GPUImageFilter getFilter() {
        GPUImageFilter filter = new GPUImageKuwaharaFilter();
        return filter;
    }
}
