/*
 * Stand-in for the AdMob ad service: the members MainActivity calls. No ad ever loads here.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
