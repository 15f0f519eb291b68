/*
 * Covers the settings dialog reached from each screen, the intents its items send, and the in-app
 * purchase that removes ads. settingsOf taps a screen's settings button and finds the dialog by
 * its "dialog" tag, so any step that closes the dialog reopens it the same way. Store is an
 * in-process billing service handed to Phone.setUp that records which items are bought, and
 * purchase results are fed back through MainActivity.onActivityResult. The ad-free flag in shared
 * preferences is checked both as written after a cancelled purchase and as read at start.
 */
package com.pelratro.beautifulcamera

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.android.vending.billing.IInAppBillingService
import com.pelratro.beautifulcamera.dialogs.SettingDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * A tap is made on each call, because a dismissed dialog can still be found by its tag but is
     * no longer added.
     */
    private fun settingsOf(activity: MainActivity, button: View): SettingDialogFragment {
        Phone.tap(button)
        return activity.supportFragmentManager.findFragmentByTag("dialog") as SettingDialogFragment
    }

    /**
     * Photo and picture screens share one settings id and the video screen has its own. Any other
     * screen, such as the one openEditor returns, falls to the save screen's id.
     */
    private fun settingsButton(screen: Fragment): View = screen.view!!.findViewById<View>(
        when (screen) {
            is PhotoFragment, is PictureFragment -> R.id.pic_frag_settings
            is VideoFragment -> R.id.video_frag_settings
            else -> R.id.save_frag_settings
        }
    )

    @Test
    fun everyScreensSettingsButtonOpensTheDialog() {
        // Phone.setUp is called inside each test rather than in a @Before, because the purchase
        // tests pass their own Store to it.
        Phone.setUp()
        for (button in listOf(R.id.start_photo_fragment, R.id.start_video_fragment)) {
            val (activity, screen) = Phone.open<Fragment>(button)
            assertEquals("No ads", settingsOf(activity, settingsButton(screen)).noAds.text.toString())
        }
        // The editor opens on a blank 4 by 4 bitmap. For the editor and the picked picture, the
        // test only checks that the dialog is found.
        val (activity, editor) = Phone.openEditor(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888))
        settingsOf(activity, settingsButton(editor))
        val (pictureActivity, picture) = Phone.pickPicture(Phone.lady)
        settingsOf(pictureActivity, settingsButton(picture))
    }

    @Test
    fun moreAppsRateShareAndFeedbackSendTheirIntents() {
        Phone.setUp()
        val (activity, photo) = Phone.open<PhotoFragment>(R.id.start_photo_fragment)
        // The link the more-apps, rate and share items are expected to use; more-apps adds
        // showAll=1.
        val store = "http://www.amazon.com/gp/mas/dl/android?p=com.pelratro.beautifulcamera"
        Phone.tap(settingsOf(activity, photo.settingsBtn).moreApps)
        assertEquals("$store&showAll=1", shadowOf(activity).nextStartedActivity.dataString)
        // Following a link dismisses the dialog, so each next item needs settingsOf to reopen it.
        assertFalse(activity.supportFragmentManager.findFragmentByTag("dialog")!!.isAdded)
        Phone.tap(settingsOf(activity, photo.settingsBtn).rateApp)
        assertEquals(store, shadowOf(activity).nextStartedActivity.dataString)
        Phone.tap(settingsOf(activity, photo.settingsBtn).shareApp)
        assertEquals(store, shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT))
        assertFalse(activity.supportFragmentManager.findFragmentByTag("dialog")!!.isAdded)

        Phone.tap(settingsOf(activity, photo.settingsBtn).feedback)
        // The feedback box is an AlertDialog whose custom panel holds an EditText as its first
        // child. Typing there and pressing the positive button should start a chooser that wraps a
        // message/rfc822 mail carrying that text.
        val box = ShadowDialog.getLatestDialog() as AlertDialog
        ((box.findViewById(android.support.v7.appcompat.R.id.custom) as android.view.ViewGroup).getChildAt(0) as EditText)
            .setText("Nice filters")
        box.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Phone.idle()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", mail.type)
        assertEquals("Nice filters", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** A store that is there: billing supported, nothing bought, and a buy screen for any item. */
    class Store(private val context: Context) : IInAppBillingService.Stub() {
        /**
         * Records each sku passed to getBuyIntent, in order.
         */
        val asked = mutableListOf<String>()
        /**
         * getSkuDetails, getBuyIntent and getPurchases all build their replies on this Bundle, so
         * each carries RESPONSE_CODE 0.
         */
        private fun ok() = Bundle().apply { putInt("RESPONSE_CODE", 0) }
        override fun isBillingSupported(v: Int, p: String?, t: String?) = 0
        /**
         * An empty details list means no item details are returned.
         */
        override fun getSkuDetails(v: Int, p: String?, t: String?, b: Bundle?) =
            ok().apply { putStringArrayList("DETAILS_LIST", arrayListOf()) }
        override fun getBuyIntent(v: Int, p: String?, sku: String, t: String?, d: String?) = ok().apply {
            asked += sku
            // The test later reads this PendingIntent back as the activity's last intent-sender
            // request.
            putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, Intent("store.BUY"), PendingIntent.FLAG_IMMUTABLE))
        }
        override fun getPurchases(v: Int, p: String?, t: String?, c: String?) = ok().apply {
            // All three purchase lists are present but empty, so nothing counts as bought.
            for (key in listOf("INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST")) putStringArrayList(key, arrayListOf())
        }
        /**
         * The remaining members answer 3 or an empty Bundle, not the 0 that ok() carries.
         */
        override fun consumePurchase(v: Int, p: String?, t: String?) = 3
        override fun stub(v: Int, p: String?, t: String?) = 3
        override fun getBuyIntentToReplaceSkus(v: Int, p: String?, o: MutableList<String>?, n: String?, t: String?, d: String?) = Bundle()
        override fun getBuyIntentExtraParams(v: Int, p: String?, s: String?, t: String?, d: String?, b: Bundle?) = Bundle()
        override fun getPurchaseHistory(v: Int, p: String?, t: String?, c: String?, b: Bundle?) = Bundle()
        override fun isBillingSupportedExtraParams(v: Int, p: String?, t: String?, b: Bundle?) = 3
    }

    @Test
    fun noAdsStartsThePurchaseAndAnUnpaidOneKeepsTheAds() {
        // The same Store object is kept so its asked list can be read after the tap.
        val store = Store(Phone.app)
        Phone.setUp(store)
        val (activity, photo) = Phone.open<PhotoFragment>(R.id.start_photo_fragment)

        Phone.tap(settingsOf(activity, photo.settingsBtn).noAds)
        // the store's buy screen opens, and the user leaves it without paying
        Phone.waitFor { shadowOf(activity).lastIntentSenderRequest != null }
        // The purchase asks for exactly one item, no_ads_selfie.
        assertEquals(listOf("no_ads_selfie"), store.asked)
        val buy = shadowOf(activity).lastIntentSenderRequest
        // onActivityResult is protected on Activity, so it is called by reflection with the
        // request code the activity used, RESULT_CANCELED and no data.
        ReflectionHelpers.callInstanceMethod<Unit>(activity, "onActivityResult",
            ClassParameter.from(Int::class.java, buy.requestCode), ClassParameter.from(Int::class.java, Activity.RESULT_CANCELED),
            ClassParameter.from(Intent::class.java, null))
        Phone.idle()
        assertFalse(activity.adFree)
        assertEquals(View.VISIBLE, activity.adView.visibility)
        // The default here is true, so the assertion passes only if false was actually stored
        // under AD_FREE.
        assertFalse(activity.getSharedPreferences(activity.FILE_PREFERENCES, 0).getBoolean(activity.AD_FREE, true))
    }

    @Test
    fun aPurchaseSavedEarlierHidesTheBannerAtStart() {
        Phone.setUp(Store(Phone.app))
        // The flag is written under the "ad_free" key of this preferences file before the activity
        // exists, and the permissions in Phone.permissions are granted first.
        Phone.app.getSharedPreferences("radio.com.orbita.radio.PREFERENCES", 0).edit().putBoolean("ad_free", true).commit()
        shadowOf(Phone.app).grantPermissions(*Phone.permissions)
        // Only create() is run, so the banner state checked below comes from what onCreate reads.
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        // before the store answers
        assertTrue(activity.adFree)
        assertEquals(View.GONE, activity.adView.visibility)
    }
}
