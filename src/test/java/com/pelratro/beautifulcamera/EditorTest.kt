/*
 * Drives the photo editor opened on a 60 by 80 green photo. The tests pick a sticker and a frame
 * from the grid dialog, save and share the result as JPEG, touch a frame, restore the activity,
 * and leave through the album button or Back. Sticker and frame files are placed in the app's
 * files folder first, so the grid dialog finds them without any download. Saved pictures are read
 * back pixel by pixel and judged through near, which rounds JPEG colours to pure ones.
 */
package com.pelratro.beautifulcamera

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.pelratro.beautifulcamera.utils.CameraUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest {

    private lateinit var activity: MainActivity
    private lateinit var editor: SavePhotoFragment

    @Before
    fun takeAPhoto() {
        Phone.setUp()
        val (activity, editor) = Phone.openEditor(solid(Color.GREEN, 60, 80))
        this.activity = activity
        this.editor = editor
    }

    private fun solid(color: Int, width: Int, height: Int) =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /** Puts stickers and frames on the phone, as a finished download leaves them. */
    private fun filesOnThePhone(names: List<String>, image: Bitmap) = names.forEach { name ->
        File(activity.filesDir, name).outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * The sticker grid and the frame grid are both found under the tag "stickers"; the
     * RecyclerView sits inside the dialog fragment's Dialog.
     */
    private fun grid(): RecyclerView {
        val dialog = activity.supportFragmentManager.findFragmentByTag("stickers") as android.support.v4.app.DialogFragment
        return dialog.dialog.findViewById(R.id.grid_dialog_rec_view) as RecyclerView
    }

    /**
     * Scrolls and drains the looper first, because a RecyclerView position that has not been laid
     * out has no view holder to tap.
     */
    private fun tapItem(grid: RecyclerView, position: Int) {
        grid.scrollToPosition(position)
        Phone.idle()
        Phone.tap(grid.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /**
     * The 19 sticker set names; each gets 42 files below.
     */
    private val sets = listOf("angel", "animals", "balloons", "birds", "borthday", "butterflies", "carttons", "crowns",
        "decorative", "fireworks", "flowers", "glasses", "hats", "hearts", "masks", "mustache", "summer", "sunmoon", "trees")

    /** A red sticker set for every cover, and blue frames with a clear middle. */
    private fun stickersAndFramesOnThePhone() {
        // 42 red 20 by 20 stickers per set, 798 files in all, each named set_n.png.
        filesOnThePhone(sets.flatMap { set -> (1..42).map { "${set}_$it.png" } }, solid(Color.RED, 20, 20))
        // A 40 by 40 transparent square with a 4-pixel blue border: where x or y is below 4 or
        // above 35 the pixel is blue, and 4 to 35 on both axes stays clear.
        val frame = solid(Color.TRANSPARENT, 40, 40).apply { for (x in 0 until 40) for (y in 0 until 40) if (x < 4 || y < 4 || x > 35 || y > 35) setPixel(x, y, Color.BLUE) }
        filesOnThePhone((1..34).map { "frame_%04d.png".format(it) }, frame)
    }

    /**
     * A down and an up at one point, 50 ms apart, dispatched straight to the view, then the looper
     * is drained.
     */
    private fun touch(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        Phone.idle()
    }

    @Test
    fun aStickerAndAFrameGoOnThePhotoAndSaveAndShareWriteThemAsJpeg() {
        stickersAndFramesOnThePhone()
        val view = editor.stickerView
        Phone.tap(editor.addStickerButton)
        // The first grid shows one cover per set, 19 items; tapping the last cover opens that
        // set's 42 stickers.
        assertEquals(19, grid().adapter!!.itemCount)
        tapItem(grid(), 18)
        assertEquals(42, grid().adapter!!.itemCount)
        // Picking a sticker closes the dialog and puts one sticker on the view, centred
        // horizontally to within a pixel.
        tapItem(grid(), 0)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("stickers")?.isVisible != true)
        val sticker = view.stickers.single()
        assertFalse(sticker.isFrame)
        assertEquals(view.width / 2f, sticker.mappedBound.centerX(), 1f)

        Phone.tap(editor.addFrameButton)
        // The frame grid lists the 34 frames directly, with no covers.
        assertEquals(34, grid().adapter!!.itemCount)
        tapItem(grid(), 0)
        val frame = view.stickers[1]
        assertTrue(frame.isFrame)
        // A frame is stretched over the whole sticker view in both directions, to within a pixel.
        assertEquals(view.width.toFloat(), frame.mappedBound.width(), 1f)
        assertEquals(view.height.toFloat(), frame.mappedBound.height(), 1f)

        Phone.tap(editor.saveButton)
        assertEquals("File saved", ShadowToast.getTextOfLatestToast())
        // Saving writes exactly one file into the Beautiful Camera folder of external storage, as
        // wide as the sticker view.
        val saved = File(Environment.getExternalStorageDirectory(), "Beautiful Camera").listFiles()!!.single()
        val picture = BitmapFactory.decodeFile(saved.path)
        assertEquals(view.width, picture.width)
        // Red at the middle is the sticker; blue two pixels from the left edge is the frame's
        // border.
        assertEquals(Color.RED, near(picture.getPixel(view.width / 2, view.height / 2)))
        assertEquals(Color.BLUE, near(picture.getPixel(2, view.height / 2)))
        // the photo, below the sticker and inside the frame's border
        assertEquals(Color.GREEN, near(picture.getPixel(view.width / 2, view.height / 2 + 40)))
        // The saved file is registered as one row in MediaStoreOfThePhone, with mime type
        // image/jpeg.
        assertEquals("image/jpeg", MediaStoreOfThePhone.rows.single().second.getAsString("mime_type"))

        Phone.tap(editor.shareButton)
        // Share starts a chooser wrapping an intent whose stream is a file Uri for temp.jpeg in
        // external storage; that file holds the same composed picture, red at the middle.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val temp = File(Environment.getExternalStorageDirectory(), "temp.jpeg")
        assertEquals(Uri.fromFile(temp), share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals(Color.RED, near(BitmapFactory.decodeFile(temp.path).getPixel(view.width / 2, view.height / 2)))
    }

    @Test
    fun aRestoredActivityStartsAnewAtTheStartScreen() {
        stickersAndFramesOnThePhone()
        Phone.tap(editor.addFrameButton)
        // the editor, its frames dialog and the photo camera behind them are built around a photo
        // and an open camera, which saved state does not hold
        Phone.controller.recreate()
        // After recreate, the container shows the start screen, not the editor or its dialog.
        Phone.idle()
        assertTrue(Phone.screen(Phone.controller.get()) is StartFragment)
    }

    /** The pure colour a JPEG pixel stands for. */
    private fun near(pixel: Int) = Color.rgb(
        if (Color.red(pixel) > 180) 255 else 0, if (Color.green(pixel) > 180) 255 else 0, if (Color.blue(pixel) > 180) 255 else 0)

    @Test
    fun aTappedFrameGetsOnlyTheCloseIconWhichRemovesIt() {
        stickersAndFramesOnThePhone()
        val view = editor.stickerView
        Phone.tap(editor.addFrameButton)
        tapItem(grid(), 0)
        val frame = view.stickers.single()

        // the frame covers all: a tap shows its icons, the next hides them
        touch(view, view.width / 2f, view.height / 2f)
        // no flip icon at the top right: the tap there is one on the frame
        touch(view, view.width - 2f, 2f)
        // A positive x scale means the tap at the top right did not mirror the frame, and the
        // frame is still the only item.
        val values = FloatArray(9).also { frame.matrix.getValues(it) }
        assertTrue(values[android.graphics.Matrix.MSCALE_X] > 0)
        assertEquals(listOf(frame), view.stickers)
        touch(view, view.width / 2f, view.height / 2f)
        // With the icons shown again by the middle tap, a tap at the top-left corner hits the
        // close icon and removes the frame.
        touch(view, 2f, 2f)
        assertTrue(view.stickers.isEmpty())
    }

    @Test
    fun explorerOpensTheAlbumAndBackReopensThePhotoCamera() {
        // The banner is visible on the editor.
        assertEquals(View.VISIBLE, activity.adView.visibility)
        Phone.tap(editor.explorerButton)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, opened.action)
        // The album button asks for ACTION_GET_CONTENT on the Beautiful Camera folder.
        assertEquals(Uri.fromFile(File(Environment.getExternalStorageDirectory(), "Beautiful Camera")), opened.data)
        // a phone with no file manager
        shadowOf(Phone.app).checkActivities(true)
        // With checkActivities on, starting an intent that nothing resolves fails; the app answers
        // with a toast and stays on the editor.
        Phone.tap(editor.explorerButton)
        assertEquals("There is no file manager installed.", ShadowToast.getTextOfLatestToast())
        assertTrue(Phone.screen(activity) === editor)

        Phone.tap(editor.backButton)
        val photo = Phone.screen(activity) as PhotoFragment
        // Back builds a new photo screen rather than reusing the one the editor kept, with camera
        // 1 (the front camera in Phone's setup) open and previewing.
        assertNotSame(editor.photoFragment, photo)
        assertEquals(1, CameraUtil.getCurrentCameraId())
        assertTrue(shadowOf(photo.camera).isPreviewing)
    }
}
