package com.pelratro.beautifulcamera

import android.app.Activity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @Before
    fun setUp() = Phone.setUp()

    @Test
    fun theBannerHidesOnTheStartScreenAndForAnAdFreeUser() {
        val (activity, photo) = Phone.open<PhotoFragment>(R.id.start_photo_fragment)
        assertEquals(View.VISIBLE, activity.adView.visibility)
        Phone.tap(photo.backBtn)
        assertEquals(View.GONE, activity.adView.visibility)
        // a billing update that allows ads again leaves the start screen's request in force
        activity.setAdFreeMy(false)
        assertEquals(View.GONE, activity.adView.visibility)

        Phone.tap(activity.findViewById(R.id.start_video_fragment))
        assertEquals(View.VISIBLE, activity.adView.visibility)
        activity.setAdFreeMy(true)
        assertEquals(View.GONE, activity.adView.visibility)
        // the ad-free user's next screens keep it hidden
        Phone.tap((Phone.screen(activity) as VideoFragment).backBtn)
        Phone.tap(activity.findViewById(R.id.start_photo_fragment))
        assertEquals(View.GONE, activity.adView.visibility)
    }

    @Test
    fun fromTheTenthTapOnEveryTapTriesTheInterstitial() {
        val (activity, photo) = Phone.open<PhotoFragment>(R.id.start_photo_fragment)
        val saved = { activity.getPreferences(Activity.MODE_PRIVATE).getBoolean("ADMOB_SHOW", false) }
        // the Photo button was the first tap
        repeat(8) { Phone.tap(photo.zoomIn) }
        assertEquals(false, saved())
        Phone.tap(photo.zoomIn)
        assertEquals(true, saved())
        // no ad has loaded, so the count stays and the next tap tries again
        Phone.tap(photo.zoomIn)
        assertEquals(false, saved())
        Phone.tap(photo.zoomOut)
        assertEquals(true, saved())
    }
}
