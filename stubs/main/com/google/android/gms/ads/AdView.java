/*
 * Stand-in for AdMob's banner view (com.google.android.gms.ads.AdView), which can't be had here.
 * A plain, empty View: no ad service is rebuilt, so every load ends in the listener's
 * onAdFailedToLoad (no fill) and the project shows its own banner instead.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(adUnitId, () -> adListener);
    }

    /** After this no answer reaches the listener. */
    public void destroy() {
        adListener = null;
    }
}
