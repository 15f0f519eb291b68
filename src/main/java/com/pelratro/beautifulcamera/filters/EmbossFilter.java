package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class EmbossFilter {

    public GPUImageFilter getFilter() {
        // Emboss intensity; larger values deepen the relief.
        GPUImageFilter filter = new GPUImageEmbossFilter(10000);
        return filter;
    }
}
