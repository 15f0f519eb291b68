/*
 * Stand-in for the GPUImage renderer (the fork with GLTextureView and GPUImageMovieWriter): no GL,
 * only the members the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * A filter is only a description here: there is no shader to run it.
 */
public class GPUImageFilter {
}
