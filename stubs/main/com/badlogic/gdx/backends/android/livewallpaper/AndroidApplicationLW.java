/*
 * Stand-in for the old libGDX live wallpaper library's application (AndroidApplicationLW), which
 * no registry serves. It hands on to libGDX 1.11.0's AndroidLiveWallpaper, which the
 * AndroidLiveWallpaperService owns.
 */
package com.badlogic.gdx.backends.android.livewallpaper;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

public class AndroidApplicationLW {
    private final AndroidLiveWallpaperService service;

    public AndroidApplicationLW(AndroidLiveWallpaperService service) {
        this.service = service;
    }

    /** Sets up graphics, input, audio and files for the listener; libGDX 1.11.0 always renders with GL ES 2.0. */
    public void initialize(ApplicationListener listener, boolean useGL20) {
        service.initialize(listener, new AndroidApplicationConfiguration());
    }
}
