/*
 * Walks the screens with Back and the More apps button. Leaving the photo or video screen must
 * release its camera and return to the start screen. A further Back from the start screen empties
 * the back stack and finishes the activity. More apps first sends a market link, then, on a phone
 * where only a browser resolves, the same developer page over https.
 */
package com.pelratro.beautifulcamera

import android.content.Intent
import android.content.IntentFilter
import android.content.ComponentName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    @Before
    fun setUp() = Phone.setUp()

    @Test
    fun backFromEachScreenReleasesTheCameraAndShowsTheStartScreenWhereBackLeaves() {
        for (button in listOf(R.id.start_photo_fragment, R.id.start_video_fragment)) {
            val (activity, screen) = Phone.open<android.support.v4.app.Fragment>(button)
            // Each screen keeps its own camera, and its shadow tells whether Back released it.
            val camera = if (screen is PhotoFragment) screen.camera else (screen as VideoFragment).camera
            activity.onBackPressed()
            Phone.idle()
            assertTrue(shadowOf(camera).isReleased)
            assertTrue(Phone.screen(activity) is StartFragment)
        }
        // the picker's answer opens the picture screen
        val (activity, _) = Phone.pickPicture(Phone.lady)
        activity.onBackPressed()
        Phone.idle()
        val start = Phone.screen(activity)
        assertTrue(start is StartFragment)

        activity.onBackPressed()
        Phone.idle()
        // Back at the start screen leaves no back stack entry and finishes the activity.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun moreAppsOpensTheStoreOrTheWebWithoutOne() {
        val (activity, _) = Phone.open<StartFragment>(R.id.start_moreapps_fragment)
        // Without activity checks, any started intent is recorded, so the market Uri is the first
        // try.
        assertEquals("market://developer?id=Example%20Studio&hl=en", shadowOf(activity).nextStartedActivity.dataString)

        // a phone with a browser and no store app
        shadowOf(Phone.app).checkActivities(true)
        val browser = ComponentName("web.browser", "Browser")
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        // The browser handles only https VIEW intents, so the market Uri resolves to nothing and
        // the app falls back to the web address.
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        Phone.tap(activity.findViewById(R.id.start_moreapps_fragment))
        assertEquals("https://play.google.com/store/apps/developer?id=Example%20Studio&hl=en",
            shadowOf(activity).nextStartedActivity.dataString)
    }
}
