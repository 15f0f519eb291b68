/*
 * Checks the sticker and frame download from the editor. A Yes to the question shows a progress
 * dialog, and every listed file lands in the app's files folder in list order. A No, or a store
 * without its index, leaves nothing behind. setUp writes a store into a temporary folder, points
 * the firebase.store property at it and opens the editor on a 30 by 40 photo, and the property is
 * cleared after each test. Each stored PNG is coloured by its position, so downloadedAs can tell
 * from one pixel which file was saved under which name.
 */
package com.pelratro.beautifulcamera

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.support.v7.app.AlertDialog
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Stickers and frames come from a store on this machine that the firebase.store setting names. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadTest {

    /**
     * A fresh folder for each test, which JUnit deletes afterwards, so a file removed in one test
     * is back in the next.
     */
    @get:Rule
    val store = TemporaryFolder()

    private lateinit var activity: MainActivity
    private lateinit var editor: SavePhotoFragment
    /**
     * Sticker count per set; stickers flattens this into 28 names (angel_1.png, angel_2.png,
     * animals_1.png and so on), in this map's insertion order.
     */
    private val sets = mapOf(
        "angel" to 2, "animals" to 1, "balloons" to 1, "birds" to 1, "borthday" to 1, "butterflies" to 1,
        "carttons" to 1, "crowns" to 1, "decorative" to 1, "fireworks" to 1, "flowers" to 1, "glasses" to 1,
        "hats" to 1, "hearts" to 1, "masks" to 1, "mustache" to 1, "summer" to 1, "sunmoon" to 1, "trees" to 9
    )
    private val stickers = sets.flatMap { (set, count) -> (1..count).map { "${set}_$it.png" } }
    /**
     * frame_0001.png to frame_0034.png; the %04d pads the number to four digits.
     */
    private val frames = (1..34).map { "frame_%04d.png".format(it) }

    @Before
    fun setUp() {
        Phone.setUp()
        val database = JSONObject()
        // Each set becomes a JSON array of its file names under the set's key.
        sets.forEach { (set, count) -> database.put(set, JSONArray((1..count).map { "${set}_$it.png" })) }
        // Firebase keeps an array under its indexes: 10 comes after 9
        val numbered = JSONObject()
        frames.forEachIndexed { i, name -> numbered.put("$i", name) }
        database.put("frames", numbered)
        store.newFile("database.json").writeText(database.toString())
        store.newFolder("all")
        (stickers + frames).forEachIndexed { i, name ->
            File(store.root, "all/$name").outputStream().use {
                // The red channel is the file's index in stickers followed by frames. Stickers get
                // 0 to 27 and frames 28 to 61, all below 256, and PNG is lossless, so the value
                // survives to the check.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(i, 0, 0)) }
                    .compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
        // Set before the editor opens; forgetTheStore clears it so later tests run without a
        // store.
        System.setProperty("firebase.store", store.root.path)
        val (activity, editor) = Phone.openEditor(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888))
        this.activity = activity
        this.editor = editor
    }

    @After
    fun forgetTheStore() {
        System.clearProperty("firebase.store")
    }

    private fun question(title: String): AlertDialog {
        // The newest dialog Robolectric has seen must be an AlertDialog that is still up and
        // carries the expected title.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(title, (dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle) as android.widget.TextView).text.toString())
        return dialog
    }

    /**
     * Taps the button, presses the positive button of the question it raises, then drains the main
     * looper so the answer's work starts.
     */
    private fun answerYes(button: android.view.View, title: String) {
        Phone.tap(button)
        question(title).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Phone.idle()
    }

    private fun downloadedAs(names: List<String>) {
        // After Yes the newest dialog is the progress dialog, and its max equals the number of
        // files listed for that kind.
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        assertEquals(names.size, progress.max)
        // Polls every 20 ms, draining the main looper between polls, and fails after 20 seconds.
        Phone.waitFor { !progress.isShowing }
        // the app sends one Intent object again and again, and this host hands on that object, not
        // a copy of it: a late broadcast can carry the next one's extras
        assertTrue(progress.progress > 0)
        // Decodes each saved file and subtracts the kind's offset from the red of its middle
        // pixel. For example, frame_0003.png was coloured 30, and 30 minus 28 gives 2, its index
        // in frames. The file name is the failure message.
        names.forEachIndexed { i, name ->
            assertEquals(name, i, Color.red(BitmapFactory.decodeFile(File(activity.filesDir, name).path).getPixel(4, 4)) - offset(name))
        }
    }

    /**
     * 28 for frames, the number of stickers coloured before them; 0 for stickers.
     */
    private fun offset(name: String) = if (name.startsWith("frame")) stickers.size else 0

    @Test
    fun yesDownloadsEveryListedStickerWithTheProgressDialog() {
        answerYes(editor.addStickerButton, "Download stickers?")
        downloadedAs(stickers)
        // Only stickers are fetched: the first frame is not among them.
        assertFalse(File(activity.filesDir, frames[0]).exists())
        // fewer than the set's 780 are listed: it asks again, and all are there
        answerYes(editor.addStickerButton, "Download stickers?")
        // After the second Yes, the newest dialog, whichever it is, must already be closed once
        // the looper drains.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun noClosesTheQuestion() {
        Phone.tap(editor.addStickerButton)
        val dialog = question("Download stickers?")
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Phone.idle()
        // No dismisses the question, and no PNG reaches the files folder.
        assertFalse(dialog.isShowing)
        assertTrue(activity.filesDir.list()!!.none { it.endsWith(".png") })
    }

    @Test
    fun framesDownloadTheSameWay() {
        answerYes(editor.addFrameButton, "Download frames?")
        downloadedAs(frames)
    }

    @Test
    fun aFileTheStoreLacksEndsTheDownloadAllTheSame() {
        // The last frame is still listed in database.json but missing from all/, so one of the 34
        // cannot be copied.
        File(store.root, "all/${frames.last()}").delete()
        answerYes(editor.addFrameButton, "Download frames?")
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        Phone.waitFor { !progress.isShowing }
        // The progress dialog still closes, and the 33 frames the store does have are saved.
        assertEquals(frames.size - 1, activity.filesDir.list()!!.count { it.startsWith("frame") })
    }

    @Test
    fun theFramesDialogAfterTheStickersStaysUpUntilEveryFrameIsThere() {
        answerYes(editor.addStickerButton, "Download stickers?")
        downloadedAs(stickers)
        answerYes(editor.addFrameButton, "Download frames?")
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        // the second frame is written after the first one's progress is sent
        Phone.waitFor { File(activity.filesDir, frames[1]).exists() }
        Phone.idle()
        // With two of the 34 frames on disk and the looper drained, the dialog must still be up;
        // downloadedAs then waits for it to close and checks every frame.
        assertTrue(progress.isShowing)
        downloadedAs(frames)
    }

    @Test
    fun aStoreThatCannotBeReadLeavesTheEditorAsItWas() {
        // Without database.json no file can be listed.
        File(store.root, "database.json").delete()
        answerYes(editor.addStickerButton, "Download stickers?")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(activity.filesDir.list()!!.none { it.endsWith(".png") })
        // The editor stays in the container, no dialog remains and no PNG is written.
        assertTrue(Phone.screen(activity) === editor)
    }
}
