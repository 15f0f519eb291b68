/*
 * Shows an image from a URI through GPUImage on a GL texture view and lets the user pick a filter
 * from a horizontal list, change exposure with a seek bar, open a settings dialog, or save the
 * filtered image as a JPEG registered in MediaStore. onCreate fills filterList, which onCreateView
 * needs, since setupUI builds the adapter from it and then sets up GPUImage with the stored filter
 * id. onViewCreated scrolls the list toward that filter. Each row holds its own index and passes
 * it to FilterUtil when clicked, so list positions double as filter ids.
 */
package com.pelratro.beautifulcamera

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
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
import com.pelratro.beautifulcamera.utils.IOUtil

import java.io.File
import java.io.FileOutputStream

import jp.co.cyberagent.android.gpuimage.GLTextureView
import jp.co.cyberagent.android.gpuimage.GPUImage

/**
 * luri is the image source that setupUI hands to gpuImage.setImage.
 */
class PictureFragment(val luri: Uri) : BaseFragment(), SeekBar.OnSeekBarChangeListener {

    private lateinit var v: View

    lateinit var recyclerView: RecyclerView
    lateinit var surfaceView: GLTextureView
    lateinit var savePhotoButton: Button
    lateinit var exposeSeekBar: SeekBar
    lateinit var backBtn: Button
    lateinit var settingsBtn: Button

    internal lateinit var gpuImage: GPUImage

    lateinit var filterList: List<String>

    /**
     * Looks up a drawable by name. Android's getIdentifier returns 0 for an unknown name, and any
     * exception yields -1; callers must treat both as a failed lookup.
     */
    private fun getResId(id: String): Int {

        var resId: Int

        try {
            resId = resources.getIdentifier(id, "drawable", context!!.packageName)
        } catch (e: Exception) {
            Log.v("eox", e.message)
            resId = -1
        }

        return resId

    }

    /**
     * Must run after onCreate has assigned filterList, or the lateinit read throws; the adapter
     * keeps that same list.
     */
    fun setupRecyclerView(context: Context, view: View) {

        recyclerView = view.findViewById(R.id.filters_list) as RecyclerView

        val llm = LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false)

        recyclerView.layoutManager = llm

        val adapter = RVAdapter(filterList)

        recyclerView.adapter = adapter

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each name's index is the id passed to FilterUtil.getFilter and getFilterImg, so
        // inserting or reordering entries changes which filter and thumbnail each row gets.
        filterList = arrayListOf("Normal", "Sepia", "Monocrome", "Black-white", "Negative", "Forest",
                "Old Photo", "Warm", "Cold", "Sierra",
                "Red Soft", "Red Mid", "Red Hard", "Green Soft", "Green Mid",
                "Green Hard", "Blue Soft", "Blue Mid", "Blue Hard",
                "Pink", "Vignette Pink", "Vignette Blue", "Vignette Green",
                "Sketch", "Picture", "Sharpness", "Saturation",
                "Crosshatch", "Dotts", "Emboss", "Kuwahara",
                "Pixelate", "Posterize", "Toon", "Hue",
                "White To Red", "White To Blue", "White To Green",
                "Haze", "Blur", "Light Center", "Amaro Light"
        )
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
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateView(
            inflater: LayoutInflater?, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        // inflater!! throws if the host passes null; setupUI must finish before the view is
        // returned.
        v = inflater!!.inflate(R.layout.picture_fragment, container, false)
        setupUI(v)
        adsHideCallBack.hideAds(false)
        return v
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var uri: Uri
        uri = Uri.parse("android.resource://" + context!!.packageName + "/" + R.raw.lady)

        // For ids 0 to 2 the list stays at its start; for id 10 it scrolls so that position 9
        // comes into view.
        if (FilterUtil.getFilterId() > 2) {
            recyclerView.scrollToPosition(FilterUtil.getFilterId() - 1)
        }

    }

    /**
     * fromUser is ignored, so programmatic progress changes also reach CameraUtil.setExpose.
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
     * Swaps this fragment for a new StartFragment. Any RuntimeException is swallowed, including a
     * null fragmentManager when detached and the IllegalStateException commit throws after state
     * is saved.
     */
    fun backPressed() {
        try {
            fragmentManager!!.beginTransaction().remove(this)
                    .replace(R.id.fragment_container, StartFragment()).commit()
        } catch (ex: RuntimeException) {
            return
        }
    }

    /**
     * Returns true after starting the transaction in backPressed.
     */
    override fun onBackPressed(): Boolean {
        logv("PhotoFragment backpressed")
        backPressed()
        return true
    }

