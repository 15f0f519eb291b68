/*
 * Tests the preview screen that follows a recording. Before each test, a clip with known bytes is
 * recorded from the video screen, and the preview's VideoView is told the clip is prepared. Save
 * and share each first ask in an AlertDialog whether to decode. The negative answer uses the clip
 * as recorded, and the positive one runs the ffmpeg program in the app's files folder. Saved clips
 * are looked for in the album folder, and the explorer and back buttons are checked for leaving
 * the screen.
 */
package com.pelratro.beautifulcamera

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.support.v7.app.AlertDialog
import com.pelratro.beautifulcamera.utils.CameraUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoPreviewTest {

    private lateinit var activity: MainActivity
    private lateinit var preview: VideoPreviewFragment
    /**
     * Known content for the clip, so that a saved copy can be compared byte for byte.
     */
    private val clipBytes = "recorded frames".toByteArray()
    /**
     * Written as a getter, so the folder is resolved against the external storage directory at
     * each use.
     */
    private val album get() = File(Environment.getExternalStorageDirectory(), "Beautiful Camera")

    @Before
    fun recordAClip() {
        Phone.setUp()
        val (activity, video) = Phone.open<VideoFragment>(R.id.start_video_fragment)
        this.activity = activity
        Phone.tap(video.recordVideoBtn)
        // The bytes are written to temp.mp4 between the two taps, while recording runs, so the
        // file the preview opens holds them.
        File(Environment.getExternalStorageDirectory(), "temp.mp4").writeBytes(clipBytes)
        Phone.tap(video.recordVideoBtn)
        preview = Phone.screen(activity) as VideoPreviewFragment
        // the phone has decoded the clip's header
        shadowOf(preview.surface).onPreparedListener.onPrepared(null)
    }

    /**
     * Presses one button of the latest dialog, the decode question, then idles so that work posted
     * by the answer runs before the assertions.
     */
    private fun answerDecode(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        Phone.idle()
    }

    /**
     * Returns the resource id the button's background was created from, which tells the play and
     * stop images apart.
     */
    private fun drawableOf(button: android.view.View) = shadowOf(button.background).createdFromResId

    @Test
    fun playPausesResumesAndSavesOrSharesTheClipAsItIs() {
        assertEquals(android.view.View.VISIBLE, activity.adView.visibility)
        // Each tap toggles the VideoView between START and PAUSE and swaps the button image
        // between stop_btn and play_btn.
        Phone.tap(preview.playButton)
        assertEquals(ShadowVideoView.START, shadowOf(preview.surface).currentVideoState)
        assertEquals(R.drawable.stop_btn, drawableOf(preview.playButton))
        Phone.tap(preview.playButton)
        assertEquals(ShadowVideoView.PAUSE, shadowOf(preview.surface).currentVideoState)
        assertEquals(R.drawable.play_btn, drawableOf(preview.playButton))
        Phone.tap(preview.playButton)
        assertEquals(ShadowVideoView.START, shadowOf(preview.surface).currentVideoState)

        Phone.tap(preview.saveButton)
        answerDecode(AlertDialog.BUTTON_NEGATIVE)
        assertEquals("File successfully saved", ShadowToast.getTextOfLatestToast())
        // Without decoding, the single saved .mp4 must equal the recorded bytes.
        val saved = album.listFiles()!!.single()
        assertTrue(saved.name.endsWith(".mp4"))
        assertArrayEquals(clipBytes, saved.readBytes())

        Phone.tap(preview.shareButton)
        answerDecode(AlertDialog.BUTTON_NEGATIVE)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("video/mp4", share.type)
        // The share intent carries the preview's file as a file Uri in EXTRA_STREAM.
        assertEquals(Uri.fromFile(preview.file), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun decodeYesTranscodesWithFFmpegThenSavesAndAFailedOneSavesNothing() {
        // The program file in the activity's files folder that a decode runs.
        val ffmpeg = File(activity.filesDir, "ffmpeg")
        // the library copies its program for this CPU out of its assets
        val size = activity.assets.open("x86/ffmpeg").use { it.available().toLong() }
        // The script is written only after the copy reaches the asset's full length, so the
        // library's copy cannot overwrite it.
        Phone.waitFor { ffmpeg.length() == size }
        // this host cannot run the Android ffmpeg: a program it runs takes its place
        ffmpeg.writeText("#!/bin/sh\necho 'Invalid data found when processing input' >&2\nexit 1\n")
        ffmpeg.setExecutable(true)
        Phone.tap(preview.saveButton)
        answerDecode(AlertDialog.BUTTON_POSITIVE)
        Phone.waitFor { ShadowToast.getTextOfLatestToast() == "Decoding failed" }
        // isNullOrEmpty is used because the album folder may not exist yet.
        assertTrue(album.listFiles().isNullOrEmpty())

        // This script waits a second and takes its last argument as the output file. It then
        // shifts to the argument after -i, reports frame 10 on stderr, and writes "transcoded"
        // followed by that input file to the output.
        ffmpeg.writeText(
            "#!/bin/sh\nsleep 1\nfor a; do out=\$a; done\nwhile [ \"\$1\" != -i ]; do shift; done\n" +
                "echo 'frame=   10 fps=25 q=2.0' >&2\n{ printf transcoded; cat \"\$2\"; } > \"\$out\"\n"
        )
        Phone.tap(preview.saveButton)
        answerDecode(AlertDialog.BUTTON_POSITIVE)
        Phone.waitFor { ShadowToast.getTextOfLatestToast() == "File successfully saved" }
        // frameProgress should hold the 10 read from the frame= line, the progress dialog should
        // be closed, and the saved file should be exactly the script's output.
        assertEquals(10, preview.frameProgress)
        assertTrue(!preview.progressDialog.isShowing)
        assertArrayEquals("transcoded".toByteArray() + clipBytes, album.listFiles()!!.single().readBytes())
    }

    @Test
    fun backReopensTheVideoCameraAndTheExplorerOpensTheAlbum() {
        // nothing has been saved yet
        Phone.tap(preview.explorerButton)
        // Polls, because the view intent may not be started within the tap itself.
        Phone.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("content://media/external/file/7"), opened.data)

        Phone.tap(preview.backButton)
        val video = Phone.screen(activity) as VideoFragment
        // Back builds a new VideoFragment rather than reusing the one the preview holds, and that
        // fragment is on camera 1 and already previewing.
        assertNotSame(preview.videoFragment, video)
        assertEquals(1, CameraUtil.getCurrentCameraId())
        assertTrue(shadowOf(video.camera).isPreviewing)
    }
}
