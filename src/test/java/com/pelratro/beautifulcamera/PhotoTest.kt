/*
 * Drives MainActivity's photo screen under Robolectric through the shared Phone helper.
 * Phone.setUp resets that helper before each test, and Phone.open taps a start button and returns
 * the activity with the fragment it shows. The tests read the fragment's camera, renderer and
 * views directly and check camera state through Robolectric shadows, so each assertion follows a
 * tap with no device. Taps on filters, the shutter, zoom, exposure and flash are each checked
 * against the camera parameters or the GPUImage renderer they change.
 */
package com.pelratro.beautifulcamera

import android.content.pm.PackageManager
import android.hardware.Camera
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import com.pelratro.beautifulcamera.utils.CameraUtil
import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PhotoTest {

    @Before
    fun setUp() = Phone.setUp()

    @Test
    fun photoOpensTheFrontCameraWithItsPreviewAndATapOnAFilterSetsIt() {
        val (activity, photo) = Phone.open<PhotoFragment>(R.id.start_photo_fragment)
        // The screen opens on camera id 1, and the switch test expects id 0 afterwards. On this
        // camera the preview is expected rotated 270 degrees and mirrored.
        assertEquals(1, CameraUtil.getCurrentCameraId())
        val renderer = photo.extgpuImageRenderer!!
        assertTrue(shadowOf(photo.camera).isPreviewing)
        assertEquals(270, renderer.gpuImage.rotation)
        assertTrue(renderer.gpuImage.isFlippedHorizontally)
        assertEquals(View.VISIBLE, activity.adView.visibility)

        val strip = photo.recyclerView
        // Row 12 may be off screen, and findViewHolderForAdapterPosition returns null for a row
        // that is not bound, so the strip is scrolled and the looper idled before the row is
        // looked up.
        strip.scrollToPosition(12)
        Phone.idle()
        Phone.tap(strip.findViewHolderForAdapterPosition(12)!!.itemView.findViewById(R.id.filter_image))
        assertTrue(renderer.gpuImage.filter is GPUImageFalseColorFilter)
        val chosen = strip.findViewHolderForAdapterPosition(12)!!.itemView.findViewById(R.id.filter_text) as TextView
        val other = strip.findViewHolderForAdapterPosition(11)!!.itemView.findViewById(R.id.filter_text) as TextView
        // The chosen filter's label is expected to be 1.2 times the text size of its neighbour at
        // position 11, within 0.001.
        assertEquals(12f / 10f, chosen.textSize / other.textSize, 0.001f)
    }

    @Test
    fun theShutterFocusesThenPlaysTheSoundAndQueuesTheFrameGrab() {
        val (_, photo) = Phone.open<PhotoFragment>(R.id.start_photo_fragment)
        // this phone's front camera focuses when asked
        photo.camera.parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        Phone.tap(photo.makePhotoButton)
        val camera = shadowOf(photo.camera)
        assertTrue(camera.hasRequestedAutoFocus())
        // Until the focus callback arrives, nothing is queued on the surface view, so both the
        // sound and the frame grab wait for focus.
        assertEquals(0, photo.surfaceView.queuedEvents.size)

        // Reporting a successful focus starts the shutter sound and queues exactly one event on
        // the surface view.
        camera.invokeAutoFocusCallback(true, photo.camera)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(photo.mediaPlayer).state)
        assertEquals(1, photo.surfaceView.queuedEvents.size)
    }

    @Test
    fun switchZoomExposureAndFlashWorkTheCamera() {
        val (activity, front) = Phone.open<PhotoFragment>(R.id.start_photo_fragment)
        assertEquals(View.GONE, front.flashlightBtn.visibility)
        // zoomed in on the front camera, the back one opens unzoomed
        front.camera.parameters.set("zoom-supported", "true")
        front.camera.parameters.set("max-zoom", "3")
        Phone.tap(front.zoomIn)
        Phone.tap(front.switchCamera)
        // Switching replaces the fragment with a new PhotoFragment, so the old reference is used
        // only to check that its camera was released.
        val back = Phone.screen(activity) as PhotoFragment
        assertNotSame(front, back)
        assertEquals(0, CameraUtil.getCurrentCameraId())
        assertTrue(shadowOf(front.camera).isReleased)
        assertEquals(View.VISIBLE, back.flashlightBtn.visibility)
        assertEquals(90, back.extgpuImageRenderer!!.gpuImage.rotation)

        val parameters = back.camera.parameters
        // Zoom support is set again because the back fragment opened its own camera with its own
        // parameters.
        parameters.set("zoom-supported", "true")
        parameters.set("max-zoom", "3")
        // From zoom 0, the expected values 2, 3 and 1 mean steps of two capped at max-zoom: 0+2=2,
        // then 2+2=4 capped to 3, then 3-2=1.
        Phone.tap(back.zoomIn)
        assertEquals(2, back.camera.parameters.zoom)
        Phone.tap(back.zoomIn)
        assertEquals(3, back.camera.parameters.zoom)
        Phone.tap(back.zoomOut)
        assertEquals(1, back.camera.parameters.zoom)

        Phone.tap(back.exposeBtn)
        val seekBar: SeekBar = back.exposeSeekBar
        assertEquals(View.VISIBLE, seekBar.visibility)
        // The bar's max is 6, and its progress is expected to reach exposureCompensation
        // unchanged, 4 to 4. A tap on the preview hides the bar again.
        assertEquals(6, seekBar.max)
        seekBar.progress = 4
        assertEquals(4, back.camera.parameters.exposureCompensation)
        Phone.tap(back.surfaceView)
        assertEquals(View.GONE, seekBar.visibility)

        Phone.tap(back.flashlightBtn)
        // While the package manager does not report FEATURE_CAMERA_FLASH, the flash button only
        // shows a toast. Once the feature is set, taps toggle between torch and off.
        assertEquals("Not supported", ShadowToast.getTextOfLatestToast())
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        Phone.tap(back.flashlightBtn)
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, back.camera.parameters.flashMode)
        Phone.tap(back.flashlightBtn)
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, back.camera.parameters.flashMode)
        // Toggling the flash keeps the same camera open.
        assertFalse(shadowOf(back.camera).isReleased)
    }
}
