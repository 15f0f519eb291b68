/*
 * Connects an Android camera preview to a GPUImage GLTextureView, draws it through a filter, and
 * either grabs a still frame by reading the GL surface's pixels or records the filtered stream to
 * an mp4 with GPUImageMovieWriter. The constructor keeps the fragment as either the photo or the
 * video fragment, and initEXTGPUImageRenderer must run before the other methods because it fills
 * the camera, view, player and GPUImage fields. A photo goes from takePhoto through autofocus to
 * onAutoFocus and captureBitmap, which reads pixels on the GL thread and opens SavePhotoFragment.
 * A recording goes from captureVideo through initRecorder to record, and stopRecord opens
 * VideoPreviewFragment on the same file path.
 */
package com.pelratro.beautifulcamera

import android.content.Context
import android.graphics.Bitmap
import android.hardware.Camera
import android.media.MediaPlayer
import android.opengl.GLException
import android.os.Build
import android.os.Environment
import android.support.v4.app.Fragment
import android.util.Log

import com.pelratro.beautifulcamera.utils.CameraUtil
import com.pelratro.beautifulcamera.utils.FilterUtil

import java.nio.IntBuffer

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.opengles.GL10

import jp.co.cyberagent.android.gpuimage.GLTextureView
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.GPUImageMovieWriter

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * renderer for video and photo record based on GPUImage
 */
class EXTGPUImageRenderer(internal val context: Context, fragment: Fragment) : Camera.PictureCallback,Camera.AutoFocusCallback {

    internal lateinit var camera: Camera
    internal lateinit var gpuImage: GPUImage
    /**
     * Only created when initEXTGPUImageRenderer gets video = true; initRecorder, record and
     * stopRecord read it.
     */
    lateinit var moviewWriter: GPUImageMovieWriter
    lateinit var glsurfaceView: GLTextureView
    internal lateinit var mediaPlayer : MediaPlayer

    lateinit var size : Camera.Size
    /**
     * The init block assigns only one of pf and vf, so reading the other throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pf : PhotoFragment
    lateinit var vf : VideoFragment


    /**
     * takePhoto captures at once when this is 1; no method in this class assigns it.
     */
    internal var cameraId = 0
    internal var filterIndex = 0
    /**
     * Set by record and cleared by stopRecord, so stopRecord does nothing unless a recording was
     * started.
     */
    private var recorded = false
    internal var success = false
    private var video = false

    init {
        logv(fragment.javaClass.simpleName)
        // The choice rests on the simple class name: any fragment not named PhotoFragment is cast
        // to VideoFragment, and that cast throws ClassCastException if it is not one.
        if(fragment.javaClass.simpleName == "PhotoFragment"){
            logv("photoFragment")
            this.pf = fragment as PhotoFragment
        }
        else{
            logv("videoFragment")
            this.vf = fragment as VideoFragment
        }
    }

    /**
     * initialize the EXTGPUImage Renderer
     * @param camera camera
     * @param glSurfaceView  GLTextureView
     * @param mediaPlayer  MediaPlayer to play capture music
     * @param video is video record ?
     */
    fun initEXTGPUImageRenderer(camera: Camera, glSurfaceView: GLTextureView, mediaPlayer: MediaPlayer, video: Boolean){
        this.camera = camera
        this.glsurfaceView = glSurfaceView
        this.mediaPlayer = mediaPlayer
        this.video = video

        size = camera.parameters.previewSize

        gpuImage = GPUImage(context)
        gpuImage.setScaleType(GPUImage.ScaleType.CENTER_CROP)
        gpuImage.setGLTextureView(glSurfaceView)

        gpuImage.setFilter(FilterUtil.getFilter(FilterUtil.getFilterId(),context))
        // Camera id 0 is rotated 90 degrees without flips; any other id is rotated 270 degrees and
        // flipped horizontally.
        if(CameraUtil.getCurrentCameraId() == 0){
            gpuImage.setUpCamera(camera,90,false,false)
            logv("camera id = 0")
        }
        else{
            gpuImage.setUpCamera(camera,270,true,false)
            logv("camera id = 1")
        }
        if(video){
            moviewWriter = GPUImageMovieWriter()
        }

    }

