/*
 * Builds a soft-light blend filter whose second input is the amaromap drawable, so the photo is
 * blended against that fixed image. If any step inside the try throws, the method returns null
 * instead of a filter.
 */
package com.pelratro.beautifulcamera.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelratro.beautifulcamera.R;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class AmaroFilter {

    public GPUImageFilter getFilter(Context context) {
        GPUImageFilter filter;
        try {
            filter = new GPUImageSoftLightBlendFilter();
            // Creates the filter again by reflection from its runtime class, which needs a public
            // no-argument constructor.
            filter = (GPUImageTwoInputFilter) filter.getClass().newInstance();
            Bitmap bitmap = BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.amaromap);
            ((GPUImageTwoInputFilter) filter).setBitmap(bitmap);

        } catch (Exception e) {
            filter = null;
        }
        return filter;
    }
}