    /**
     * Renders the current filter to a bitmap, writes it at quality 80 to the path from
     * IOUtil.getAlbumStorageDir, and inserts a MediaStore row with that absolute path. The path is
     * opened with FileOutputStream, so it must name a file, not a directory. Write errors are not
     * caught here and reach the click listener.
     */
    fun save() {
        callback.callBack()
        val path: File =
                IOUtil.getAlbumStorageDir()
        val out = FileOutputStream(path)
        val bit: Bitmap = gpuImage.getBitmapWithFilterApplied()
        bit.compress(Bitmap.CompressFormat.JPEG, 80, out)
        out.flush()
        out.close()
        Toast.makeText(context, "Photo saved", Toast.LENGTH_SHORT).show()
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.data = Uri.fromFile(path)
        val values = ContentValues()
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis())
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.MediaColumns.DATA, path.absolutePath)
        context!!.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * Assumes the fragment is attached (context!!). Views are looked up first and GPUImage is set
     * up last, so the preview opens with the filter id FilterUtil already holds.
     */
    override fun setupUI(view: View) {

        val context: Context = context!!

        setupRecyclerView(context, view)

        surfaceView = view.findViewById(R.id.fotoview) as GLTextureView

        // Tapping the preview only hides the exposure bar when it is visible.
        surfaceView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {

                if (exposeSeekBar.visibility == View.VISIBLE) exposeSeekBar.visibility = View.GONE

            }
        })

        exposeSeekBar = view.findViewById(R.id.pic_frag_expose_seekbar) as SeekBar
        exposeSeekBar.setOnSeekBarChangeListener(this)

        backBtn = view.findViewById(R.id.pic_frag_back) as Button

        backBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {

                backPressed()

            }
        })

        savePhotoButton = view.findViewById(R.id.pic_frag_make_photo) as Button

        savePhotoButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {

                save()

            }
        })

        settingsBtn = view.findViewById(R.id.pic_frag_settings) as Button

        settingsBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {

                showSettings()

            }
        })

        // Camera Surface View

        gpuImage = GPUImage(context)
        gpuImage.setImage(luri)
        // CENTER_INSIDE fits the whole image in the view, and the background colour set next fills
        // the remaining area.
        gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE)
        gpuImage.setBackgroundColor(1f, 0.83f, 0.66f)
        gpuImage.setGLTextureView(surfaceView)

        gpuImage.setFilter(FilterUtil.getFilter(FilterUtil.getFilterId(), context))

    }

    /**
     * Removes any fragment already tagged "dialog" in the same transaction so two settings dialogs
     * never stack. addToBackStack lets back undo the transaction, and show commits it.
     */
    fun showSettings() {


        callback.callBack()

        val ft: FragmentTransaction = fragmentManager!!.beginTransaction()
        val prev: Fragment? = fragmentManager!!.findFragmentByTag("dialog")

        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        val sdf: SettingDialogFragment = SettingDialogFragment.newInstance()
        sdf.show(ft, "dialog")

    }

    /**
     * Inner so that rows can reach the fragment's gpuImage, resources and callback.
     */
    inner class RVAdapter(var filterList: List<String>) : RecyclerView.Adapter<RVAdapter.FilterViewHolder>() {

        inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Rebound on every onBindViewHolder because holders are recycled. The click handlers
             * read this instead of the adapter position.
             */
            var filterIndex: Int = 0

            fun setPosition(index: Int) {
                filterIndex = index
            }

            fun setText(filterName: String) {

                filterText.text = filterName
            }

            /**
             * Compares with FilterUtil's current id, e.g. row 5 gets 12sp text when the id is 5
             * and 10sp otherwise.
             */
            fun setZoom() {

                if (filterIndex == FilterUtil.getFilterId()) {

                    filterText.textSize = 12f
                } else {
                    filterText.textSize = 10f
                }

            }

            /**
             * If the name from getFilterImg does not resolve, getDrawable throws on the 0 or -1 id
             * and the row falls back to R.drawable.normal.
             */
            fun setBackground() {

                val img = FilterUtil.getFilterImg(filterIndex)
                try {
                    filterImage.background = resources.getDrawable(getResId(img))

                } catch (e: Exception) {
                    filterImage.background = resources.getDrawable(R.drawable.normal)
                }

            }

            /**
             * Assigned in init, before any setter can run.
             */
            var filterImage: Button
            var filterText: TextView

            init {

                // A tap anywhere on the row applies the filter at filterIndex and sets the preview
                // background colour again.
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {

                        callback.callBack()

                        Log.v("eox/VHolder", "rec_item_click_index:" + position)

                        gpuImage.setFilter(FilterUtil.getFilter(filterIndex, context))

                        gpuImage.setBackgroundColor(1f, 0.83f, 0.66f)

                    }
                })

                filterImage = itemView.findViewById(R.id.filter_image) as Button

                // Besides applying the filter, this enlarges this button's text and rebinds every
                // row, so setZoom runs again across the list.
                filterImage.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {

                        callback.callBack()

                        filterImage.textSize = 16f

                        notifyDataSetChanged()

                        Log.v("eox/VHolder", "rec_item_click_index:" + position)

                        gpuImage.setFilter(FilterUtil.getFilter(filterIndex, context))

                        gpuImage.setBackgroundColor(1f, 0.83f, 0.66f)

                    }
                })

                filterText = itemView.findViewById(R.id.filter_text) as TextView

            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            val v: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rec_list_filter_item, parent, false)
            val vh: FilterViewHolder = FilterViewHolder(v)
            return vh
        }

        /**
         * setPosition must come first, because setZoom and setBackground both read filterIndex.
         */
        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {

            Log.v("eox/onBindViewHolder", "position:" + position.toString())

            holder.setPosition(position)

            holder.setText(filterList[position])

            holder.setZoom()

            holder.setBackground()

        }

        /**
         * One row per filter name, so the count tracks filterList.
         */
        override fun getItemCount(): Int {
            return filterList.size
        }

    }

}