    /**
     * set the filter
     * @param index filter's index
     */
    fun setFilter(index: Int){
        Log.v("eox","setFilter")
        // Both branches set the same filter; filterIndex only keeps the choice, and initRecorder
        // reads FilterUtil.getFilterId() instead.
        filterIndex = index
        if (video) {
            gpuImage.setFilter(FilterUtil.getFilter(index, context))
        }else{
            gpuImage.setFilter(FilterUtil.getFilter(index,context))
        }
    }


    /**
     * try to take photo manually
     */
    fun takePhoto(){
        Log.v("eox","takePhoto11")
        if(cameraId == 1){
            mediaPlayer.start()
            captureBitmap()
        }
        // Continuous-picture mode on API 14 or higher, and auto mode, start autofocus so
        // onAutoFocus does the capture; any other mode captures right away.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && getAutoFocusMode() == Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE){
            Log.v("eox","continuous-picture")
            setAutoFocusMode()
        }
        else if(getAutoFocusMode() == Camera.Parameters.FOCUS_MODE_AUTO){
            Log.v("eox","auto")
            setAutoFocusMode()
        }
        else{
            Log.v("eox","no autofocus, take a picture")
            mediaPlayer.start()
            captureBitmap()
        }
    }

    /**
     * to destroy the renderer
     */
    @Synchronized
    fun destroyRender(){
        glsurfaceView.removeCallbacks(null)
    }


    fun setAutoFocusMode(){
        try {
            // The result arrives in onAutoFocus, which captures in every case.
            camera.autoFocus(this)
        }catch (e: RuntimeException){
            e.printStackTrace()
            Log.v("eox","exception")
            // the photo is taken unfocused, as after a failed focus
            mediaPlayer.start()
            captureBitmap()
        }
    }

    fun getAutoFocusMode(): String{
        val param = camera.parameters
        // The !! throws NullPointerException if the camera returns no parameters.
        return param?.focusMode!!
    }

    /**
     * Returns whether the camera accepted the focus mode; Camera.setParameters throws
     * RuntimeException for values it rejects, which gives false.
     */
    fun getAutoFocusSuccess(mode: String): Boolean{
        try {
            val param = camera.parameters
            if (param != null) {
                param.focusMode = mode
            }
            camera.parameters = param
            return true
        }catch (e: RuntimeException){
            e.printStackTrace()
            Log.v("eox","setMode error")
            return false
        }
    }

    /**
     * get the photo by another thread
     */
    fun makePhoto(){
        Log.v("eox","makePhoto()")
        // captureBitmap only queues work on the GL thread, so the preview restart on the UI thread
        // may run before the pixels are read.
        doAsync {
            captureBitmap()
            uiThread {
                camera.startPreview()
            }
        }
    }

    /**
     * get the bitmap of GLSurfaceView
     */
    fun captureBitmap(){
        // The read must run on the GL thread, where the EGL context is current, so that
        // glReadPixels sees the rendered frame; the !! throws there if the read failed.
        glsurfaceView.queueEvent {
            val egl = EGLContext.getEGL() as EGL10
            val gl = egl.eglGetCurrentContext().gl as GL10
            startSavePhotoFrag(createBitmapFromGLSurface(0,0,glsurfaceView.width,glsurfaceView.height,gl)!!)
        }
    }

    /**
     * jump to the SavePhotoFragment
     * @param bitmap captured bitmap
     */
    fun startSavePhotoFrag(bitmap: Bitmap){
        // Uses pf, so this works only for a renderer built with a PhotoFragment.
        val transaction = pf.fragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, SavePhotoFragment(bitmap,this,pf)).addToBackStack("save_photo_fragment").commit()
    }

    /**
     * get the bitmap from GLSurface
     * @return bitmap, or null if reading the pixels failed
     */
    @Synchronized
    fun createBitmapFromGLSurface(x: Int, y: Int, w: Int, h: Int, gl: GL10): Bitmap? {
        // Two int arrays of w*h each are held at once, for example 2,073,600 ints each for a
        // 1080x1920 view.
        val bitmapBuffer = IntArray(w * h)
        val bitmapSource = IntArray(w * h)
        val intBuffer = IntBuffer.wrap(bitmapBuffer)
        intBuffer.position(0)
        try {
            gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer)
            var offset1: Int
            var offset2: Int
            // GL rows start at the bottom, so row i goes to row h-i-1; with h = 4, row 0 becomes
            // row 3.
            for (i in 0 until h) {
                offset1 = i * w
                offset2 = (h - i - 1) * w
                for (j in 0 until w) {
                    val texturePixel = bitmapBuffer[offset1 + j]
                    // RGBA bytes read as an int on little-endian hardware give 0xAABBGGRR.
                    // Swapping the red and blue bytes gives ARGB: GL red 0xFF0000FF keeps
                    // 0xFF000000 under the 0xFF00FF00 mask, gains red 0x00FF0000 and blue 0, and
                    // becomes 0xFFFF0000.
                    val blue = texturePixel shr 16 and 0xff
                    val red = texturePixel shl 16 and 0x00ff0000
                    val pixel = texturePixel and -0xff0100 or red or blue
                    bitmapSource[offset2 + j] = pixel
                }
            }
        } catch (e: GLException) {
            Log.e("fdf", "createBitmapFromGLSurface: " + e.message, e)
            return null
        }

        // RGB_565 drops alpha and keeps 16 bits per pixel.
        return Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.RGB_565)
    }

    /**
     * Record video
     */
    fun captureVideo(){
        logv("init recorder")
        initRecorder()
    }

    fun initRecorder(){
        logv("start init recorder")
        // Blocks the calling thread for 100 ms before the filters are replaced.
        Thread.sleep(100)
        // The chosen filter runs first and this group second, so moviewWriter, the last entry,
        // receives the filtered frames; the two fresh writers in front of it are never started.
        val gpuImageFilterGroup = GPUImageFilterGroup()
        gpuImageFilterGroup.addFilter(GPUImageMovieWriter())
        gpuImageFilterGroup.addFilter(GPUImageMovieWriter())
        gpuImageFilterGroup.addFilter(moviewWriter)

        val index = FilterUtil.getFilterId()
        val filter = FilterUtil.getFilter(index, context)
        val recordFilterGroup = GPUImageFilterGroup()
        recordFilterGroup.addFilter(filter)
        recordFilterGroup.addFilter(gpuImageFilterGroup)
        gpuImage.setFilter(recordFilterGroup)
        record()
        logv("recorder initialize success")
    }

    fun isRecorded(): Boolean = recorded

    @Synchronized
    fun stopRecord(){
        if(isRecorded()){
            moviewWriter.stopRecording()
            recorded = false
            // Blocks for 500 ms after stopping before the preview fragment opens; this uses vf, so
            // it needs a renderer built with a VideoFragment.
            Thread.sleep(500)
            logv("record stopped")
            val transaction = vf.fragmentManager.beginTransaction()
            // Must match the path in record, which writes the file this preview plays.
            val path = Environment.getExternalStorageDirectory().absolutePath + "/temp.mp4"
            transaction.replace(R.id.fragment_container, VideoPreviewFragment(path,this,vf)).addToBackStack("preview_video_fragment").commit()
        }
    }

    @Synchronized
    fun record() {
        val path = Environment.getExternalStorageDirectory().absolutePath + "/temp.mp4"
        // The video's size equals the view's size in pixels.
        moviewWriter.startRecording(path, glsurfaceView.width, glsurfaceView.height)
        recorded = true
    }

    /**
     * Every branch plays the sound and captures. success becomes true on a focused result and
     * false in the last branch, and stays unchanged when switching to FOCUS_MODE_AUTO works.
     */
    override fun onAutoFocus(success: Boolean, camera: Camera?) {
        if(success){
            Log.v("eox","onAutoFocus: success")
            this.success = true
            mediaPlayer.start()
            captureBitmap()
        }
        else if(getAutoFocusSuccess(Camera.Parameters.FOCUS_MODE_AUTO)){
            Log.v("eox","camera?.autoFocus(this)")
            mediaPlayer.start()
            captureBitmap()
        }
        else{
            Log.v("eox","onAutoFocus: error")
            camera?.cancelAutoFocus()
            this.success = false
            mediaPlayer.start()
            captureBitmap()
        }
    }

    /**
     * The JPEG data from the camera is ignored; the photo is taken from the GL surface through
     * makePhoto.
     */
    override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
        Log.v("eox","onPictureTaken")
        logv("onShutter")
        makePhoto()
    }

    fun logv(str: String){
        Log.v("eox",str)
    }

}
