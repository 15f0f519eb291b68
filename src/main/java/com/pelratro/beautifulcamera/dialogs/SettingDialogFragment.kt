/*
 * Shows a title-less settings dialog with five text rows. Four rows share the app, open store
 * pages built from the host's package name, or compose a feedback email. The fifth row asks the
 * host to start a purchase. onCreate casts the host context to PurchaseCallback before the view is
 * built, so the host must implement that interface. Every row except the purchase row ends by
 * calling removeDialog, which removes this fragment in a single transaction.
 */
package com.pelratro.beautifulcamera.dialogs

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.pelratro.beautifulcamera.R
import com.pelratro.beautifulcamera.interfaces.PurchaseCallback

class SettingDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreate from the host context and read only when the no-ads row is tapped.
     */
    lateinit var purchaseCallback: PurchaseCallback

    lateinit var moreApps: TextView
    lateinit var rateApp: TextView
    lateinit var shareApp: TextView
    lateinit var feedback: TextView
    lateinit var noAds: TextView

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The no-title feature is requested before the inflated view is returned, which is before
        // the dialog's content is set.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        val view = inflater?.inflate(R.layout.settings_dialog_fragment, container, false)


        // The cast fails if the view is null, so the lines after it can use view with !!.
        moreApps = view?.findViewById(R.id.more_apps) as TextView
        rateApp = view!!.findViewById(R.id.rate_app) as TextView
        shareApp = view.findViewById(R.id.share_app) as TextView
        feedback = view.findViewById(R.id.feedback) as TextView
        noAds = view.findViewById(R.id.no_ads) as TextView

        // Each row calls the method of the same name below, so a row's behavior lives in one
        // place.
        moreApps.setOnClickListener { moreApps() }
        rateApp.setOnClickListener { rateApp() }
        shareApp.setOnClickListener { share() }
        feedback.setOnClickListener { feedback() }
        noAds.setOnClickListener { noAds() }
        return view
    }

    /**
     * Puts the store address with this app's package name appended into a plain-text send intent,
     * then closes the dialog.
     */
    fun share() {
        val sendIntent = Intent()
        sendIntent.setAction(Intent.ACTION_SEND)
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "http://www.amazon.com/gp/mas/dl/android?p=" + activity.packageName)

        sendIntent.setType("text/plain")
        startActivity(sendIntent)
        removeDialog()
    }

    fun moreApps() {
        try {
            // Takes the package name as a query value and adds a second parameter, so this page
            // differs from the one rateApp opens.
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" +
                            activity.packageName + "&showAll=1")))
        } catch (anfe: ActivityNotFoundException) {
            // If no app can open the link, a short toast is shown, and the dialog still closes
            // below.
            Toast.makeText(context,"Something wrong :(",Toast.LENGTH_SHORT).show()
        }
        removeDialog()
    }

    fun rateApp() {
        try {
            // Uses the same address as share, but opens it with ACTION_VIEW instead of sending it
            // as text.
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" +
                            activity.packageName)))
        } catch (anfe: ActivityNotFoundException) {
            Toast.makeText(context,"Something wrong :(",Toast.LENGTH_SHORT).show()
        }
        removeDialog()
    }

    fun feedback() {
        // Builds a separate alert that holds one text field; the typed text is read only when SEND
        // is pressed.
        val alertDBuilder = AlertDialog.Builder(context)
        val editText = EditText(context)
        editText.inputType = InputType.TYPE_CLASS_TEXT
        alertDBuilder.setView(editText)

        alertDBuilder.setTitle("Write message to send feedback")
        alertDBuilder.setNegativeButton("CANCEL",
                DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() })
        alertDBuilder.setPositiveButton("SEND",
                DialogInterface.OnClickListener { _, _ ->
                    val text = editText.text.toString()
                    val i = Intent(Intent.ACTION_SEND)
                    // The message/rfc822 type limits the chooser to apps that accept email.
                    i.setType("message/rfc822")
                    i.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                    i.putExtra(Intent.EXTRA_SUBJECT, "FunnyCamera feedback")
                    i.putExtra(Intent.EXTRA_TEXT, text)
                    try {
                        // The chooser lets the user pick a mail app; if none can handle the
                        // intent, the catch shows a toast.
                        startActivity(Intent.createChooser(i, "Send mail..."))
                    } catch (ex: android.content.ActivityNotFoundException) {
                        Toast.makeText(context,
                                "There are no email clients installed.", Toast.LENGTH_SHORT).show()
                    }

                })
        alertDBuilder.show()
        // Runs right after show(), so this fragment is removed while the feedback alert stays on
        // screen as its own dialog.
        removeDialog()
    }

    /**
     * In one transaction, removes any fragment tagged "dialog" and then this fragment; without
     * such a tag, only this fragment is removed. addToBackStack(null) records the transaction
     * without a name.
     */
    fun removeDialog() {
        val transaction = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag("dialog")
        if (prev != null) {
            transaction.remove(prev)
        }
        transaction.addToBackStack(null)
        transaction.remove(this)
        transaction.commit()
    }

    /**
     * Hands the purchase to the host through the callback and, unlike the other rows, leaves the
     * dialog open.
     */
    fun noAds() {
        purchaseCallback.purchase()
    }

    companion object {
        fun newInstance(): SettingDialogFragment {
            return SettingDialogFragment()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws ClassCastException if the host context does not implement PurchaseCallback, so
        // the failure happens at creation instead of on tap.
        purchaseCallback = context as PurchaseCallback
    }
}
