package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHalftoneFilter;

public class DotterFilter {

    public GPUImageFilter getFilter() {
        // Dot spacing as a fraction of image width; 0.0065 gives very fine dots.
        GPUImageFilter filter = new GPUImageHalftoneFilter(0.0065f);
        return filter;
    }
}
