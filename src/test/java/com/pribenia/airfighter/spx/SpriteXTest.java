package com.pribenia.airfighter.spx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.host.GpuStandIn;
import com.pribenia.airfighter.spx.sprite.Tail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpriteXTest {
    public static class HostActivity extends AndroidApplication {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            setContentView(initializeForView(new ApplicationAdapter() {
            }));
        }
    }

    /** The vertices (x, y, colour, u, v for each of 4 corners) of every sprite drawn on it. */
    final List<float[]> drawn = new ArrayList<float[]>();
    /** The arguments of the last call of each method. */
    final Map<String, Object[]> calls = new HashMap<String, Object[]>();
    final Batch batch = (Batch) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Batch.class},
            (p, m, a) -> {
                calls.put(m.getName(), a);
                if (m.getName().equals("draw") && a.length == 4 && a[1] instanceof float[])
                    drawn.add(((float[]) a[1]).clone());
                return m.getReturnType() == boolean.class ? false : m.getReturnType() == float.class ? 0f : null;
            });
    TextureAtlas atlas;

    @Before
    public void setUp() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        GpuStandIn.start((AndroidGraphics) activity.getGraphics());
        // The test sprite is a test resource, not an asset of the app: internal files are read
        // from the classpath.
        Gdx.files = new DefaultAndroidFiles(activity.getAssets(), activity, true) {
            @Override
            public FileHandle internal(String path) {
                return classpath(path);
            }
        };
        Pixmap pixmap = new Pixmap(64, 32, Pixmap.Format.RGBA8888);
        atlas = new TextureAtlas();
        atlas.addRegion("test", new Texture(pixmap), 0, 0, 64, 32);
    }

    SpxSprite sprite(float x, float y) {
        SpxSprite sprite = new SpxSprite("spx/", atlas, "test");
        sprite.SetPosition(x, y);
        return sprite;
    }

    /** Corner i's x, y, u, v of the last drawn sprite. */
    float[] corner(int i) {
        float[] v = drawn.get(drawn.size() - 1);
        return new float[] {v[i * 5], v[i * 5 + 1], v[i * 5 + 3], v[i * 5 + 4]};
    }

    @Test
    public void playsAnActionThroughItsFramesAndDelays() {
        SpxSprite sprite = sprite(100, 200);
        assertEquals(1, sprite.GetActionIndex(9));
        sprite.SetActionFromIndex(0);
        assertTrue(sprite.Play(1, 0));
        int start = sprite.lastUpdateTime;
        sprite.draw(batch, 1);
        // tile 0 (left half of the image), bottom-left at the position plus the patch offset
        assertEquals(84f, corner(0)[0], 0.01f);
        assertEquals(184f, corner(0)[1], 0.01f);
        assertEquals(0f, corner(0)[2], 0.01f);
        // frame 0 waits 50 + 30 ms, frame 1 the base 50 ms
        sprite.Update(start + 79);
        assertEquals(0, sprite.GetSequenceIndex());
        sprite.Update(start + 80);
        assertEquals(1, sprite.GetSequenceIndex());
        sprite.draw(batch, 1);
        assertEquals(0.5f, corner(0)[2], 0.01f);
        sprite.Update(start + 129);
        assertEquals(1, sprite.GetSequenceIndex());
        sprite.Update(start + 130);
        assertEquals(0, sprite.GetSequenceIndex());
        assertTrue(sprite.IsPlay());
        // paused and resumed 70 ms into frame 0's 80 ms, the 70 ms stay counted
        sprite.lastUpdateTime = SPX3.GetTimeMillis() - 70;
        sprite.Pause();
        sprite.Pause();
        assertFalse(sprite.IsPause());
        assertEquals(70, SPX3.GetTimeMillis() - sprite.lastUpdateTime, 9);
        // on frame 1, switching by ID to action 9 (one frame) starts it on its frame
        sprite.SetSequenceIndex(1);
        sprite.SetActionFromID(9);
        assertEquals(2, sprite.GetSequenceFrameIndex());
    }

    @Test
    public void collidesByTheFirstFrameRectangle() {
        SpxSprite a = sprite(0, 0);
        // a's rectangle spans x -14..4; b's spans x+(-14..4)
        assertTrue(a.CollideWithFrame(sprite(10, 0)));
        assertFalse(a.CollideWithFrame(sprite(18, 0)));  // edges touch
        assertFalse(a.CollideWithFrame(sprite(0, 40)));
        // mirrored, a spans x -4..14 and misses b at -24..-6
        SpxSprite b = sprite(-10, 0);
        assertTrue(a.CollideWithFrame(b));
        a.MirrorH();
        assertFalse(a.CollideWithFrame(b));
        // frame 2 has no collision rectangle
        b.SetActionFromIndex(1);
        a.SetTransform(0);
        b.SetPosition(0, 0);
        assertFalse(a.CollideWithFrame(b));
        // frame 2's rectangle (0..32), asked twice, stays at the position; mirrored, left of it
        b.SetPosition(100, 200);
        b.GetFrameRect();
        b.MirrorH();
        SpxRect r = b.GetFrameRect();
        r.Normalize();
        assertEquals(68, r.x1);
        assertEquals(232, r.y2);
    }

    @Test
    public void transformedPatchLandsWhereItIsDrawn() {
        // frame 2: tile 0 mirrored (patch transform 2) at (0, 0)..(32, 32), off the origin
        SpxSprite sprite = sprite(100, 200);
        sprite.SetActionFromIndex(1);
        sprite.draw(batch, 1);
        assertCorner(0, 100, 200, 0.5f, 1);  // bottom-left shows the tile's bottom-right
        // the sprite mirrored too: the patch moves left of the origin and shows unmirrored
        sprite.SetTransform(2);
        sprite.draw(batch, 1);
        assertCorner(0, 68, 200, 0, 1);
        // turned 90 degrees clockwise: the patch moves below the origin; the tile's top-left
        // texel, mirrored to the top-right, turns to the bottom-right
        sprite.SetTransform(0);
        sprite.Rotate90D();
        sprite.draw(batch, 1);
        int topLeft = 0;
        while (corner(topLeft)[2] != 0 || corner(topLeft)[3] != 0)
            topLeft++;
        assertCorner(topLeft, 132, 168, 0, 0);
        // mirrored again after the turn: the turn is not kept
        sprite.SetTransform(0);
        sprite.draw(batch, 1);
        assertCorner(0, 100, 200, 0.5f, 1);
        // scaled, the slow path places and mirrors the patch the same way
        sprite.SetScale(20000, 20000);
        sprite.draw(batch, 1);
        assertCorner(0, 100, 200, 0.5f, 1);
        // a negative width mirrors the region and turns it about its centre
        AndroidGdxGraphics g = new AndroidGdxGraphics();
        g.SetContext(batch);
        g.DrawRegion(sprite.spx.images[0], 32, 0, -32, 32, 5, 100, 200, 20);
        for (int i = 0; i < 4; i++)
            for (int xy = 0; xy < 2; xy++)
                assertTrue(Math.abs(corner(i)[xy] - (116 + 100 * xy)) <= 16.01f);
        // a rectangle's ARGB colour becomes the batch's tint
        g.DrawRect(0, 0, 10, 10, 0xffff0000, 2);
        Color tint = new Color();
        Color.abgr8888ToColor(tint, (Float) calls.get("setPackedColor")[0]);
        assertEquals(Color.RED, tint);
    }

    @Test
    public void reusedTailDrawsItsNewImage() {
        TextureRegion old = new TextureRegion(atlas.findRegion("test"), 0, 0, 32, 32);
        TextureRegion image = new TextureRegion(atlas.findRegion("test"), 32, 0, 32, 32);
        GameData.nodes_tail = new Tail[] {new Tail(old, 0, 0), new Tail(old, 0, 0)};
        for (Tail t : GameData.nodes_tail)
            t.setVisible(false);
        Tail.newObject(image, 50, 50).draw(batch, 1);
        assertTrue(calls.get("draw")[0] == image);
    }

    void assertCorner(int i, float x, float y, float u, float v) {
        float[] c = corner(i);
        assertEquals(x, c[0], 0.01f);
        assertEquals(y, c[1], 0.01f);
        assertEquals(u, c[2], 0.01f);
        assertEquals(v, c[3], 0.01f);
    }
}
