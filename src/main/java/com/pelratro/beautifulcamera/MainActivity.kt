/*
 * Hosts the app's screens in one fragment container and connects runtime permissions, banner and
 * interstitial ads, and a one-time in-app purchase that removes ads. onCreate reads the stored
 * ad-free flag, starts the Checkout billing helper and asks for permissions. Only once permissions
 * are held does setupUI put the start screen in place. The inventory load and the purchase
 * listener keep adFree and its stored value in step. Fragments report back through the callback
 * interfaces: clicks feed the interstitial counter, hide requests and setAdFreeMy share adFree and
 * startFragNoAds to decide banner visibility, and download progress goes out as local broadcasts.
 */
package com.pelratro.beautifulcamera

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.android.vending.billing.IInAppBillingService
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.FirebaseApp
import com.pelratro.beautifulcamera.interfaces.AdsHideCallBack
import com.pelratro.beautifulcamera.interfaces.ButtonClickCallBack
import com.pelratro.beautifulcamera.interfaces.PurchaseCallback
import com.pelratro.beautifulcamera.interfaces.StickerDownloadCallBack
import com.pelratro.beautifulcamera.utils.CameraUtil
import kotlin.UninitializedPropertyAccessException
import org.solovyev.android.checkout.ActivityCheckout
import org.solovyev.android.checkout.BillingRequests
import org.solovyev.android.checkout.Checkout
import org.solovyev.android.checkout.EmptyRequestListener
import org.solovyev.android.checkout.Inventory
import org.solovyev.android.checkout.ProductTypes
import org.solovyev.android.checkout.Purchase

/**
 * Receives every fragment callback listed here, so fragments reach billing, ads and download
 * broadcasts only through these overrides.
 */
