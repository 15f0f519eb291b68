/*
 * Shows a live camera preview through a GL texture view, with a horizontal strip of filters and
 * buttons for exposure, flash, zoom, switching camera, settings and going back. The Camera comes
 * in through the constructor. onCreate builds the filter name list and the renderer. onCreateView
 * inflates the layout and wires the views through setupUI. onViewCreated then prepares a
 * MediaPlayer and hands the camera, texture view and player to the renderer, so it depends on
 * setupUI having already assigned surfaceView and recyclerView. Filter rows apply FilterUtil
 * filters by their bound position to the renderer's gpuImage. Leaving the screen through back or a
 * camera switch destroys the renderer, and the player is released in onDestroy.
 */
package com.pelratro.beautifulcamera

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

import jp.co.cyberagent.android.gpuimage.GLTextureView

/**
 * The Camera passed in is stored in the camera field by init, then used for zooming and passed to
 * the renderer in onViewCreated.
 */
class PhotoFragment(camera: Camera) : BaseFragment(), SeekBar.OnSeekBarChangeListener {

    lateinit var recyclerView: RecyclerView
    lateinit var filterList: MutableList<String>
    lateinit var surfaceView: GLTextureView
    var cameraId: Int = 0
    lateinit var settingsBtn: Button
    lateinit var backBtn: Button
    lateinit var flashlightBtn: Button
    lateinit var makePhotoButton: Button
    lateinit var switchCamera: Button
    lateinit var zoomIn: Button
    lateinit var zoomOut: Button
    var flashlightOn = false
    lateinit var exposeBtn: Button
    lateinit var exposeSeekBar: SeekBar
    var currentExpose: Int = 0
    /**
     * Nullable because the camera switch handler destroys it and sets it to null; the ?. calls
     * elsewhere then skip the renderer.
     */
    internal var extgpuImageRenderer: EXTGPUImageRenderer? = null
    private lateinit var v: View
    lateinit var mediaPlayer: MediaPlayer
    lateinit var camera: Camera
    var isRecorded = false



    /**
     * Runs at construction, before any lifecycle callback, so cameraId is whatever CameraUtil
     * reports when the fragment is created.
     */
    init {
        this.camera = camera
        cameraId = CameraUtil.getCurrentCameraId()
        logv("PhotoFragment/cameraId: $cameraId")
    }



    /**
     * Resolves a drawable by name in this app's package. getIdentifier returns 0 for an unknown
     * name, while -1 comes back only when the lookup itself throws.
     */
    private fun getResId(id: String): Int {
        return try {
            getResources().getIdentifier(id, "drawable", context.getPackageName())
        } catch (e: Exception) {
            Log.v("eox", e.message)
            -1
        }

    }

    /**
     * Needs filterList to be filled already, which onCreate does before onCreateView runs; the
     * adapter keeps a reference to that same list.
     */
    fun setupRecyclerView(context: Context, view: View) {
        recyclerView = view.findViewById(R.id.filters_list) as RecyclerView

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        val rvAdapter = RVAdapter(filterList)
        recyclerView.adapter = rvAdapter

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Row position i shows arr[i] and applies FilterUtil.getFilter(i), so this order has to
        // match FilterUtil's filter indexes.
        val arr = arrayOf("Normal", "Sepia", "Monocrome", "Black-white", "Negative", "Forest", "Old Photo", "Warm", "Cold", "Sierra",
                "Red Soft", "Red Mid", "Red Hard",
                "Green Soft", "Green Mid", "Green Hard",
                "Blue Soft", "Blue Mid", "Blue Hard",
                "Pink", "Vignette Pink", "Vignette Blue", "Vignette Green",
                "Sketch", "Picture", "Sharpness", "Saturation",
                "Crosshatch", "Dotts", "Emboss", "Kuwahara", "Pixelate", "Posterize","Toon",
                "Hue", "White To Red", "White To Blue", "White To Green", "Haze" ,"Blur" ,"Light Center", "Amaro Light")

        // The renderer is only constructed here; it is initialised later in onViewCreated, once
        // the texture view exists.
        extgpuImageRenderer = EXTGPUImageRenderer(context, this)

        filterList = arrayListOf<String>()

        filterList.addAll(arr)

    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // setupUI has to run here, because onViewCreated reads recyclerView and surfaceView
        // straight afterwards.
        v = inflater!!.inflate(R.layout.foto_fragment, container, false)
        setupUI(v)

        adsHideCallBack.hideAds(false)
        return v
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // android.resource URI pointing at the raw resource R.raw.data inside this package.
        val path = Uri.parse("android.resource://${context.packageName}/${R.raw.data}")
        mediaPlayer = MediaPlayer()
        mediaPlayer.setDataSource(context, path)
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)


        // prepare is synchronous, so the player is ready by the time it is handed to the renderer
        // below.
        mediaPlayer.prepare()

