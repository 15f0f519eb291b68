/*
 * Shows a live camera preview through an EXTGPUImageRenderer on a GLTextureView and lets the user
 * record video, pick a GPU filter, zoom, adjust exposure, toggle the flash and switch cameras. The
 * renderer is created in onCreate. In onViewCreated it is given the camera, the texture view and a
 * prepared MediaPlayer, and it is torn down by backPressed, the camera switch or onDestroy.
 * isRecorded decides whether the record button starts or stops, whether the timer runs and whether
 * teardown stops a recording first. Camera settings go through static CameraUtil calls, and filter
 * choices go through FilterUtil into the renderer's gpuImage.
 */
package com.pelratro.beautifulcamera

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.pelratro.beautifulcamera.dialogs.SettingDialogFragment
import com.pelratro.beautifulcamera.utils.CameraUtil
import com.pelratro.beautifulcamera.utils.FilterUtil

import java.util.Timer
import java.util.TimerTask

import jp.co.cyberagent.android.gpuimage.GLTextureView

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Each instance is bound to one Camera passed at construction; switching cameras builds a new
 * instance rather than changing this one's camera.
 */
@SuppressLint("NewApi")
class VideoFragment (camera: Camera) : BaseFragment(), SeekBar.OnSeekBarChangeListener{

    lateinit var camera: Camera

    /**
     * The constructor's camera is stored here for the zoom handlers and onViewCreated; other
     * camera calls go to CameraUtil directly.
     */
    init {
        this.camera = camera
    }

    /**
     * Read once when the instance is built; setupUI asks CameraUtil again instead of using this
     * value.
     */
    var cameraId = CameraUtil.getCurrentCameraId()
    private lateinit var v: View;
    lateinit var recyclerView: RecyclerView
    lateinit var zoomOut : Button
    lateinit var zoomIn : Button
    lateinit var switchCamera : Button
    lateinit var backBtn : Button
    lateinit var flashlightBtn : Button
    lateinit var settingsBtn: Button
    lateinit var exposeSeekBar: SeekBar
    lateinit var exposeBtn : Button
    /**
     * Refreshed from CameraUtil each time the exposure bar is shown.
     */
    var currentExpose = 0
    /**
     * Records what was last requested from CameraUtil, not the hardware state; each new instance
     * starts at false.
     */
    var flashlightOn = false

    fun logv(str: String) {
        Log.v("eox", str)
    }

    init {
        logv("PhotoFragment" + "/cameraId: " + cameraId)
    }



    /**
     * Teardown runs in this order: stop any recording, destroy the renderer, release the camera,
     * then swap in StartFragment. Thread.sleep blocks the calling thread for 500 ms between
     * stopRecord and destroyRender.
     */
    fun backPressed() {
        if (isRecorded)
            extgpuImageRenderer?.stopRecord()
        Thread.sleep(500)
        extgpuImageRenderer?.destroyRender()
        CameraUtil.releaseCamera()

        // remove and replace share one transaction, so this fragment leaves and StartFragment
        // enters together.
        fragmentManager.beginTransaction().remove(this).replace(R.id.fragment_container, StartFragment()).commit()
    }
    override fun onBackPressed(): Boolean {
        logv("PhotoFragment" + " backpressed")
        backPressed()
        return true
    }
    /**
     * fromUser is not checked, so every progress change reaches CameraUtil.setExpose, including
     * changes not made by the user.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        CameraUtil.setExpose(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }


    /**
     * Toggles the exposure bar. The current exposure and the bar's maximum are read again only
     * when the bar is shown, so a hidden bar keeps its old range. The maximum is element 1 of
     * getMaxExposeValuse().
     */
    fun changeExpose() {
        callback.callBack()
        if (exposeSeekBar.visibility == View.VISIBLE)
            exposeSeekBar.visibility = View.GONE
        else {
            exposeSeekBar.visibility = View.VISIBLE
            currentExpose = CameraUtil.getCurrentExposeValuse()
            exposeSeekBar.max = CameraUtil.getMaxExposeValuse()[1]
        }
    }

