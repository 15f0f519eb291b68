/*
 * Shows the start screen, whose four buttons send the user on: two open the default camera and
 * swap in a photo or video fragment, one asks the system for an image to open, and one opens the
 * store listing. onCreateView inflates the layout and hands it to setupUI, which binds the
 * buttons. It then asks the host to hide ads. Each camera or picker handler first calls
 * callback.callBack() before it acts. On back press the fragment clears the whole back stack and
 * returns false.
 */
package com.pelratro.beautifulcamera

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.pelratro.beautifulcamera.utils.CameraUtil

class StartFragment: BaseFragment() {
    /**
     * Request code that tags the image-picker result, so that result can be told apart from other
     * activity results.
     */
    val LOAD_IMAGE_RESULTS = 1344;
    private var v: View? = null
    private lateinit var startPhotoFragmentBtn: Button
    private  lateinit var startVideoFragmentBtn: Button
    private  lateinit var startPictureFragmentBtn: Button
    lateinit var moreAppsBtn: Button

    /**
     * The inflater is forced non-null. The view is kept in v and bound before it is returned, so
     * its listeners exist before the screen is shown.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater!!.inflate(R.layout.start_fragment, container, false)
        setupUI(v!!)
        adsHideCallBack.hideAds(true)
        return v
    }

    /**
     * Tries the store app's URI scheme first. ActivityNotFoundException means no installed app
     * handles that scheme.
     */
    fun moreApps() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example%20Studio&hl=en")))
        } catch (e: ActivityNotFoundException) {
            // No store app installed: fall back to the web listing
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Studio&hl=en")))
        }
    }

    override fun setupUI(view: View) {
        startPhotoFragmentBtn = view.findViewById(R.id.start_photo_fragment) as Button
        startVideoFragmentBtn = view.findViewById(R.id.start_video_fragment) as Button
        startPictureFragmentBtn = view.findViewById(R.id.start_picture_fragment) as Button
        moreAppsBtn = view.findViewById(R.id.start_moreapps_fragment) as Button
        startPhotoFragmentBtn.setOnClickListener({
            callback.callBack()
            // The open camera is passed into the fragment. setCameraId then records the same
            // default id in CameraUtil.
            val camera = CameraUtil.openCameraForPhoto(CameraUtil.getDefCameraId())
            val photoFragment = PhotoFragment(camera)
            CameraUtil.setCameraId(CameraUtil.getDefCameraId())
            // replace puts the new fragment in fragment_container. The named back stack entry lets
            // back return to this screen.
            fragmentManager.beginTransaction().replace(R.id.fragment_container, photoFragment).addToBackStack("photo_fragment").commit()
        })
        startVideoFragmentBtn.setOnClickListener({
            callback.callBack()
            // The video path opens the camera through the same photo method and does not record a
            // camera id.
            val camera = CameraUtil.openCameraForPhoto(CameraUtil.getDefCameraId())
            val videoFragment = VideoFragment(camera)
            fragmentManager.beginTransaction().replace(R.id.fragment_container, videoFragment).addToBackStack("video_fragment").commit()
        })
        startPictureFragmentBtn.setOnClickListener({
            callback.callBack()
            val getIntent = Intent(Intent.ACTION_GET_CONTENT)
            getIntent.addCategory(Intent.CATEGORY_OPENABLE)
            getIntent.setType("image/*")
            startActivityForResult(getIntent, LOAD_IMAGE_RESULTS)
        })
        moreAppsBtn.setOnClickListener {
            moreApps()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onBackPressed(): Boolean {
        Log.v("eox","startFragment - backpressed")
        // Pops every entry at once. A RuntimeException from a pop ends the popping, as the entry
        // would stay.
        while (fragmentManager.backStackEntryCount > 0) {
            Log.v("eox","popBackStackImmediate")
            try {
                fragmentManager.popBackStackImmediate()
            } catch (e: java.lang.RuntimeException) { break }
        }
        return false
    }
}
