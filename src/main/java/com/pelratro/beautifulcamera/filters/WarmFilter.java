/*
 * Builds an overlay blend filter whose second input is the warm_layer1 drawable, decoded from the
 * given context's resources, so each frame is overlay-blended with that bitmap. Any exception
 * during this setup makes it return null.
 */
package com.pelratro.beautifulcamera.filters;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.pelratro.beautifulcamera.R;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * 暖色
 */
public class WarmFilter {
    public GPUImageFilter getFilter(Context context) {
        GPUImageTwoInputFilter filter = null;
        try {
            GPUImageOverlayBlendFilter blendFilter = new GPUImageOverlayBlendFilter();
            // Reflection makes a second, fresh instance of blendFilter's class; the first object
            // only supplies that class.
            filter = (GPUImageTwoInputFilter) blendFilter.getClass().newInstance();
            filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.warm_layer1));
        } catch (Exception e) {
            filter = null;
        }

        return filter;
    }
}
