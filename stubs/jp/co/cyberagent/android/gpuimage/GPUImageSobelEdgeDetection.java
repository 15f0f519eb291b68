/*
 * Stand-in for the GPUImage renderer (the fork with GLTextureView and GPUImageMovieWriter): no GL,
 * only the members the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSobelEdgeDetection extends GPUImageFilter {

    private float lineSize = 1f;

    public void setLineSize(float lineSize) {
        this.lineSize = lineSize;
    }
}
