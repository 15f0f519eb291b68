/*
 * Stand-in for the GPUImage renderer (the fork with GLTextureView and GPUImageMovieWriter): no GL,
 * only the members the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageCrosshatchFilter extends GPUImageFilter {

    private float crossHatchSpacing = 0.03f;
    private float lineWidth = 0.003f;

    public void setCrossHatchSpacing(float crossHatchSpacing) {
        this.crossHatchSpacing = crossHatchSpacing;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getCrossHatchSpacing() {
        return crossHatchSpacing;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
