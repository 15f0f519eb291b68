/*
 * Returns a false-colour filter that maps dark tones toward the green (0.2, 0.5, 0.2) and bright
 * tones toward white.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class Green2Filter {

    public GPUImageFilter getFilter() {
        GPUImageFilter filter = new GPUImageFalseColorFilter(0.2f,0.5f,0.2f,1.0f, 1.0f, 1.0f);
        return filter;
    }
}
