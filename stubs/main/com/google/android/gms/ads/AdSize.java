/*
 * Stand-in for AdMob's banner size (com.google.android.gms.ads.AdSize), which can't be had here.
 * Only the size the project asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
