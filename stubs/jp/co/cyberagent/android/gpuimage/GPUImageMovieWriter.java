/*
 * Stand-in for the GPUImage renderer (the fork with GLTextureView and GPUImageMovieWriter): no GL,
 * only the members the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

import java.io.File;
import java.io.IOException;

/**
 * The filter that records what passes through it into a movie file. With no GL there are no
 * frames: startRecording creates the file at path and stopRecording ends the recording.
 */
public class GPUImageMovieWriter extends GPUImageFilter {

    private File output;

    public void startRecording(String path, int width, int height) {
        output = new File(path);
        try {
            output.getParentFile().mkdirs();
            output.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException("cannot create " + path, e);
        }
    }

    public void stopRecording() {
        output = null;
    }

    public boolean isRecording() {
        return output != null;
    }
}
