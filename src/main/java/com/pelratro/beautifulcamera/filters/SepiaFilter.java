/*
 * Chains a contrast filter and a sepia filter in one GPUImageFilterGroup, so each frame passes
 * through them in the order they were added.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class SepiaFilter {

    public GPUImageFilter getFilter() {
        GPUImageFilterGroup transform = new GPUImageFilterGroup();
        // A contrast of 1 leaves the tones as they are, so the sepia step below produces the
        // visible change.
        transform.addFilter(new GPUImageContrastFilter(1));
        transform.addFilter(new GPUImageSepiaFilter());
        return transform;
    }
}
