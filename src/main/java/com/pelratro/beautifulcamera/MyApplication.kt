package com.pelratro.beautifulcamera

import android.app.Application

import org.solovyev.android.checkout.Billing

/**
 * The manifest's Application: holds Checkout's Billing, which MainActivity's checkout uses.
 */
class MyApplication : Application() {

    lateinit var billing: Billing

    override fun onCreate() {
        super.onCreate()
        instance = this
        billing = Billing(this, object : Billing.DefaultConfiguration() {
            // The Play Console's public key of the app goes here; purchases do not verify without it.
            override fun getPublicKey(): String = "YOUR_PUBLIC_KEY"
        })
    }

    companion object {
        private lateinit var instance: MyApplication

        fun get(): MyApplication = instance
    }
}
