/*
 * Stand-in for the GPUImage renderer (the fork with GLTextureView and GPUImageMovieWriter): no GL,
 * only the members the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds what the app sets: the view, the scale type, the background colour, the filter, the
 * camera and the picture. getBitmapWithFilterApplied gives the picture unfiltered, since there is
 * no GPU here.
 */
public class GPUImage {

    public enum ScaleType { CENTER_INSIDE, CENTER_CROP }

    private final Context context;
    private GLTextureView glTextureView;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private float[] backgroundColor = {0f, 0f, 0f};
    private GPUImageFilter filter = new GPUImageFilter();
    private Camera camera;
    private int rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private Bitmap image;

    public GPUImage(Context context) {
        this.context = context;
    }

    public void setGLTextureView(GLTextureView view) {
        glTextureView = view;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setBackgroundColor(float red, float green, float blue) {
        backgroundColor = new float[]{red, green, blue};
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Takes the camera's preview with the given rotation and mirroring, and starts the preview.
     */
    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        this.camera = camera;
        this.rotation = degrees;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        camera.startPreview();
    }

    /**
     * Loads the picture that the Uri names.
     */
    public void setImage(Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            image = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read " + uri, e);
        }
    }

    public Bitmap getBitmapWithFilterApplied() {
        return image;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean isFlippedHorizontally() {
        return flipHorizontal;
    }
}
