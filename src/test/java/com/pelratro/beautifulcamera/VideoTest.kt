/*
 * Tests the video screen: choosing a filter, recording with its timer, stopping into the preview,
 * and switching, zoom, exposure and flash on the video camera. Recording is checked inside the
 * renderer. There the filter becomes a GPUImageFilterGroup whose second member is a group ending
 * in a GPUImageMovieWriter, which writes temp.mp4 on external storage.
 */
package com.pelratro.beautifulcamera

import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Environment
import android.view.View
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.GPUImageMovieWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoTest {

    @Before
    fun setUp() = Phone.setUp()

    @Test
    fun recordRunsTheTimerAndStopOpensThePreviewOnTheClip() {
        val (activity, video) = Phone.open<VideoFragment>(R.id.start_video_fragment)
        assertTrue(shadowOf(video.camera).isPreviewing)
        assertEquals(View.VISIBLE, activity.adView.visibility)
        val strip = video.recyclerView
        // Position 4 of the filter strip is expected to be the colour-invert filter.
        Phone.tap(strip.findViewHolderForAdapterPosition(4)!!.itemView.findViewById(R.id.filter_image))
        assertTrue(video.extgpuImageRenderer!!.gpuImage.filter is GPUImageColorInvertFilter)

        Phone.tap(video.recordVideoBtn)
        val renderer = video.extgpuImageRenderer!!
        // While recording, the filter strip is hidden and the timer is shown.
        assertTrue(renderer.isRecorded())
        assertEquals(View.GONE, video.recyclerView.visibility)
        assertEquals(View.VISIBLE, video.recordTimerTextView.visibility)
        val group = renderer.gpuImage.filter as GPUImageFilterGroup
        // The writer is taken as the last filter of the inner group at index 1, so this assertion
        // depends on the order in which the renderer builds the group.
        val writer = (group.filters[1] as GPUImageFilterGroup).filters.last() as GPUImageMovieWriter
        assertTrue(writer.isRecording)
        val clip = File(Environment.getExternalStorageDirectory(), "temp.mp4")
        assertTrue(clip.exists())

        // The timer text starts empty and is polled until its first tick, which is expected to
        // read 00:01.
        Phone.waitFor { video.recordTimerTextView.text.isNotEmpty() }
        assertEquals("00:01", video.recordTimerTextView.text.toString())

        Phone.tap(video.recordVideoBtn)
        // Stopping ends the writer, shows the strip again and opens the preview on the same
        // temp.mp4 path.
        assertFalse(writer.isRecording)
        assertEquals(View.VISIBLE, video.recyclerView.visibility)
        val preview = Phone.screen(activity) as VideoPreviewFragment
        assertEquals(clip.absolutePath, preview.file.absolutePath)
    }

    @Test
    fun switchZoomExposureAndFlashWorkTheVideoCamera() {
        val (activity, front) = Phone.open<VideoFragment>(R.id.start_video_fragment)
        assertEquals(270, front.extgpuImageRenderer!!.gpuImage.rotation)
        assertEquals(View.GONE, front.flashlightBtn.visibility)
        // a switch while recording ends the clip
        Phone.tap(front.recordVideoBtn)
        // The writer is captured before the switch, because the new fragment gets its own
        // renderer.
        val writer = front.extgpuImageRenderer!!.moviewWriter
        Phone.tap(front.switchCamera)
        assertFalse(writer.isRecording)
        val back = Phone.screen(activity) as VideoFragment
        assertTrue(shadowOf(front.camera).isReleased)
        // The back fragment's renderer must hold the newly opened camera, at 90 degrees and not
        // mirrored, unlike the 270 degrees checked on the first camera.
        assertSame(back.camera, back.extgpuImageRenderer!!.gpuImage.camera)
        assertEquals(90, back.extgpuImageRenderer!!.gpuImage.rotation)
        assertFalse(back.extgpuImageRenderer!!.gpuImage.isFlippedHorizontally)

        back.camera.parameters.set("zoom-supported", "true")
        back.camera.parameters.set("max-zoom", "5")
        // With max-zoom 5, the taps in, out and in go from 0 to 2, back to 0, then to 2, matching
        // steps of two.
        Phone.tap(back.zoomIn)
        Phone.tap(back.zoomOut)
        Phone.tap(back.zoomIn)
        assertEquals(2, back.camera.parameters.zoom)
        Phone.tap(back.exposeBtn)
        // An exposure progress of 3 is expected to reach exposureCompensation as 3.
        back.exposeSeekBar.progress = 3
        assertEquals(3, back.camera.parameters.exposureCompensation)
        Phone.tap(back.flashlightBtn)
        assertEquals("Not supported", ShadowToast.getTextOfLatestToast())
        // Flash depends on FEATURE_CAMERA_FLASH: without it the tap gives a toast, and with it the
        // tap turns on torch mode.
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        Phone.tap(back.flashlightBtn)
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, back.camera.parameters.flashMode)
    }
}
