/*
 * Host stand-in for the phone's GL thread: a Robolectric shadow of GLSurfaceView. Robolectric has
 * no EGL, so the view's own GL thread is never told of a surface and never runs; GpuStandIn plays
 * it. Only the live wallpaper's engine hands the view a surface; the game's view never gets one.
 */
package com.pribenia.airfighter.host;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends org.robolectric.shadows.ShadowGLSurfaceView {
    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
    }
}
