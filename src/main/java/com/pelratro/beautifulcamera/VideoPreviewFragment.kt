/*
 * Previews a recorded video in a VideoView and lets the user play it, save it to the album, share
 * it, scan the app's folder, open settings or go back to a new camera fragment. Save and share
 * first set a pending-action flag and open a dialog that asks whether to re-encode. On yes, an
 * FFmpeg command writes decoded.mp4 under a progress dialog, and its finish handler reloads the
 * preview from that output and calls doAction(true). On no, doAction(false) uses the original
 * file. onCreateView must run setupUI before onViewCreated attaches listeners to those views and
 * loads the FFmpeg binary.
 */
package com.pelratro.beautifulcamera

import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import android.widget.VideoView

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler
import com.github.hiteshsondhi88.libffmpeg.FFmpeg
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException
import com.pelratro.beautifulcamera.dialogs.SettingDialogFragment
import com.pelratro.beautifulcamera.utils.CameraUtil
import com.pelratro.beautifulcamera.utils.IOUtil

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class VideoPreviewFragment(internal var path: String, internal var extgpuImageRenderer: EXTGPUImageRenderer, internal var videoFragment: VideoFragment) : BaseFragment(), MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Built in init from path. It is the source for the preview, for the FFmpeg input and for the
     * undecoded save and share.
     */
    internal var file: File
    internal lateinit var surface: VideoView
    internal lateinit var shareButton: Button
    internal lateinit var backButton: Button
    internal lateinit var saveButton: Button
    internal lateinit var settingsButton: Button
    internal lateinit var explorerButton: Button
    internal lateinit var playButton: Button
    /**
     * isPlaying and isPausing together drive the three-step toggle in play(). onCompletion clears
     * both.
     */
    internal var isPlaying = false
    internal var isSaved = false
    internal var isPausing = false
    /**
     * onPrepared sets this once for each loaded source. play() does nothing while it is false. The
     * FFmpeg handlers clear it so the reloaded source is measured again.
     */
    internal var prepared = false
    /**
     * Computed as duration × 25 in onPrepared, which matches the "-r 25" output rate. It becomes
     * the progress dialog's maximum. It stays 0 if no source has been prepared yet.
     */
    internal var frameCount: Int = 0
    internal var duration: Int = 0
    internal var frameProgress: Int = 0
    /**
     * True once an encode has finished. Later saves or shares that choose decoding reuse
     * decodedPath without running FFmpeg again.
     */
    internal var decoded = false
    internal lateinit var progressDialog: ProgressDialog
    /**
     * The user's latest choice in the decode dialog. It is separate from decoded, which records
     * whether output exists.
     */
    internal var decode = false
    internal lateinit var decodedPath: String
    internal lateinit var decodeFile: File
    /**
     * Pending actions, set before the dialog appears and consumed by doAction. If both are set,
     * save wins, and both flags are cleared afterwards.
     */
    internal var actionSave = false
    internal var actionShare = false
    var ffmpeg: FFmpeg? = null
    var vkLogPath = ""

    init {
        this.log("path: " + path)
        file = File(path)
    }

    private fun loadFFMpegBinary() {
        try {
            // Creates the FFmpeg instance once. loadBinary below still runs on every call, and its
            // outcome is only logged.
            if (ffmpeg == null) {
                Log.d("eox", "ffmpeg : null")
                ffmpeg = FFmpeg.getInstance(context)
                log("ffmpeg created")
            }
            ffmpeg?.loadBinary(object : LoadBinaryResponseHandler() {
                override fun onFailure() {
                    Log.d("eox", "ffmpeg : failure Load")
                }

                override fun onSuccess() {
                    Log.d("eox", "ffmpeg : correct Loaded")
                }
            })
        } catch (e: FFmpegNotSupportedException) {
            Log.d("eox", "Exception not supported : " + e)
        } catch (e: Exception) {
            Log.d("eox", "Exception not supported : " + e)
        }

    }

    private fun execFFmpegBinary(command: Array<String>, outputPath: String) {
        // A new horizontal dialog is made for every run. Its maximum is frameCount, so progress
        // reads as frames out of the expected total.
        progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Decoding")
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        log("progressDialog.max = " + frameCount)
        progressDialog.setMax(frameCount)
        progressDialog.show()
        try {
            ffmpeg?.execute(command, object : ExecuteBinaryResponseHandler() {
                // Set by onFailure so that onFinish, which runs after either outcome, can tell the
                // two apart.
                var failed = false

                override fun onFailure(s: String?) {
                    failed = true
                    prepared = false
                    progressDialog.dismiss()
                    Log.d("eox", "FAILED with output : " + s)
                }

                override fun onSuccess(s: String?) {
                    Log.d("eox", "SUCCESS with output : " + s)
                }

                override fun onProgress(s: String?) {
                    // Read the current frame number from ffmpeg's "frame=" progress line
                    if (s!!.startsWith("frame=")) {
                        // Splitting on single spaces keeps empty strings for padding. "frame=  50
                        // fps=…" gives ["frame=","","50","fps=…"], so element 3 starts with "fps="
                        // and the number is element 2. "frame=   50 fps=…" puts 50 at element 3. A
                        // value that is not a number is ignored, and the progress stays where it
                        // was.
                        val str = s.split(" ")[3]
                        if (str.startsWith("fps=")) {
                            val str1 = s.split(" ")[2]
                            try {
                                frameProgress = Integer.valueOf(str1.trim { it <= ' ' })
                                progressDialog.setProgress(frameProgress)
                                log("frame progress :" + frameProgress)
                            } catch (e: NumberFormatException) {
                            }

                        } else {
                            try {
                                frameProgress = Integer.valueOf(str.trim { it <= ' ' })
                                progressDialog.setProgress(frameProgress)
                                log("frame progress :" + frameProgress)
                            } catch (e: NumberFormatException) {
                            }

                        }
                    }
                }

                override fun onStart() {
                    Log.d("oex", "Started command : ffmpeg " + command)
                }

                override fun onFinish() {
                    // A failed command leaves no output: the preview loads the clip again, and the
                    // pending save or share is dropped.
                    if (failed) {
                        setupMediaSurface(file.absolutePath)
                        actionSave = false
                        actionShare = false
                        Toast.makeText(context, "Decoding failed", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // prepared is cleared before the reload so onPrepared measures the new file.
                    // doAction(true) then reads decodedPath, which is set just below.
                    decoded = true
                    prepared = false
                    progressDialog.dismiss()
                    Log.d("eox", "Finished command : ffmpeg " + command)
                    decodedPath = outputPath
                    log(decodedPath)
                    setupMediaSurface(outputPath)
                    doAction(true)
                }
            })
        } catch (e: FFmpegCommandAlreadyRunningException) {
        }

    }


    /**
     * saveVideo, shareVideo and doAction all lock on this fragment instance.
     */
    @Synchronized
    fun saveVideo() {
        actionSave = true
        showDecodeDialog()
    }

    @Synchronized
    fun shareVideo() {
        actionShare = true
        showDecodeDialog()
    }

    /**
     * Dispatches on the dialog choice. Decode requested and no output yet starts FFmpeg, and
     * doAction runs later from onFinish. Decode requested with existing output goes straight to
     * doAction(true). No decode uses the original file.
     */
    fun decode() {
        if (decode) {
            if (!decoded) {
                decodeFile = File(Environment.getExternalStorageDirectory().absolutePath + "/decoded.mp4")
                val outFileFFMpeg = decodeFile.absolutePath
                // Overwrites any earlier output ("-y"). It scales to 360x640 at 25 fps, with
                // MPEG-4 video at 2M, and copies the audio stream unchanged.
                val command = arrayOf("-y", "-i", file.absolutePath, "-threads", "6", "-s", "360x640", "-r", "25", "-vcodec", "mpeg4", "-b:v", "2M", "-acodec", "copy", outFileFFMpeg)
                execFFmpegBinary(command, outFileFFMpeg)
            } else {
                doAction(true)
            }
        } else {
            doAction(false)
        }
    }

    @Synchronized
    fun doAction(dec: Boolean) {
        // dec picks the source: decodedPath or decodeFile when true, otherwise the original file.
        if (actionSave) {
            isSaved = true
            callback.callBack()
            val progressDialog = ProgressDialog.show(context, "Saving video", "Please wait", true)
            log("saveVideo()")
            val inputstream: FileInputStream
            if (dec) {
                inputstream = FileInputStream(decodedPath)
            } else {
                inputstream = FileInputStream(file)
            }
            val outFile = IOUtil.getAlbumStorageDirForVieo()
            if (!outFile.exists()) {
                outFile.createNewFile()
            }
            val outputstream = FileOutputStream(outFile)
            val buffer = ByteArray(1024)
            // Copies in 1 KiB chunks until read returns 0 or less. At end of stream it returns -1.
            while (true) {
                val count = inputstream.read(buffer)
                if (!(count > 0)) break
                outputstream.write(buffer, 0, count)
            }
            inputstream.close()
            outputstream.flush()
            outputstream.close()
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(outFile)
            // Adds a MediaStore video row that points at the copied file path, so the copy appears
            // in the gallery.
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
            values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4")
            values.put(MediaStore.MediaColumns.DATA, outFile.absolutePath)
            context!!.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            Toast.makeText(context, "File successfully saved", Toast.LENGTH_SHORT).show()
            progressDialog.cancel()
            actionSave = false
            actionShare = false
        } else if (actionShare) {
            callback.callBack()
            var uri: Uri
            if (dec) {
                // decodeFile is assigned in decode() before FFmpeg runs, so it names the same file
                // as decodedPath.
                uri = Uri.fromFile(decodeFile)
            } else {
                uri = Uri.fromFile(file)
            }
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.setType("video/mp4")
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(Intent.createChooser(intent, "Share video using"))
            actionSave = false
            actionShare = false
        }
    }

    /**
     * Connects in init. The scan can only start once onMediaScannerConnected fires, and the
     * connection is closed after the result is handled.
     */
    inner class SingleMediaScanner(context: Context, private val mFile: File) : MediaScannerConnection.MediaScannerConnectionClient {
        private val mMs: MediaScannerConnection

        init {
            mMs = MediaScannerConnection(context, this)
            mMs.connect()
        }

        override fun onMediaScannerConnected() {
            mMs.scanFile(mFile.absolutePath, null)
        }

        override fun onScanCompleted(path: String, uri: Uri?) {
            // uri is null when the scan failed: there is nothing to open
            if (uri != null) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                startActivity(intent)
            }
            mMs.disconnect()
        }

    }


    fun openExplorer() {
        callback.callBack()
        val file = File(Environment.getExternalStorageDirectory().absolutePath + "/Beautiful Camera/")
        // Creates the folder if it is missing before it is listed and scanned.
        file.mkdirs()
        val theNamesOfFiles = file.listFiles()
        log("size of list: " + theNamesOfFiles.size)
        SingleMediaScanner(context!!, file)

    }


    fun backPressed() {
        // Releases the renderer and playback, removes the old VideoFragment, then builds a new one
        // on the camera currently selected by CameraUtil. The new fragment goes on the back stack
        // under "video_fragment".
        extgpuImageRenderer.destroyRender()
        surface.pause()
        surface.stopPlayback()
        val transaction = fragmentManager!!.beginTransaction()
        transaction.remove(videoFragment).commit()
        val cameraId = CameraUtil.getCurrentCameraId()
        val cameraVideo = CameraUtil.openCameraForPhoto(cameraId)
        val newVideoFragment = VideoFragment(cameraVideo!!)
        fragmentManager!!.beginTransaction()
                .replace(R.id.fragment_container, newVideoFragment)
                .addToBackStack("video_fragment").commit()
    }

    /**
     * Each call loads a new source and registers this fragment for prepared and completion events.
     * It is also used after an encode, to show the result or to fall back to the original file.
     */
    private fun setupMediaSurface(decodedPath: String) {
        surface.setMediaController(null)
        surface.setVideoPath(decodedPath)
        surface.setOnPreparedListener(this)
        surface.setOnCompletionListener(this)
        surface.setOnClickListener { log("on click") }
    }

    fun showDecodeDialog() {
        val decoderDialog = AlertDialog.Builder(context!!)
        decoderDialog.setTitle(R.string.decoder_dialog_title)
        decoderDialog.setIcon(R.drawable.decoder_dialog_icon)
        // The dialog can't be dismissed without a choice, so a pending action always reaches
        // decode().
        decoderDialog.setCancelable(false)
        decoderDialog.setMessage(R.string.decoder_dialog_message)
        decoderDialog.setPositiveButton("Yes") { dialog, which ->
            decode = true
            decode()
        }
        decoderDialog.setNegativeButton("No") { dialog, which ->
            decode = false
            decode()
        }
        decoderDialog.show()
    }

    fun showSettings() {
        callback.callBack()
        val fragmentTransaction = fragmentManager!!.beginTransaction()
        val prevFrag = fragmentManager!!.findFragmentByTag("dialog")
        if (prevFrag != null) {
            fragmentTransaction.remove(prevFrag)
        }
        fragmentTransaction.addToBackStack(null)
        SettingDialogFragment.newInstance().show(fragmentTransaction, "dialog")
    }

    fun play() {
        // Three states on one button. From stopped it starts; while playing it pauses; while
        // paused it resumes. Nothing happens until the source is prepared.
        if (prepared && !isPlaying && !isPausing) {
            log("!isPlaying && !isPausing")
            surface.start()
            isPlaying = true
            playButton.background = context!!.resources.getDrawable(R.drawable.stop_btn)
        } else if (prepared && isPlaying && !isPausing) {
            log("isPlaying && !isPausing")
            surface.pause()
            isPausing = true
            playButton.background = context!!.resources.getDrawable(R.drawable.play_btn)
        } else if (prepared && isPlaying && isPausing) {
            log("isPlaying && isPausing")
            surface.start()
            isPausing = false
            playButton.background = context!!.resources.getDrawable(R.drawable.stop_btn)
        }
    }

    override fun onBackPressed(): Boolean {
        log("SaveFragment backpressed")
        backPressed()
        return true
    }

    override fun setupUI(view: View) {
        saveButton = view.findViewById(R.id.video_preview_save)
        shareButton = view.findViewById(R.id.video_preview_share)
        backButton = view.findViewById(R.id.video_preview_back)
        settingsButton = view.findViewById(R.id.video_preview_settings)
        explorerButton = view.findViewById(R.id.video_preview_explorer)
        playButton = view.findViewById(R.id.video_preview_play)
        surface = view.findViewById(R.id.video_output_surface)
        // Views must be assigned here, from onCreateView, before onViewCreated attaches listeners
        // to them.
        setupMediaSurface(file.absolutePath)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater!!.inflate(R.layout.video_preview_fragment, container, false)
        setupUI(v)
        adsHideCallBack.hideAds(false)
        return v
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backButton.setOnClickListener { backPressed() }
        saveButton.setOnClickListener { saveVideo() }
        explorerButton.setOnClickListener { openExplorer() }
        shareButton.setOnClickListener { shareVideo() }
        settingsButton.setOnClickListener { showSettings() }
        playButton.setOnClickListener { play() }
        loadFFMpegBinary()
    }


    override fun onPrepared(mp: MediaPlayer?) {
        // Runs only once per source. It seeks to 500 ms, starts, then pauses at once, so playback
        // is left paused at that position. Duration is taken in whole seconds by integer division:
        // 12 900 ms gives 12, and 12 × 25 = 300 frames.
        if (!prepared) {
            surface.seekTo(500)
            surface.start()
            duration = surface.duration / 1000
            frameCount = duration * 25
            log("video duration: " + duration)
            surface.pause()
            prepared = true
        }
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // Resets both flags so the next play() press starts from the stopped state.
        playButton.background = context!!.resources.getDrawable(R.drawable.play_btn)
        isPlaying = false
        isPausing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        surface.resume()
    }

    override fun onPause() {
        super.onPause()
        surface.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        extgpuImageRenderer.destroyRender()
        surface.stopPlayback()
    }

    fun log(str: String?) {
        Log.v("eox", str)
    }

}
