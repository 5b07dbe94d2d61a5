/*
 * Draws one tile of a SpriteX frame: it takes a rectangle from a tile set, picks its image and
 * places the tile at its offset inside the sprite at the given position. The sprite's own image
 * overrides come first, and the SpriteX images are the fallback. The tile's transform is combined
 * with the sprite's through SPX_TRANSFORM_TABLE. When the scale is 1.0 and the angle is 0 or 360,
 * a plain region is drawn; otherwise the destination is scaled and drawn with the sprite angle. If
 * no image is found, only an outline is drawn.
 */
package com.pribenia.airfighter.spx;

import com.badlogic.gdx.graphics.g2d.Sprite;

/*SPX Tile patch*/
public class SpxTilePatch implements SpxPatchInterface
{
    /* Tile图块集合序号 */
    short tileSetIndex;
    /* Tile图块序号 */
    short tileIndex;
    /* Tile图块相对x坐标 */
    short x;
    /* Tile图块相对y坐标 */
    short y;
    /* 变换方式(仅对此实例) */
    byte transform;

    /* 实现绘制接口DrawPatch */
    @Override
    public void DrawPatch(SpriteX spx, SpxSprite sprite,
                          SpxGraphicsInterface g, Sprite []images, float x, float y)
    {
        SpxTileSet tileSet = spx.tileSets[tileSetIndex];
        SpxRect tile = tileSet.tiles[tileIndex];
        Sprite image;
        // A null entry in the sprite's override array means no override for that image index.
        if(images != null && images[tileSet.imageIndex] != null)
            image = images[tileSet.imageIndex];
        else
            image = spx.images[tileSet.imageIndex];

        int TransformMode = SPX3.SPX_TRANSFORM_TABLE[sprite.transform][transform];

        // This is the case with no scaling or rotation, where the tile can go through DrawRegion
        // without size or angle arguments.
        if (sprite.GetScaleX() == 10000 && sprite.GetScaleY() == 10000 && (sprite.GetAngle() == 0 || sprite.GetAngle() == 360))
        {
            SpxRect dest = new SpxRect();
            dest.SetRect(this.x, this.y, this.x + tile.GetWidth(), this.y + tile.GetHeight());
            dest.Transform(sprite.transform);
            dest.Translate(x, y);
            if (image == null)
            {
                g.DrawRect(dest.x1, dest.y1, dest.x2, dest.y2,
                        0xffff0000, 2);
            }
            else
            {
                dest.Normalize();
                g.DrawRegion(image, tile.x1, tile.y1, tile.GetWidth(),
                        tile.GetHeight(), TransformMode, dest.x1, dest.y1, 20);
            }
        }
        else
        {
            if (image == null)
            {
                int w = tile.GetWidth(), h = tile.GetHeight();
                // The four corners are (0,0), (0,h), (w,h) and (w,0), stored as x,y pairs. They
                // are offset, transformed, scaled, rotated about the sprite origin and finally
                // moved to the draw position, in that order.
                int points[] = new int[8];
                points[3] = h;
                points[4] = w;
                points[5] = h;
                points[6] = w;
                SPX3.TranslateVertex(points, 0, 8, this.x, this.y);
                SPX3.TransformVertex(points, 0, 8, TransformMode);
                SPX3.ScaleVertex(points, 0, 8, sprite.scaleX, sprite.scaleY);
                SPX3.RotateVertex(points, 0, 8, 0, 0, sprite.angle);
                SPX3.TranslateVertex(points, 0, 8, x, y);
                g.DrawPolygon(points, 0, 8, 0xffff0000,
                        2);
            }
            else
            {
                SpxRect dest = new SpxRect();
                dest.SetRect(this.x, this.y, this.x + tile.GetWidth(), this.y + tile.GetHeight());
                dest.Transform(sprite.transform);
                dest.Scale(sprite.scaleX, sprite.scaleY);
                dest.Translate(x, y);
                dest.Normalize();
                g.DrawRegion2(image, tile.x1, tile.y1, tile.GetWidth(),
                        tile.GetHeight(), TransformMode, dest.x1, dest.y1,
                        dest.GetWidth(), dest.GetHeight(), sprite.angle, 20);
            }
        }
    }

}
