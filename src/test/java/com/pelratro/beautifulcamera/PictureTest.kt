/*
 * Checks the picture screen that opens for an image picked from storage. NATIVE graphics mode
 * makes bitmaps really encode and decode. A 40 by 30 blue PNG is written to external storage and
 * handed to Phone.pickPicture. The saved result is then read back from the album folder and from
 * the MediaStore rows that the Phone helper records.
 */
package com.pelratro.beautifulcamera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.view.View
import com.pelratro.beautifulcamera.utils.FilterUtil
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PictureTest {

    @Before
    fun setUp() = Phone.setUp()

    @Test
    fun thePickedImageOpensWithTheLastFilterAndSavesAsJpeg() {
        // Index 8 is requested from FilterUtil before the picture opens, and the picture is
        // expected to come up with that filter, the white-balance one checked below.
        FilterUtil.getFilter(8, Phone.app)
        val picked = File(Environment.getExternalStorageDirectory(), "picked.png")
        val image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        picked.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val (activity, picture) = Phone.pickPicture(Uri.fromFile(picked))
        assertTrue(picture.gpuImage.filter is GPUImageWhiteBalanceFilter)
        assertEquals(View.VISIBLE, activity.adView.visibility)

        // a tap on the picture leaves the screen as it is
        Phone.tap(picture.surfaceView)
        assertSame(picture, Phone.screen(activity))

        Phone.tap(picture.savePhotoButton)
        assertEquals("Photo saved", ShadowToast.getTextOfLatestToast())
        // single() requires exactly one file in the album. Decoding only the bounds is enough to
        // read its MIME type and its width of 40.
        val saved = File(Environment.getExternalStorageDirectory(), "Beautiful Camera").listFiles()!!.single()
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(saved.path, options)
        assertEquals("image/jpeg", options.outMimeType)
        assertEquals(40, options.outWidth)
        // The saved path must also be the _data column of the only row inserted into the media
        // store.
        assertEquals(saved.path, MediaStoreOfThePhone.rows.single().second.getAsString("_data"))
    }
}
