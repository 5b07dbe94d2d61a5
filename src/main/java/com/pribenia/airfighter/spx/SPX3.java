package com.pribenia.airfighter.spx;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Image loading, the clock, and the transform tables and vertex operations of the sprites.
 * Transform codes (as AndroidGdxGraphics.DrawRegion draws them; stage y up, "rot90" turns
 * clockwise): 0 none, 1 mirror+rot180, 2 mirror, 3 rot180, 4 mirror+rot270, 5 rot90,
 * 6 rot270, 7 mirror+rot90.
 */
public class SPX3 {
    /* (x, y) -> (x * TRANSFORM_MATRIX[t][0] + y * [1], x * [2] + y * [3]) */
    static final int[][] TRANSFORM_MATRIX = {
            {1, 0, 0, 1}, {1, 0, 0, -1}, {-1, 0, 0, 1}, {-1, 0, 0, -1},
            {0, -1, -1, 0}, {0, 1, -1, 0}, {0, -1, 1, 0}, {0, 1, 1, 0}};

    /* [sprite transform][patch transform]: the patch's transform followed by the sprite's */
    public static final int[][] SPX_TRANSFORM_TABLE = {
            {0, 1, 2, 3, 4, 5, 6, 7},
            {1, 0, 3, 2, 6, 7, 4, 5},
            {2, 3, 0, 1, 5, 4, 7, 6},
            {3, 2, 1, 0, 7, 6, 5, 4},
            {4, 5, 6, 7, 0, 1, 2, 3},
            {5, 4, 7, 6, 2, 3, 0, 1},
            {6, 7, 4, 5, 1, 0, 3, 2},
            {7, 6, 5, 4, 3, 2, 1, 0}};

    /* [transform][rotate 90 anticlockwise, rotate 90 clockwise, mirror H, mirror V] */
    public static final int[][] SPX_ROTATE_TABLE = {
            {6, 5, 2, 1},
            {7, 4, 3, 0},
            {4, 7, 0, 3},
            {5, 6, 1, 2},
            {1, 2, 5, 6},
            {0, 3, 4, 7},
            {3, 0, 7, 4},
            {2, 1, 6, 5}};

    /** The images: the region named spriteName, or regions (spriteName, i) when there are several. */
    public static void LoadSpriteXImage(SpriteX spx, TextureAtlas atlas, String spriteName) {
        if (spx.images.length == 1)
            spx.images[0] = new Sprite(atlas.findRegion(spriteName));
        else
            for (int i = 0; i < spx.images.length; i++)
                spx.images[i] = new Sprite(atlas.findRegion(spriteName, i));
    }

    /** Every image is the rectangle (x, y, w, h) of the texture. */
    public static void LoadSpriteXImage(SpriteX spx, Texture texture, int x, int y, int w, int h, String spriteName) {
        LoadSpriteXImage(spx, new TextureRegion(texture), x, y, w, h, spriteName);
    }

    /** Every image is the rectangle (x, y, w, h) inside the region. */
    public static void LoadSpriteXImage(SpriteX spx, TextureRegion region, int x, int y, int w, int h, String spriteName) {
        for (int i = 0; i < spx.images.length; i++)
            spx.images[i] = new Sprite(new TextureRegion(region, x, y, w, h));
    }

    public static int GetTimeMillis() {
        return (int) System.currentTimeMillis();
    }

    /* The vertex operations work on count ints of vertex from offset: x, y pairs. */
    public static void TranslateVertex(int[] vertex, int offset, int count, float dx, float dy) {
        for (int i = offset; i < offset + count; i += 2) {
            vertex[i] += dx;
            vertex[i + 1] += dy;
        }
    }

    public static void TransformVertex(int[] vertex, int offset, int count, int transform) {
        int[] m = TRANSFORM_MATRIX[transform];
        for (int i = offset; i < offset + count; i += 2) {
            int x = vertex[i], y = vertex[i + 1];
            vertex[i] = x * m[0] + y * m[1];
            vertex[i + 1] = x * m[2] + y * m[3];
        }
    }

    /** Scales about the origin, 10000 = 1.0. */
    public static void ScaleVertex(int[] vertex, int offset, int count, int scaleX, int scaleY) {
        for (int i = offset; i < offset + count; i += 2) {
            vertex[i] = vertex[i] * scaleX / 10000;
            vertex[i + 1] = vertex[i + 1] * scaleY / 10000;
        }
    }

    /** Turns anticlockwise by angle degrees about (x, y), as libGDX's setRotation does. */
    public static void RotateVertex(int[] vertex, int offset, int count, int x, int y, int angle) {
        double cos = Math.cos(Math.toRadians(angle)), sin = Math.sin(Math.toRadians(angle));
        for (int i = offset; i < offset + count; i += 2) {
            int dx = vertex[i] - x, dy = vertex[i + 1] - y;
            vertex[i] = x + (int) Math.round(dx * cos - dy * sin);
            vertex[i + 1] = y + (int) Math.round(dx * sin + dy * cos);
        }
    }
}