class MainActivity : AppCompatActivity(), BaseFragment.OnBackPressedInterface, ButtonClickCallBack,
    AdsHideCallBack, PurchaseCallback, ServiceConnection, StickerDownloadCallBack {

    /**
     * Counts fragment button clicks since the last interstitial that was actually shown; reaching
     * 10 asks showBigAd for one.
     */
    private var clickCount = 0
    /**
     * Fragment that gets the first chance at a back press, set by fragments through
     * setSelectedFragment.
     */
    private var baseFragment: BaseFragment? = null
    /**
     * Built once in onCreate and reused for every download broadcast, so extras from earlier sends
     * stay on it.
     */
    lateinit var donwloadIntent: Intent
    /**
     * Nullable entry point from AdsHideCallBack that forwards to the Boolean overload below.
     */
    override fun hideAds(hide: Boolean?) {
        hideAds(hide!!)
    }

    /**
     * startFragNoAds records a fragment's request to hide the banner. setAdFreeMy reads it before
     * making the banner visible. An ad-free user's banner stays hidden.
     */
    fun hideAds(hide: Boolean) {
        if (hide) {
            startFragNoAds = true
            adView.visibility = View.GONE
        } else {
            // Showing is refused while ad-free, and startFragNoAds then keeps its earlier value.
            if (!adFree) {
                startFragNoAds = false
                adView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Wraps the bound billing service binder for calls; onServiceDisconnected clears it again.
     */
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        mService = IInAppBillingService.Stub.asInterface(service)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        mService = null
    }

    override fun callBack() {
        incrementClickCount()
    }

    /**
     * Waits for Checkout to be ready before buying ITEM_ID; the purchase flow created in onCreate
     * must already exist, and its result arrives in PurchaseListener.
     */
    override fun purchase() {
        mCheckout.whenReady(object : Checkout.EmptyListener() {
            override fun onReady(requests: BillingRequests) {
                requests.purchase(ProductTypes.IN_APP, ITEM_ID, null, mCheckout.purchaseFlow)
            }
        })
    }


    var mService: IInAppBillingService? = null
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Key under which the interstitial alternation flag is stored in the activity-private
     * preferences.
     */
    private val ADMOB_SHOW = "ADMOB_SHOW"
    private val ITEM_ID = "no_ads_selfie"
    lateinit var adView: AdView
    var admobShow = false
    lateinit var sharedPrefs: SharedPreferences
    lateinit var prefsEditor: SharedPreferences.Editor
    internal var permissionGranted: Boolean = false
    companion object {
        /**
         * Request code that onRequestPermissionsResult matches against.
         */
        private var MY_PERMISSIONS_REQUEST_CAMERA = 123
        val LOAD_IMAGE_RESULTS = 1344
    }

    /**
     * Created with the application's billing object when the activity is constructed; start must
     * run before use and stop runs in onDestroy.
     */
    private var mCheckout: ActivityCheckout = Checkout.forActivity(this, MyApplication.get().billing)
    private lateinit var mInventory: Inventory
    /**
     * Seeded from preferences in onCreate so that a paying user's banner stays hidden before the
     * inventory answers, then corrected by InventoryCallback.
     */
    var adFree = false
    val AD_FREE = "ad_free"
    val AD_FREE_ACTION = "ad_free_action"

    /**
     * Preferences file holding AD_FREE, separate from the activity-private file used for
     * ADMOB_SHOW.
     */
    val FILE_PREFERENCES = "radio.com.orbita.radio.PREFERENCES"
    /**
     * Set while a fragment has asked to hide the banner, so setAdFreeMy does not reveal it under
     * that fragment.
     */
    var startFragNoAds = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The screens are built in code around an open camera or a photo, and none can be made
        // again from saved state: a restored activity starts anew from the start screen.
        super.onCreate(null)
        FirebaseApp.initializeApp(this)
        Log.v("eox", "onCreate")

        sharedPrefs = getPreferences(Context.MODE_PRIVATE)
        admobShow = sharedPrefs.getBoolean(ADMOB_SHOW, false)

        adFree = getSharedPreferences(FILE_PREFERENCES, Context.MODE_PRIVATE).getBoolean(AD_FREE, false)

        // Checkout must be started and the purchase flow created before purchase() or the
        // inventory load further down can use them.
        mCheckout.start()
        mCheckout.createPurchaseFlow(PurchaseListener())
        mInventory = mCheckout.makeInventory()



        // Title removal and the fullscreen flags are set before setContentView, as
        // requestWindowFeature must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_main)

        // All four permissions must already be held to skip the request; otherwise the start
        // screen appears only from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WAKE_LOCK
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            permissionGranted = true
            setupUI()
        } else {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CAMERA
                )
            ) {

                Log.v("eox", "request permission")

            }

            Log.v("eox", "request permission")
            // Asked again after a denial too, or the screen would stay empty.
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WAKE_LOCK
                ), MY_PERMISSIONS_REQUEST_CAMERA
            )


            // MY_PERMISSIONS_REQUEST_CAMERA is an
            // app-defined int constant. The callback method gets the
            // result of the request.
        }

        // Banner setup runs whether or not permissions were granted yet.
        adView = findViewById(R.id.myAdView) as AdView
        if (!adFree) {
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        } else {
            adView.visibility = View.GONE
        }
        // The inventory is loaded once the banner is set up: with no billing service the callback
        // comes at once and sets the banner.
        mInventory.load(
            Inventory.Request.create()
                .loadAllPurchases()
                .loadSkus(ProductTypes.IN_APP, ITEM_ID), InventoryCallback()
        )


        // The interstitial is preloaded here so showBigAd can show it; onAdClosed loads the next
        // one after each display.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd?.setAdUnitId("ca-app-pub-0000000000000000/0000000000")


        mInterstitialAd?.loadAd(AdRequest.Builder().build())

        mInterstitialAd?.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                mInterstitialAd?.loadAd(AdRequest.Builder().build())
            }
        })

        // Receivers register for this action with LocalBroadcastManager to get download progress.
        donwloadIntent = Intent("DOWNLOAD_INTENT")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to Checkout first so a running purchase flow can finish.
        mCheckout.onActivityResult(requestCode, resultCode, data)
        Log.v("eox", "onActivityResult: $requestCode:$resultCode")
        Log.v("eox", "Data: " + data?.data)
        // Any result carrying a data URI, whatever its request code, replaces the current screen
        // with a PictureFragment without adding a back stack entry.
        if (data?.data != null) {
            val imageUri = data.data
            val fragment = PictureFragment(imageUri)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, "pic_fragment").commit()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // A denied or cancelled request leaves the container empty; setupUI runs only when every
        // requested permission came back granted.
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_CAMERA -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.size > 0
                    && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    // every permission was granted
                    permissionGranted = true
                    setupUI()
                }
                return
            }
        }
    }

    private fun setupUI() {
        val fr = StartFragment()
        Log.v("eox", "create start fragment")
        // Because this goes on the back stack, a back press from the start screen first pops it,
        // leaving the empty container, before the activity closes.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fr).addToBackStack("start_fragment").commit()
    }

    /**
     * Stores the purchase at once so the next launch starts ad-free even before the inventory
     * loads.
     */
    private inner class PurchaseListener : EmptyRequestListener<Purchase>() {
        override fun onSuccess(result: Purchase) {
            adView.visibility = View.GONE
            adFree = true
            Log.v("eox", "payment sucsessfully")

            val sharedPrefs = getSharedPreferences(FILE_PREFERENCES, Context.MODE_PRIVATE)
            val prefsEditor = sharedPrefs.edit()
            prefsEditor.putBoolean(AD_FREE, adFree)
            prefsEditor.apply()
            setAdFreeMy(adFree)
        }
    }

    /**
     * Each branch writes its outcome to AD_FREE: billing that is not supported and a missing
     * purchase both clear it, and only an owned ITEM_ID sets it.
     */
    private inner class InventoryCallback : Inventory.Callback {

        override fun onLoaded(products: Inventory.Products) {
            val p = products.get(ProductTypes.IN_APP)
            if (!p.supported) {
                Log.v("eox", "onLoaded/not supported")
                adFree = false
                val sharedPrefs = getSharedPreferences(FILE_PREFERENCES, Context.MODE_PRIVATE)
                val prefsEditor = sharedPrefs.edit()
                prefsEditor.putBoolean(AD_FREE, adFree)
                prefsEditor.apply()
                setAdFreeMy(adFree)
            } else if (p.isPurchased(ITEM_ID)) {
                Log.v("eox", "onLoaded/isPurchased")
                adFree = true
                val sharedPrefs = getSharedPreferences(FILE_PREFERENCES, Context.MODE_PRIVATE)
                val prefsEditor = sharedPrefs.edit()
                prefsEditor.putBoolean(AD_FREE, adFree)
                prefsEditor.apply()
                setAdFreeMy(adFree)
            } else {
                Log.v("eox", "onLoaded/not Purchased")
                adFree = false
                val sharedPrefs = getSharedPreferences(FILE_PREFERENCES, Context.MODE_PRIVATE)
                val prefsEditor = sharedPrefs.edit()
                prefsEditor.putBoolean(AD_FREE, adFree)
                prefsEditor.apply()
                setAdFreeMy(adFree)
            }
        }


    }

    private fun incrementClickCount() {
        Log.v("eox", "button clicked")
        clickCount++
        if (clickCount >= 10) {
            showBigAd()
        }
    }

    /**
     * Unlike hideAds(false), clearing ad-free respects a fragment's hide request held in
     * startFragNoAds.
     */
    fun setAdFreeMy(adFree: Boolean) {
        if (adFree) {
            this.adFree = true
            adView.visibility = View.GONE
        } else {
            this.adFree = false
            if (!startFragNoAds)
                adView.visibility = View.VISIBLE
        }
    }

    fun showBigAd() {
        // Ad-free users get nothing; otherwise each call flips ADMOB_SHOW and stores it, and
        // either branch shows the interstitial when it is loaded.
        if (!adFree) {
            if (admobShow) {
                admobShow = false
                // Assigning prefsEditor here is what gives onPause an editor to apply.
                prefsEditor = sharedPrefs.edit()
                prefsEditor.putBoolean(ADMOB_SHOW, admobShow)
                prefsEditor.apply()
                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd?.show()
                    clickCount = 0
                }
            } else {
                admobShow = true
                prefsEditor = sharedPrefs.edit()
                prefsEditor.putBoolean(ADMOB_SHOW, admobShow)
                prefsEditor.apply()
                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd?.show()
                    clickCount = 0
                }
            }
            Log.v("eox", "show big ad")
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // The camera is released whenever the activity leaves the screen, and a RuntimeException
        // from the release is ignored.
        try {
            CameraUtil.releaseCamera()
        } catch (e: RuntimeException) {
        }

    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Checkout is stopped to end billing work, and the camera is released again with release
        // errors ignored.
        mCheckout.stop()
        try {
            CameraUtil.releaseCamera()
        } catch (e: RuntimeException) {
        }

    }

    override fun onPause() {
        super.onPause()
        try {
            // prefsEditor is only assigned once showBigAd has run; before that the lateinit read
            // throws and is caught here.
            prefsEditor.apply()
        } catch (e: UninitializedPropertyAccessException) {

        }

    }

    override fun onBackPressed() {
        // The selected fragment consumes the press by returning true; otherwise default handling
        // pops the back stack or closes the activity.
        if (baseFragment != null) if (baseFragment!!.onBackPressed()) return
        super.onBackPressed()
    }

    override fun setSelectedFragment(baseFragment: BaseFragment) {
        // Kept until another fragment replaces it.
        this.baseFragment = baseFragment
    }

    /**
     * The same Intent object is reused, so a progress broadcast says that it is not the finish.
     */
    override fun incrementDownload(progress: Int) {
        Log.v("eox", "increment1")
        // Example: incrementDownload(40) sends PROGRESS 40 with FINISH false on the shared Intent.
        donwloadIntent.putExtra("PROGRESS", progress)
        donwloadIntent.putExtra("FINISH", false)
        LocalBroadcastManager.getInstance(this).sendBroadcast(donwloadIntent)
    }

    override fun finishDownload() {
        Log.v("eox", "increment1")
        // PROGRESS keeps the value from the last incrementDownload, because the same Intent is
        // sent again.
        donwloadIntent.putExtra("FINISH", true)
        LocalBroadcastManager.getInstance(this).sendBroadcast(donwloadIntent)
    }
}
