/*
 * Stand-in for the GPUImage renderer (the fork with GLTextureView and GPUImageMovieWriter): no GL,
 * only the members the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {

    private float pixel = 1f;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    public float getPixel() {
        return pixel;
    }
}
