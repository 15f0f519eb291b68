/*
 * Returns a posterize filter at the library's default number of colour levels, making a new
 * instance on each call.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;

public class PosterizeFilter {

    public GPUImageFilter getFilter() {
        GPUImageFilter filter = new GPUImagePosterizeFilter();
        return filter;
    }
}
