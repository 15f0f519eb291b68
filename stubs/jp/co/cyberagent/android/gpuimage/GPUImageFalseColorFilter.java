/*
 * Stand-in for the GPUImage renderer (the fork with GLTextureView and GPUImageMovieWriter): no GL,
 * only the members the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFalseColorFilter extends GPUImageFilter {

    private float firstRed;
    private float firstGreen;
    private float firstBlue;
    private float secondRed;
    private float secondGreen;
    private float secondBlue;

    public GPUImageFalseColorFilter() {
        this(0f, 0f, 0.5f, 1f, 0f, 0f);
    }

    public GPUImageFalseColorFilter(float firstRed, float firstGreen, float firstBlue, float secondRed, float secondGreen, float secondBlue) {
        this.firstRed = firstRed;
        this.firstGreen = firstGreen;
        this.firstBlue = firstBlue;
        this.secondRed = secondRed;
        this.secondGreen = secondGreen;
        this.secondBlue = secondBlue;
    }
}
