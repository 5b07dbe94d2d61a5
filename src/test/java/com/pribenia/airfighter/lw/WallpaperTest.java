/*
 * Checks under Robolectric that the app declares Wallpaper as a live wallpaper service and that
 * touch drives the picture. WallpaperHost steps frames; peak stays 0 untouched, rises above 1
 * within five frames of a tap, and falls below 0.01 after 300 more.
 */
package com.pribenia.airfighter.lw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    @Test
    public void touchRipplesTheWaterWhichSettles() {
        // Asks the package manager for services that handle the wallpaper action; the first match
        // must be Wallpaper.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        assertEquals(Wallpaper.class.getName(), found.get(0).serviceInfo.name);

        WallpaperHost host = WallpaperHost.start();
        host.frames(10);
        long frame = host.graphics.getFrameId();
        assertEquals(0f, host.peak(), 0f);

        host.tap(240, 400);
        host.frames(5);
        assertTrue(host.graphics.getFrameId() > frame);
        assertTrue(host.peak() > 1f);

        host.frames(300);
        assertTrue(host.peak() < 0.01f);
    }
}
