/*
 * Checks FilterUtil against the drawables and the GPUImage filters. Every id from 0 to 41 builds a
 * filter, records the id and has a picture for the strip. Six of them carry a decoded texture, and
 * ids outside that range fall back to a tone curve filter. The second test reads parameters back
 * to show which percentage each adjustable filter is built with.
 */
package com.pelratro.beautifulcamera

import com.pelratro.beautifulcamera.utils.FilterUtil
import jp.co.cyberagent.android.gpuimage.GPUImageCrosshatchFilter
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilterTest {

    private val context get() = Phone.app

    @Test
    fun everyIdGivesAFilterAndIsRecorded() {
        for (id in 0..41) {
            assertNotNull("filter $id", FilterUtil.getFilter(id, context))
            assertEquals(id, FilterUtil.getFilterId())
            // the filter strip shows the drawable under that name
            assertNotEquals("picture of filter $id", 0, context.resources.getIdentifier(FilterUtil.getFilterImg(id), "drawable", context.packageName))
        }
        // the six that blend a picture decode it from the drawables
        for (id in listOf(3, 6, 7, 9, 40, 41)) {
            assertNotNull("texture of filter $id", (FilterUtil.getFilter(id, context) as GPUImageTwoInputFilter).bitmap)
        }
        assertTrue(FilterUtil.getFilter(42, context) is GPUImageToneCurveFilter)
        assertEquals(42, FilterUtil.getFilterId())
        // -1 also gives a tone curve; the recorded id is not checked for it.
        assertTrue(FilterUtil.getFilter(-1, context) is GPUImageToneCurveFilter)
    }

    @Test
    fun theAdjusterMapsPercentOntoEachFiltersRange() {
        val pixelate = FilterUtil.getFilter(31, context) as GPUImagePixelationFilter
        // 15.85 is range(15, 1, 100), that is 99 * 15 / 100 + 1, so pixelation is built at 15
        // percent.
        assertEquals(1f + 99f * 0.15f, pixelate.pixel, 0.0001f)
        val crosshatch = FilterUtil.getFilter(27, context) as GPUImageCrosshatchFilter
        // 0.012 is 0.06 * 20 / 100 and 0.0012 is 0.006 * 20 / 100, so the crosshatch values match
        // 20 percent through FilterAdjuster.range.
        assertEquals(0.012f, crosshatch.crossHatchSpacing, 0.00001f)
        assertEquals(0.0012f, crosshatch.lineWidth, 0.00001f)
    }
}
