package com.pelratro.beautifulcamera

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Camera
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.provider.MediaStore
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.manager.RequestManagerRetriever
import com.github.hiteshsondhi88.libffmpeg.FFmpeg
import com.pelratro.beautifulcamera.utils.CameraUtil
import com.pelratro.beautifulcamera.utils.FilterUtil

/**
 * The host's part, as a phone plays it: two cameras (0 back, 1 front), media it can play, no Play
 * store, an x86_64 CPU, and a user who taps Allow.
 */
object Phone {

    val permissions = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK
    )

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** No Play store is installed unless a test brings its own. */
    fun setUp(store: IBinder? = null) {
        ShadowCamera.clearCameraInfo()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        val billing = "com.android.vending.billing.InAppBillingService.BIND"
        if (store == null) {
            shadowOf(app).declareActionUnbindable(billing)
        } else {
            val bind = Intent(billing).setPackage("com.android.vending")
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName("com.android.vending", "Billing"), store)
        }
        ReflectionHelpers.setStaticField(Build::class.java, "CPU_ABI", "x86_64")
        MediaStoreOfThePhone.rows.clear()
        Robolectric.setupContentProvider(MediaStoreOfThePhone::class.java, MediaStore.AUTHORITY)
        // the app's own static state outlives a test in this JVM, as it would a restart
        CameraUtil.releaseCamera()
        CameraUtil.setCameraId(0)
        ReflectionHelpers.setStaticField(CameraUtil::class.java, "zoomLevel", 0)
        ReflectionHelpers.setStaticField(FilterUtil::class.java, "filterId", 0)
        ReflectionHelpers.setStaticField(FFmpeg::class.java, "instance", null)
        ReflectionHelpers.setStaticField(LocalBroadcastManager::class.java, "mInstance", null)
        // Glide's caches too: a file that is gone is not served from an earlier test's
        ReflectionHelpers.setStaticField(Glide::class.java, "glide", null)
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper::class.java, "wrapper", null)
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null)
    }

    /** Starts the app with permissions granted and taps a start screen button. */
    fun <T> open(button: Int): Pair<MainActivity, T> {
        shadowOf(app).grantPermissions(*permissions)
        val activity = launch().get()
        tap(activity.findViewById(button))
        @Suppress("UNCHECKED_CAST")
        return activity to screen(activity) as T
    }

    /** Takes a photo; the GL read this host lacks hands the frame over as the renderer's would. */
    fun openEditor(frame: Bitmap): Pair<MainActivity, SavePhotoFragment> {
        val (activity, photo) = open<PhotoFragment>(R.id.start_photo_fragment)
        photo.extgpuImageRenderer!!.startSavePhotoFrag(frame)
        idle()
        return activity to screen(activity) as SavePhotoFragment
    }

    /** Taps Picture and answers the system's image picker with the picture at uri. */
    fun pickPicture(uri: Uri): Pair<MainActivity, PictureFragment> {
        val (activity, _) = open<StartFragment>(R.id.start_picture_fragment)
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("image/*", pick.type)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        idle()
        return activity to screen(activity) as PictureFragment
    }

    val lady: Uri get() = Uri.parse("android.resource://${app.packageName}/${R.raw.lady}")

    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idle()
        }
    }

    fun screen(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    /** The activity that the last launch started. */
    lateinit var controller: ActivityController<MainActivity>

    /** Starts MainActivity as the launcher does, tapping Allow when it asks for permissions. */
    fun launch(): ActivityController<MainActivity> {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        if (shadowOf(activity).lastRequestedPermission != null) {
            shadowOf(app).grantPermissions(*permissions)
            activity.onRequestPermissionsResult(
                shadowOf(activity).lastRequestedPermission.requestCode, permissions,
                IntArray(permissions.size) { 0 }
            )
        }
        idle()
        return controller
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun tap(view: View) {
        check(view.isShown) { "$view is not shown" }
        view.performClick()
        idle()
    }
}
