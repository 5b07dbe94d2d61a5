/*
 * Host stand-in for the phone's wallpaper manager: it starts the Wallpaper service, gives its
 * engine a surface (480x800, shown), lets GpuStandIn play the GL thread, delivers touches to the
 * engine and prints what the wallpaper shows.
 */
package com.pribenia.airfighter.lw;

import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.pribenia.airfighter.host.GpuStandIn;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public final class WallpaperHost {
    final Wallpaper service;
    final WallpaperService.Engine engine;
    final AndroidGraphics graphics;

    private WallpaperHost() {
        service = Robolectric.buildService(Wallpaper.class).create().get();
        engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, GpuStandIn.WIDTH, GpuStandIn.HEIGHT);
        try {
            // the system marks the engine visible before it tells it so
            Field visible = WallpaperService.Engine.class.getDeclaredField("mReportedVisible");
            visible.setAccessible(true);
            visible.setBoolean(engine, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        engine.onVisibilityChanged(true);
        graphics = (AndroidGraphics) service.getLiveWallpaper().getGraphics();
        GpuStandIn.start(graphics);
    }

    public static WallpaperHost start() {
        return new WallpaperHost();
    }

    public void frames(int n) {
        GpuStandIn.frames(graphics, n);
    }

    /** A finger down and up at (x, y) in the surface's pixels, given to the engine as the system does. */
    public void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(1);
        engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(1);
    }

    public WaterRipplesLW water() {
        return (WaterRipplesLW) service.getLiveWallpaper().getApplicationListener();
    }

    /** The highest wave on the water. */
    public float peak() {
        float peak = 0;
        for (float h : water().current) peak = Math.max(peak, Math.abs(h));
        return peak;
    }

    public String describe() {
        return String.format("wallpaper: %s %dx%d, frame %d, water %s", water().getClass().getSimpleName(),
                graphics.getWidth(), graphics.getHeight(), graphics.getFrameId(),
                peak() < 0.5f ? "calm" : String.format("rippling (highest wave %.1f)", peak()));
    }

    /** The start step: runs the wallpaper, taps at each (x, y) pair, and prints what it shows after each. */
    public static void run(int frames, float... taps) {
        WallpaperHost host = start();
        host.frames(frames);
        System.out.println(host.describe());
        for (int i = 0; i + 1 < taps.length; i += 2) {
            host.tap(taps[i], taps[i + 1]);
            System.out.println(host.describe());
            host.frames(frames);
            System.out.println(host.describe());
        }
    }
}
