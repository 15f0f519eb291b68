/*
 * Builds a saturation blend filter whose second input is the blend1 drawable, so the photo is
 * blended against that fixed image. If the reflection, the cast or the bitmap step throws, the
 * catch turns the result into null, so callers must check for it.
 */
package com.pelratro.beautifulcamera.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelratro.beautifulcamera.R;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class OldFotoFilter {

    public GPUImageFilter getFilter(Context context) {
        GPUImageFilter filter;
        try {
            filter = new GPUImageSaturationBlendFilter();
            // Creates the filter again by reflection from its runtime class; the cast lets
            // setBitmap be called on the result.
            filter = (GPUImageTwoInputFilter) filter.getClass().newInstance();
            Bitmap bitmap = BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.blend1);
            ((GPUImageTwoInputFilter) filter).setBitmap(bitmap);

        } catch (Exception e) {
            filter = null;
        }
        return filter;
    }
}
