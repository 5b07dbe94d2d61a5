/*
 * Stand-in for AdMob's ad listener (com.google.android.gms.ads.AdListener), which can't be had
 * here. The project overrides the events it wants; the rest do nothing.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
