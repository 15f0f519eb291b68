/*
 * Builds a tone-curve filter from four curves of control points on a 0 to 1 scale. The composite,
 * green and blue curves pass only through points on the diagonal, so only the red curve is bent.
 */
package com.pelratro.beautifulcamera.filters;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class Forest {

    public GPUImageFilter getFilter() {
        PointF[] rgbCompositePoints = new PointF[]{
                new PointF(0.0f, 0.0f),
                new PointF(0.5f, 0.5f),
                new PointF(1.0f, 1.0f)
        };

        // The red point (0.31, 0.13) lies below the diagonal, so red midtones darken: a red input
        // of about 0.31 comes out near 0.13.
        PointF[] rPoints = new PointF[]{
                new PointF(0.0f, 0.0f),
                new PointF(0.31f, 0.13f),
                new PointF(1.0f, 1.0f)
        };

        PointF[] gPoints = new PointF[]{
                new PointF(0.0f, 0.0f),
                new PointF(0.5f, 0.5f),
                new PointF(1.0f, 1.0f)
        };

        // The middle point (0.1, 0.1) sits on the diagonal, which keeps blue as an identity curve.
        PointF[] bPoints = new PointF[]{
                new PointF(0.0f, 0.0f),
                new PointF(0.1f, 0.1f),
                new PointF(1.0f, 1.0f)
        };

        GPUImageFilter filter = new GPUImageToneCurveFilter(rgbCompositePoints, rPoints, gPoints, bPoints);
        return filter;
    }

}
