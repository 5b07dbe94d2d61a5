/*
 * Host stand-in for the phone's GPU check: a Robolectric shadow of libGDX's AndroidGraphics.
 * libGDX asks EGL in the constructor whether GLES 2 exists; Robolectric has no EGL, so the
 * answer is yes and GpuStandIn plays the GL thread.
 */
package com.pribenia.airfighter.host;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