        // Scrolls to one row before the saved filter, e.g. a saved id of 10 scrolls to position 9;
        // ids 0 to 2 leave the list at its start.
        if (FilterUtil.getFilterId() > 2) {
            recyclerView.scrollToPosition(FilterUtil.getFilterId() - 1)
        }


        extgpuImageRenderer?.initEXTGPUImageRenderer(camera, surfaceView, mediaPlayer,false)



    }


    /**
     * fromUser is ignored, so programmatic changes also reach the camera; progress runs from 0 to
     * the max set in changeExpose.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

        CameraUtil.setExpose(progress)

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    fun logv(str: String) {
        Log.v("eox", str)
    }

    /**
     * The order is renderer first, then camera release, then the swap to StartFragment. A
     * RuntimeException at any step is caught, which skips the remaining steps and keeps this
     * screen shown.
     */
    fun backPressed() {
        try {
            extgpuImageRenderer?.destroyRender()
            CameraUtil.releaseCamera()
            fragmentManager.beginTransaction()
                    .remove(this)
                    .replace(R.id.fragment_container, StartFragment())
                    .commit()

        }catch (r:RuntimeException){
        }

    }

    /**
     * Returns true every time, after running the same teardown as the back button.
     */
    override fun onBackPressed(): Boolean {
        logv("PhotoFragment backpressed")
        backPressed()

        return true
    }

    /**
     * The texture view's click lambda reads exposeSeekBar, which is assigned a few lines later;
     * this works because the lambda only runs on a click, after setupUI has returned.
     */
    override fun setupUI(view: View) {

        setupRecyclerView(context, view)

        surfaceView = view.findViewById(R.id.fotoview) as GLTextureView
        surfaceView.setOnClickListener {
            if (exposeSeekBar.visibility == View.VISIBLE) {
                exposeSeekBar.visibility = View.GONE
            }
        }

        exposeSeekBar = view.findViewById(R.id.foto_frag_expose_seekbar) as SeekBar
        exposeSeekBar.setOnSeekBarChangeListener(this)

        exposeBtn = view.findViewById(R.id.pic_frag_expose) as Button
        exposeBtn.setOnClickListener {
            changeExpose()
        }
        flashlightBtn = view.findViewById(R.id.foto_frag_flashlight) as Button
        flashlightBtn.setOnClickListener {
            turnOnFlashlight()
        }
        makePhotoButton = view.findViewById(R.id.pic_frag_make_photo) as Button
        makePhotoButton.setOnClickListener {
            Log.v("eox", "make photo btn clicked")
            extgpuImageRenderer?.takePhoto()
        }
        switchCamera = view.findViewById(R.id.foto_frag_switch_camera) as Button
        // With a single camera, a tap only fires the callback and logs. Otherwise the renderer is
        // destroyed and nulled, and this fragment is removed and popped. Then
        // CameraUtil.switchCamera opens the next camera from the current id, and a new
        // PhotoFragment built on it is pushed under the back stack name "photo_fragment".
        switchCamera.setOnClickListener {
            callback.callBack()
            Log.v("eox", "switch camera btn clicked")

            if (CameraUtil.getCameraCount() > 1) {
                extgpuImageRenderer!!.destroyRender()
                extgpuImageRenderer = null

                fragmentManager.beginTransaction()
                        .remove(this)
                        .commit();
                fragmentManager.popBackStack();

                val camera = CameraUtil.switchCamera(CameraUtil.getCurrentCameraId())
                var newPhotoFrag = PhotoFragment(camera)
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, newPhotoFrag)
                        .addToBackStack("photo_fragment")// дает тегу то, по которому его можно опознать
                        .commit()
            }
        }




        zoomIn = view.findViewById(R.id.foto_frag_zoom_in) as Button
        // zoomIn is called twice, so each tap moves two zoom steps; zoomOut below does the same in
        // reverse.
        zoomIn.setOnClickListener() {
            callback.callBack()
            CameraUtil.zoomIn(camera)
            CameraUtil.zoomIn(camera)
        }

        zoomOut = view.findViewById(R.id.pic_frag_zoom_out) as Button
        zoomOut.setOnClickListener() {
            callback.callBack()
            CameraUtil.zoomOut(camera)
            CameraUtil.zoomOut(camera)
        }

        backBtn = view.findViewById(R.id.foto_frag_back) as Button
        backBtn.setOnClickListener {
            backPressed()
        }
        settingsBtn = view.findViewById(R.id.pic_frag_settings) as Button
        settingsBtn.setOnClickListener() {
            showSettings()
        }
        // Camera id 1 hides the flash button and every other id shows it.
        if (CameraUtil.getCurrentCameraId() == 1) {
            flashlightBtn.visibility = Button.GONE
        } else {
            flashlightBtn.visibility = Button.VISIBLE
        }
    }


    /**
     * Any dialog already tagged "dialog" is removed in the same transaction, and show commits that
     * transaction, so at most one settings dialog carries the tag.
     */
    fun showSettings() {
        callback.callBack()
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag("dialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        val dialogFragment = SettingDialogFragment.newInstance()

        dialogFragment.show(ft, "dialog")


    }


    /**
     * Toggles the seek bar. When it is shown, the current exposure is read into currentExpose and
     * element 1 of the array from getMaxExposeValuse becomes the bar's max.
     */
    fun changeExpose() {
        callback.callBack()
        if (exposeSeekBar.visibility == View.VISIBLE) {
            exposeSeekBar.visibility = View.GONE

        } else {
            exposeSeekBar.visibility = View.VISIBLE
            currentExpose = CameraUtil.getCurrentExposeValuse()
            exposeSeekBar.max = CameraUtil.getMaxExposeValuse()[1]
        }

    }


    /**
     * Without the flash feature only a toast is shown. Otherwise flashlightOn, which starts as
     * false for each fragment instance, records the state, and each tap flips it.
     */
    fun turnOnFlashlight() {
        callback.callBack()
        val hasCameraFlash = context.packageManager
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
        if (hasCameraFlash == false) {
            Toast.makeText(context, "Not supported", Toast.LENGTH_SHORT).show()
        } else {
            if (flashlightOn) {
                flashlightOn = false
                CameraUtil.turnOffFlashlgnt()
            } else {
                flashlightOn = true
                CameraUtil.turnOnFlashlgnt()
            }
        }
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

    /**
     * Releases the player that onViewCreated created and prepared.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer.release()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Holds the fragment's filterList itself, so the names shown are exactly the entries onCreate
     * added.
     */
    inner class RVAdapter(var filterList: List<String>) : RecyclerView.Adapter<RVAdapter.FilterViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.rec_list_filter_item, parent, false)
            return FilterViewHolder(v)
        }

        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            Log.v("eox/onBindViewHolder", "position:" + position.toString())

            // setZoom and setBackground read filterIndex, so the position must be set before them.
            holder.setPosition(position)
            holder.setText(filterList[position])
            holder.setZoom()
            holder.setBackground()
        }

        override fun getItemCount(): Int {
            return filterList.size
        }

        inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The click listeners read filterIndex when clicked, so it always holds the row's most
             * recent bind position.
             */
            var filterIndex: Int = 0
            var filterImage: Button
            var filterText: TextView

            init {
                // A row tap builds the filter for this row's filterIndex and sets the GL
                // background color from RGB floats 1.0, 0.83, 0.66.
                itemView.setOnClickListener {
                    callback.callBack()
                    Log.v("eox/VHolder", "rec_item_click_index:" + getPosition())

                    extgpuImageRenderer?.gpuImage?.setFilter(FilterUtil.getFilter(filterIndex, this@PhotoFragment.context))
                    extgpuImageRenderer?.gpuImage?.setBackgroundColor(1.0f, 0.83f, 0.66f)// на фон gpuImageView
                }


                filterImage = itemView.findViewById(R.id.filter_image) as Button
                // Sets this button's text size to 16, then calls notifyDataSetChanged, which
                // rebinds every row so setZoom recomputes each label size. After that it applies
                // the same filter and background as a row tap.
                filterImage.setOnClickListener {
                    callback.callBack()
                    filterImage.setTextSize(16f)
                    notifyDataSetChanged()
                    Log.v("eox/VHolder", "rec_item_click_index:" + getPosition())

                    extgpuImageRenderer?.gpuImage?.setFilter(FilterUtil.getFilter(filterIndex, this@PhotoFragment.context))

                    extgpuImageRenderer?.gpuImage?.setBackgroundColor(1.0f, 0.83f, 0.66f)// на фон gpuImageView
                }

                filterText = itemView.findViewById(R.id.filter_text) as TextView
            }

            fun setPosition(index: Int) {
                this.filterIndex = index
            }

            /**
             * Gets the drawable name for filterIndex and resolves it through getResId. If anything
             * throws, such as when the name does not resolve, the button keeps the background it
             * already had.
             */
            fun setBackground() {
                val image = FilterUtil.getFilterImg(filterIndex)
                try {
                    filterImage.background = resources.getDrawable(this@PhotoFragment.getResId(image))
                } catch (e: Exception) {
                }


            }


            fun setText(filterName: String) {
                filterText.setText(filterName)
            }

            /**
             * Only the row whose index equals FilterUtil.getFilterId() gets a 12 label, all others
             * get 10; e.g. with a saved id of 5, only row 5 shows the larger text.
             */
            fun setZoom() {

                if (filterIndex == FilterUtil.getFilterId()) {
                    filterText.setTextSize(12f)
                } else {
                    filterText.setTextSize(10f)
                }
            }
        }
    }
}
