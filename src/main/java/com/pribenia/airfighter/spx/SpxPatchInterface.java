package com.pribenia.airfighter.spx;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * A part of a frame that draws itself at the sprite's position (x, y).
 */
public interface SpxPatchInterface {
    public void DrawPatch(SpriteX spx, SpxSprite sprite, SpxGraphicsInterface g, Sprite[] images, float x, float y);
}
