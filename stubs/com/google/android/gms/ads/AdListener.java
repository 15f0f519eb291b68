/*
 * Stand-in for the AdMob ad service: the members MainActivity calls. No ad ever loads here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
