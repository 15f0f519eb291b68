/*
 * Returns a Sobel edge-detection filter whose line size is set to 5.0 before it is handed back.
 */
package com.pelratro.beautifulcamera.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;

public class Picture {

    public GPUImageFilter getFilter() {
        GPUImageSobelEdgeDetection sobelDetection = new GPUImageSobelEdgeDetection();
        sobelDetection.setLineSize(5.0f);
        return sobelDetection;
    }
}
