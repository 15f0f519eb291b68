/*
 * Stand-in for the GPUImage renderer (the fork with GLTextureView and GPUImageMovieWriter): no GL,
 * only the members the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageToneCurveFilter extends GPUImageFilter {

    private static final PointF[] DIAGONAL = {new PointF(0f, 0f), new PointF(0.5f, 0.5f), new PointF(1f, 1f)};

    private PointF[] rgbCompositeControlPoints;
    private PointF[] redControlPoints;
    private PointF[] greenControlPoints;
    private PointF[] blueControlPoints;

    public GPUImageToneCurveFilter() {
        this(DIAGONAL, DIAGONAL, DIAGONAL, DIAGONAL);
    }

    public GPUImageToneCurveFilter(PointF[] rgbComposite, PointF[] red, PointF[] green, PointF[] blue) {
        rgbCompositeControlPoints = rgbComposite;
        redControlPoints = red;
        greenControlPoints = green;
        blueControlPoints = blue;
    }
}
