/*
 * Builds a lookup filter whose colour table is decoded from the lookup_highkey drawable, so each
 * pixel's colour is remapped through that image.
 */
package com.pelratro.beautifulcamera.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelratro.beautifulcamera.R;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class BlackWhiteFilter {

    public GPUImageFilter getFilter(Context context) {
        // A new filter and bitmap are made on each call, so callers never share one.
        GPUImageLookupFilter filter = new GPUImageLookupFilter();
        Bitmap bitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.lookup_highkey);
        filter.setBitmap(bitmap);
        return filter;
    }
}
