/*
 * Stand-in for the GPUImage renderer (the fork with GLTextureView and GPUImageMovieWriter): no GL,
 * only the members the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {

    private float contrast;

    public GPUImageContrastFilter() {
        this(1.0f);
    }

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }
}
