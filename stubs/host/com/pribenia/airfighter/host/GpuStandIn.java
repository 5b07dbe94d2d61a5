/*
 * Host stand-in for the phone's GL thread and GPU. Nothing runs libGDX's GL thread under
 * Robolectric, so this plays it: it hands AndroidGraphics a GL10 and a GL20 that draw nothing
 * (ids from a counter, shaders that compile and link), sizes the surface (which calls the
 * listener's create()) and draws frames, letting Android's main looper run between them.
 */
package com.pribenia.airfighter.host;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.time.Duration;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class GpuStandIn {
    public static final int WIDTH = 480, HEIGHT = 800;
    /** The game's own pace: about 27 ms a frame. */
    public static final int FRAME_MS = 27;

    private static final AtomicInteger ids = new AtomicInteger();

    public static final GL10 gl10 = (GL10) Proxy.newProxyInstance(GpuStandIn.class.getClassLoader(),
            new Class<?>[] {GL10.class},
            (p, m, a) -> m.getName().equals("glGetString") ? "OpenGL ES 2.0" : zero(m.getReturnType()));

    public static final GL20 gl20 = (GL20) Proxy.newProxyInstance(GpuStandIn.class.getClassLoader(),
            new Class<?>[] {GL20.class}, (p, m, a) -> {
                String n = m.getName();
                if (n.startsWith("glGen") || n.startsWith("glCreate")) {
                    if (a != null && a.length == 2 && a[1] instanceof IntBuffer) {
                        IntBuffer b = (IntBuffer) a[1];
                        for (int i = 0; i < (Integer) a[0]; i++) b.put(b.position() + i, ids.incrementAndGet());
                        return null;
                    }
                    return ids.incrementAndGet();
                }
                if ((n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) && a[2] instanceof IntBuffer) {
                    IntBuffer b = (IntBuffer) a[2];
                    int pname = (Integer) a[1];
                    b.put(b.position(), pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    return null;
                }
                if (n.equals("glGetIntegerv") && a[1] instanceof IntBuffer) {
                    IntBuffer b = (IntBuffer) a[1];
                    b.put(b.position(), 4096);
                    return null;
                }
                if (n.equals("glGetString")) return "OpenGL ES 2.0";
                if (n.equals("glGetShaderInfoLog") || n.equals("glGetProgramInfoLog")) return "";
                return zero(m.getReturnType());
            });

    private GpuStandIn() {
    }

    private static Object zero(Class<?> r) {
        if (r == boolean.class) return false;
        if (r == int.class) return 0;
        if (r == float.class) return 0f;
        if (r == long.class) return 0L;
        return null;
    }

    /** Gives the graphics its GL, then sizes the surface at 480x800, which runs create(). */
    public static void start(AndroidGraphics graphics) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        try {
            Method setup = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
            setup.setAccessible(true);
            setup.invoke(graphics, gl10);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        graphics.setGL20(gl20);
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
        idle();
    }

    /** Draws n frames, letting the main looper run what was posted to it after each. */
    public static void frames(AndroidGraphics graphics, int n) {
        for (int i = 0; i < n; i++) {
            graphics.onDrawFrame(gl10);
            idle();
        }
    }

    /** A finger down and up at (x, y) in the view's pixels, each read by the next frame. */
    public static void tap(AndroidGraphics graphics, View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(graphics, 1);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(graphics, 1);
    }

    /**
     * Moves Android's clock on by one frame (libGDX's frame time is read from it) and runs what
     * is due on the main looper.
     */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
    }
}
