/*
 * Returns a new GPUImage false-colour filter that maps dark tones to the first RGB triple and
 * light tones to the second.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 青绿渐变
 */
public class WhiteToGreenFilter {
    public GPUImageFilter getFilter() {
        GPUImageFalseColorFilter filter = new GPUImageFalseColorFilter(0.0f,0.0f,0.5f,0.0f,1.0f,0.0f);
        return filter;
    }

}
