/*
 * Stand-in for the old libGDX live wallpaper library's service (com.eightbitmage.gdxlw), which no
 * registry serves. It hands on to libGDX 1.11.0's own wallpaper backend: the service is an
 * AndroidLiveWallpaperService and its engine an AndroidWallpaperEngine, which run the
 * application, its surface, visibility, offsets and touches.
 */
package com.eightbitmage.gdxlw;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.backends.android.livewallpaper.AndroidApplicationLW;

public abstract class LibdgxWallpaperService extends AndroidLiveWallpaperService {

    /** libGDX creates the application when the first engine's surface is made: the linked engine sets it up. */
    @Override
    public void onCreateApplication() {
        ((LibdgxWallpaperEngine) linkedEngine).initialize(new AndroidApplicationLW(this));
    }

    public abstract class LibdgxWallpaperEngine extends AndroidWallpaperEngine {
        public LibdgxWallpaperEngine(LibdgxWallpaperService service) {
        }

        protected abstract void initialize(AndroidApplicationLW app);

        /** libGDX hands the offsets to the application listener, which is the wallpaper listener here. */
        public void setWallpaperListener(AndroidWallpaperListener listener) {
        }
    }
}
