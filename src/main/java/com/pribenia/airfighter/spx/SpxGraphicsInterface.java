/*
 * SpriteX.DrawFrame passes one implementation to every patch of the current frame, and each patch
 * draws itself through it at the sprite's position. All coordinates and sizes are ints.
 */
package com.pribenia.airfighter.spx;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * The drawing calls sprites make; AndroidGdxGraphics draws them on a libGDX batch.
 */
public interface SpxGraphicsInterface {
    public void DrawPoint(int x, int y, int color, int mode);

    public void DrawLine(int x1, int y1, int x2, int y2, int color, int mode);

    public void DrawLines(int[] vertexs, int offset, int count, int color, int mode);

    public void DrawRect(int x1, int y1, int x2, int y2, int color, int mode);

    public void DrawTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int color, int mode);

    public void DrawPolygon(int[] vertex, int offset, int count, int color, int mode);

    public void DrawEllipse(int x1, int y1, int x2, int y2, int color, int mode);

    public void DrawRoundRect(int x1, int y1, int x2, int y2, int arcWidth, int arcHeight, int color, int mode);

    public void DrawArc(int x1, int y1, int x2, int y2, int startAng, int endAng, int color, int mode);

    public void DrawPie(int x1, int y1, int x2, int y2, int startAng, int endAng, int color, int mode);

    public void DrawImage(Sprite image, int anchor_x, int anchor_y, int anchor);

    /**
     * The transform takes SPX3's codes 0..7. SPX3's tables compose these codes, so a patch's
     * transform can be combined with its sprite's before this call.
     */
    public void DrawRegion(Sprite src, int x_src, int y_src, int width, int height, int transform,
                           int x_dest, int y_dest, int anchor);

    /**
     * Takes DrawRegion's arguments plus a destination size and an angle.
     */
    public void DrawRegion2(Sprite src, int x_src, int y_src, int width_src, int height_src,
                            int transform, int x_dest, int y_dest, int width_dest, int height_dest,
                            int angle, int anchor);
}