    fun turnOnFlashlight() {
        callback.callBack()
        // hasSystemFeature checks the device as a whole, not the current camera; setupUI also
        // hides this button when the front camera is current.
        val hasFlash : Boolean = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        if (!hasFlash)
            Toast.makeText(context,"Not supported", Toast.LENGTH_SHORT).show()
        else
            if (flashlightOn) {
                flashlightOn = false
                CameraUtil.turnOffFlashlgnt()
                logv("turn off flash")
            } else {
                flashlightOn = true
                CameraUtil.turnOnFlashlgnt()
                logv("turn on flash")
            }
    }

    lateinit var mediaPlayer: MediaPlayer
    var isRecorded = false
    lateinit var recordTimerTextView: TextView
    lateinit var timer : Timer
    /**
     * Counts elapsed seconds, and a fresh instance is made for each recording, so the count
     * restarts at zero. Example: after 75 runs, time is 75, min is 1 and sec is 15, formatted
     * through record_timer_textview.
     */
    inner class RecordTimer: TimerTask() {
        var time = 0
        override fun run() {
            time++
            val min = time / 60
            val sec = time % 60
            var str = context.resources.getString(R.string.record_timer_textview, min, sec)
            // run() executes on the Timer's background thread, so the text update is posted to the
            // UI thread.
            doAsync{
                uiThread {
                    recordTimerTextView.text = str
                }

            }

        }

    }

    /**
     * A new Timer is built on every start because a cancelled java.util.Timer cannot schedule
     * again. The first tick comes after one second, then one tick each second.
     */
    fun startTimer() {
        val recordTimer = RecordTimer()
        timer = Timer()
        timer.schedule(recordTimer, 1000, 1000)
        recordTimerTextView.visibility = View.VISIBLE
    }
    /**
     * timer is lateinit, so this must not run before startTimer; callers reach it only while
     * isRecorded is true.
     */
    fun stopTimer() {
        timer.cancel()
        recordTimerTextView.visibility = View.GONE
    }
    lateinit var recordVideoBtn: Button
    lateinit var surfaceView: GLTextureView

