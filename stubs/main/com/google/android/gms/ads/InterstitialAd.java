/*
 * Stand-in for AdMob's full-screen ad (com.google.android.gms.ads.InterstitialAd), which can't be
 * had here. No ad service is rebuilt: every load ends in the listener's onAdFailedToLoad (no fill),
 * isLoaded() stays false and show() has nothing to show, so the project opens its own dialog.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(adUnitId, () -> adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.w("InterstitialAd", "show() with no ad loaded");
    }
}
