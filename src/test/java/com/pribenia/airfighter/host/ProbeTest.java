package com.pribenia.airfighter.host;

import android.os.Bundle;
import com.badlogic.gdx.*;
import com.badlogic.gdx.backends.android.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    public static class A extends AndroidApplication {
        public void onCreate(Bundle b) { super.onCreate(b); setContentView(initializeForView(new ApplicationAdapter() {
            public void render() { System.out.println("dt=" + Gdx.graphics.getDeltaTime() + " ms=" + System.currentTimeMillis() + " nano=" + System.nanoTime()); }
        })); }
    }
    @Test public void probe() throws Exception {
        A a = Robolectric.buildActivity(A.class).setup().get();
        AndroidGraphics g = (AndroidGraphics) a.getGraphics();
        GpuStandIn.start(g);
        for (int i = 0; i < 3; i++) { GpuStandIn.frames(g, 1); Thread.sleep(30); }
        System.out.println("loader " + getClass().getClassLoader() + " " + com.pribenia.airfighter.com.Tools.class.getClassLoader());
    }
}