    /**
     * Runs from onCreateView, after onCreate has filled filterList, which setupRecyclerView needs.
     */
    override fun setupUI(view: View) {
        setupRecyclerView(context, view)

        recordTimerTextView = view.findViewById<TextView>(R.id.record_timer)

        surfaceView = view.findViewById<GLTextureView>(R.id.recorderView)
        // The listener reads exposeSeekBar only when tapped, which is after it is assigned below.
        surfaceView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                if ( exposeSeekBar.visibility == View.VISIBLE)
                    exposeSeekBar.visibility = View.GONE
            }
        })

        exposeSeekBar = view.findViewById<SeekBar>(R.id.video_frag_expose_seekbar)
        exposeSeekBar.setOnSeekBarChangeListener(this)

        exposeBtn = view.findViewById<Button>(R.id.video_frag_expose)
        exposeBtn.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View?) {
                changeExpose()
            }

        })

        flashlightBtn = view.findViewById<Button>(R.id.video_frag_flashlight)
        flashlightBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                turnOnFlashlight()
            }

        })

        recordVideoBtn = view.findViewById<Button>(R.id.video_frag_record_btn)
        recordVideoBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                logv("record btn clicked")
                // Stopping shows the filter list again; starting hides it, so no filter can be
                // tapped during a recording. The flag flips last, after the renderer call.
                if (isRecorded) {
                    stopTimer()
                    recyclerView.visibility = View.VISIBLE
                    recordVideoBtn.background = context.resources.getDrawable(R.drawable.video_off)
                    extgpuImageRenderer?.stopRecord()
                    isRecorded = false
                }
                else {
                    startTimer()
                    recyclerView.visibility = View.GONE
                    recordVideoBtn.background = context.resources.getDrawable(R.drawable.video_on)
                    extgpuImageRenderer?.captureVideo()
                    isRecorded = true
                }

            }

        })

        switchCamera = view.findViewById<Button>(R.id.video_frag_switch_camera)
        switchCamera.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callback.callBack()
                logv("switch camera btn clicked")
                // With a single camera, the tap does nothing beyond the callback.
                if (CameraUtil.getCameraCount() > 1) {
                    // A recording is stopped first, as on back. The renderer is destroyed and
                    // nulled before removal. The removed fragment's ?. calls then skip it, and the
                    // new fragment gets its own renderer.
                    if (isRecorded)
                        extgpuImageRenderer?.stopRecord()
                    extgpuImageRenderer!!.destroyRender()
                    extgpuImageRenderer = null
                    fragmentManager.beginTransaction().remove(this@VideoFragment).commit()
                    // switchCamera receives the current id and returns the Camera the new fragment
                    // is built with; the new fragment goes on the back stack under
                    // "photo_fragment".
                    var newCamera = CameraUtil.switchCamera(CameraUtil.getCurrentCameraId())
                    var newf = VideoFragment(newCamera)
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.fragment_container, newf)
                            .addToBackStack("photo_fragment")
                            .commit()
                }
            }

        })

        zoomIn = view.findViewById<Button>(R.id.video_frag_zoom_in)
        zoomIn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callback.callBack()
                // Called twice, so one tap applies two CameraUtil zoom steps; zoom-out mirrors
                // this.
                CameraUtil.zoomIn(camera)
                CameraUtil.zoomIn(camera)
            }

        })

        zoomOut = view.findViewById<Button>(R.id.video_frag_zoom_out)
        zoomOut.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callback.callBack()
                CameraUtil.zoomOut(camera)
                CameraUtil.zoomOut(camera)
            }

        })


        backBtn = view.findViewById<Button>(R.id.video_frag_back)
        backBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                backPressed()
            }

        })

        settingsBtn = view.findViewById<Button>(R.id.video_frag_settings)
        settingsBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showSettings()
            }

        })

        // The current camera id is compared with CAMERA_FACING_FRONT; on a match the flash button
        // is hidden.
        if (CameraUtil.getCurrentCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT)
            flashlightBtn.visibility = View.GONE
        else
            flashlightBtn.visibility = View.VISIBLE
    }


    /**
     * Created in onCreate and set to null only by the camera switch, after destroyRender.
     */
    internal var extgpuImageRenderer: EXTGPUImageRenderer? = null
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Builds an android.resource URI for R.raw.data. prepare() is synchronous, so the player
        // is ready before the renderer receives it.
        val mediaPath = Uri.parse("android.resource://" + context.packageName + "/" + R.raw.data)
        mediaPlayer = MediaPlayer()
        mediaPlayer.setDataSource(context, mediaPath)
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer.prepare()
        // Keeps the saved filter in view: for filter id 5 the list scrolls to position 4, while
        // ids up to 2 leave it at the start.
        if (FilterUtil.getFilterId() > 2)
            recyclerView.scrollToPosition(FilterUtil.getFilterId() - 1)
        if (extgpuImageRenderer != null) {
            extgpuImageRenderer!!.initEXTGPUImageRenderer(camera, surfaceView, mediaPlayer, true)
        }
    }


    /**
     * A row's position doubles as the filter index passed to FilterUtil.
     */
    inner class RVAdapter(var filterList: List<String>): RecyclerView.Adapter<RVAdapter.FilterViewHolder>() {
        override fun getItemCount(): Int {
            return filterList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rec_list_filter_item, parent, false)
            val viewHolder = FilterViewHolder(v)
            return viewHolder
        }

        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            Log.v("eox/onBindViewHolder", "position:" + position)
            // The bound position is kept here because both click handlers read filterIndex and not
            // the adapter position.
            holder.setPosition(position)
            holder.setText(filterList[position])
            holder.setZoom()
            holder.setBackground()
        }

        inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Both views are found in init below, so they are set before any bind.
             */
            var filterImage: Button
            var filterText: TextView
            var filterIndex: Int = 0
            fun setText(filterName: String) {
                filterText.setText(filterName)
            }

            fun setPosition(index: Int) {
                this.filterIndex = index
            }

            /**
             * The row whose index equals FilterUtil.getFilterId() gets 12sp text; every other row
             * gets 10sp.
             */
            fun setZoom() {
                if (filterIndex == FilterUtil.getFilterId())
                    filterText.setTextSize(12f)
                else
                    filterText.setTextSize(10f)
            }

            /**
             * Any failure falls back to R.drawable.normal: a null image name fails at !!, and a
             * name with no drawable makes getResId return 0, for which getDrawable throws.
             */
            fun setBackground() {
                var img = FilterUtil.getFilterImg(filterIndex)
                try {
                    filterImage.setBackground(resources.getDrawable(getResId(img!!)));
                } catch (e: Exception) {
                    filterImage.setBackground(resources.getDrawable(R.drawable.normal));
                }

            }



            init {
                // Applies FilterUtil's filter for this index to the renderer's gpuImage and sets
                // its background colour; with a null renderer the ?. calls do nothing.
                itemView.setOnClickListener(object:View.OnClickListener {
                    override fun onClick(p0: View?) {
                        callback.callBack()
                        Log.v("eox/VHolder", "rec_item_click" + "_index:" + getPosition())
                        // set filter to image
                        extgpuImageRenderer?.gpuImage?.setFilter(FilterUtil.getFilter(filterIndex, context))
                        extgpuImageRenderer?.gpuImage?.setBackgroundColor(1.0f, 0.83f, 0.66f)
                    }

                })
                filterImage = itemView.findViewById<Button>(R.id.filter_image)
                filterImage.setOnClickListener(object: View.OnClickListener {
                    override fun onClick(p0: View?) {
                        callback.callBack()
                        filterImage.setTextSize(16f)
                        // Unlike the row click, this handler calls notifyDataSetChanged, so
                        // visible rows are rebound and setZoom re-checks FilterUtil.getFilterId().
                        this@RVAdapter.notifyDataSetChanged()
                        Log.v("eox/VHolder", "rec_item_click" + "_index:" + getPosition())
                        // set filter to image
                        extgpuImageRenderer?.gpuImage?.setFilter(FilterUtil.getFilter(filterIndex, context))
                        extgpuImageRenderer?.gpuImage?.setBackgroundColor(1.0f, 0.83f, 0.66f)
                    }

                })
                filterText = itemView.findViewById<TextView>(R.id.filter_text)
            }
        }
    }

    /**
     * filterList must already be filled by onCreate, because the adapter is built from it here.
     */
    fun setupRecyclerView(context: Context, view: View) {
        recyclerView = view.findViewById<RecyclerView>(R.id.filters_list)

        var layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        var rvAdapter: RVAdapter = RVAdapter(filterList)

        recyclerView.setAdapter(rvAdapter);
    }

    lateinit var filterList : MutableList<String>
    /**
     * getIdentifier returns 0 when no drawable has that name; -1 comes back only if the lookup
     * throws.
     */
    private fun getResId(id:String) : Int {
        var res = -1
        try {
            res = resources.getIdentifier(id, "drawable", context.packageName)
        } catch (e : Exception) {
            Log.v("eox", e.message)
        }
        return res
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // There are 42 names in a fixed order. Each name's index is the id FilterUtil receives, so
        // reordering changes which filter a row applies.
        val filters = arrayOf("Normal", "Sepia", "Monocrome", "Black-white", "Negative", "Forest",  "Old Photo", "Warm", "Cold",
                "Sierra", "Red Soft", "Red Mid", "Red Hard", "Green Soft", "Green Mid", "Green Hard", "Blue Soft", "Blue Mid", "Blue Hard",
                "Pink", "Vignette Pink", "Vignette Blue", "Vignette Green",
                "Sketch", "Picture", "Sharpness", "Saturation", "Crosshatch",
                "Dotts", "Emboss", "Kuwahara", "Pixelate", "Posterize", "Toon", "Hue",
                "White To Red", "White To Blue", "White To Green","Haze", "Blur","Light Center", "Amaro Light"
        )
        // Created here so that it exists when onViewCreated initializes it.
        extgpuImageRenderer = EXTGPUImageRenderer(context, this)
        filterList = ArrayList<String>()
        filterList.addAll(filters)

    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v =  inflater!!.inflate(R.layout.video_fragment, container, false)
        // setupUI needs the inflated view, so it runs before the view is returned.
        setupUI(v)
        adsHideCallBack.hideAds(false)
        return v
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Called without checking isRecorded; the media player and camera are released afterwards.
        extgpuImageRenderer?.stopRecord()
        // the record timer would otherwise keep touching the detached fragment
        if (isRecorded)
            timer.cancel()
        mediaPlayer.release()
        CameraUtil.releaseCamera()
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Any dialog already tagged "dialog" is removed in the same transaction, so only one settings
     * dialog is shown at a time. addToBackStack lets back pop the dialog, and show() commits the
     * transaction.
     */
    fun showSettings() {
        callback.callBack()
        val ft = fragmentManager
                .beginTransaction()
        val prev = fragmentManager.findFragmentByTag("dialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        // Create and show the dialog
        val newFragment = SettingDialogFragment.newInstance()
        newFragment.show(ft, "dialog")
    }
}
