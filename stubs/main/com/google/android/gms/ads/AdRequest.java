/*
 * Stand-in for AdMob's ad request (com.google.android.gms.ads.AdRequest), which can't be had here.
 * An ad service is not rebuilt: every request is answered "no fill" on the main thread (see
 * answer), so the project's own fallbacks run.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Supplier;

public final class AdRequest {
    /** The error code of an answer with no ad to show. */
    static final int NO_FILL = 3;

    private AdRequest() {
    }

    /** Answers a load on the main thread: no ad, to the ad's listener as it is set by then. */
    static void answer(final String adUnitId, final Supplier<AdListener> listenerOf) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("AdRequest", "no ad for " + adUnitId);
            AdListener listener = listenerOf.get();
            if (listener != null) {
                listener.onAdFailedToLoad(NO_FILL);
            }
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
