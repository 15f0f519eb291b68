/*
 * Stand-in for the GPUImage renderer (the fork with GLTextureView and GPUImageMovieWriter): no GL,
 * only the members the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * The view GPUImage draws into. queueEvent keeps each event for the GL thread, which this host
 * lacks, so none of them runs here.
 */
public class GLTextureView extends TextureView {

    private final List<Runnable> eventQueue = new ArrayList<>();

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void queueEvent(Runnable event) {
        synchronized (eventQueue) {
            eventQueue.add(event);
        }
    }

    public List<Runnable> getQueuedEvents() {
        synchronized (eventQueue) {
            return new ArrayList<>(eventQueue);
        }
    }
}
