package com.pelratro.beautifulcamera

import android.os.Environment
import android.view.View
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.GPUImageMovieWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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

        Phone.tap(video.recordVideoBtn)
        val renderer = video.extgpuImageRenderer!!
        assertTrue(renderer.isRecorded())
        assertEquals(View.GONE, video.recyclerView.visibility)
        assertEquals(View.VISIBLE, video.recordTimerTextView.visibility)
        val group = renderer.gpuImage.filter as GPUImageFilterGroup
        val writer = (group.filters[1] as GPUImageFilterGroup).filters.last() as GPUImageMovieWriter
        assertTrue(writer.isRecording)
        val clip = File(Environment.getExternalStorageDirectory(), "temp.mp4")
        assertTrue(clip.exists())

        Thread.sleep(1300)
        Phone.idle()
        assertEquals("00:01", video.recordTimerTextView.text.toString())

        Phone.tap(video.recordVideoBtn)
        assertFalse(writer.isRecording)
        assertEquals(View.VISIBLE, video.recyclerView.visibility)
        val preview = Phone.screen(activity) as VideoPreviewFragment
        assertEquals(clip.absolutePath, preview.file.absolutePath)
    }
}
