/*
 * Returns a new GPUImage vignette centred at the image middle (0.5, 0.5) in the given RGBA colour,
 * shading from distance 0.2 out to 0.75.
 */
package com.pelratro.beautifulcamera.filters;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * 青色暗角
 */
public class VignetteGreen {
   public GPUImageFilter getFilter(){
       GPUImageVignetteFilter filter = new GPUImageVignetteFilter(new PointF(0.5f,0.5f),
               new float[]{0.1f,0.5f,0.1f,1},0.2f,0.75f);
       return filter;
    }
}
