/*
 * Host stand-in for the wallpaper manager's side of a wallpaper engine: a Robolectric shadow of
 * WallpaperService.Engine. The system attaches each engine to a window and says whether it is a
 * preview; nothing attaches it on the host, so the engine is the one set on the home screen.
 */
package com.pribenia.airfighter.host;

import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
    @Implementation
    protected boolean isPreview() {
        return false;
    }
}
