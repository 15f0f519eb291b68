/*
 * Returns a false-colour filter that maps dark tones toward the blue (0.1, 0.1, 0.6) and bright
 * tones toward white.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class Blue1Filter {

    public GPUImageFilter getFilter() {
        GPUImageFilter filter = new GPUImageFalseColorFilter(0.1f,0.1f,0.6f,1.0f, 1.0f, 1.0f);
        return filter;
    }
}
