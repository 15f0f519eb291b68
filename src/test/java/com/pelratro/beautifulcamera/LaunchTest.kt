/*
 * Covers the first launch's permission request. The tests check what is asked for, what the start
 * screen shows after Allow, what a partial denial leaves, and that permissions already held skip
 * the request. Phone.launch answers Allow by itself, so the denial test builds the activity
 * directly and gives its own answer.
 */
package com.pelratro.beautifulcamera

import android.Manifest
import android.view.View
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Before
    fun setUp() = Phone.setUp()

    /**
     * Reads the labels of the four start buttons, in this list's order.
     */
    private fun startButtons(activity: MainActivity) = listOf(
        R.id.start_photo_fragment, R.id.start_video_fragment, R.id.start_picture_fragment, R.id.start_moreapps_fragment
    ).map { (activity.findViewById(it) as Button).text.toString() }

    @Test
    fun asksForPermissionsThenShowsTheStartScreenWithAdsHidden() {
        val activity = Phone.launch().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertNotNull(request)
        assertEquals(Phone.permissions.toList(), request.requestedPermissions.toList())
        assertEquals(listOf("Photo", "Video", "Picture", "More apps"), startButtons(activity))
        // Phone.setUp lets no billing service bind, so the app is not ad-free, yet the start
        // screen keeps the banner gone.
        assertEquals(View.GONE, activity.adView.visibility)
        // no store answers: the app stays with ads
        assertFalse(activity.adFree)
    }

    @Test
    fun aDenialLeavesTheScreenEmptyAndTheNextLaunchAsksAgain() {
        // Built without Phone.launch, so nothing taps Allow. In the answer, 0 is
        // PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so only CAMERA, the first entry, is
        // granted.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the user allows the camera and denies the rest
        first.onRequestPermissionsResult(shadowOf(first).lastRequestedPermission.requestCode, Phone.permissions,
            IntArray(Phone.permissions.size) { if (it == 0) 0 else -1 })
        Phone.idle()
        // With four of the five permissions denied, the container holds no screen.
        assertNull(Phone.screen(first))

        // With a rationale flag set for CAMERA, the next launch asks again; Phone.launch allows
        // everything and the start screen appears.
        shadowOf(Phone.app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val activity = Phone.launch().get()
        assertEquals(listOf("Photo", "Video", "Picture", "More apps"), startButtons(activity))
    }

    @Test
    fun withPermissionsAlreadyGrantedComesUpAtOnce() {
        shadowOf(Phone.app).grantPermissions(*Phone.permissions)
        val activity = Phone.launch().get()
        // No request is made when all five permissions are already held.
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertEquals(listOf("Photo", "Video", "Picture", "More apps"), startButtons(activity))
    }
}
