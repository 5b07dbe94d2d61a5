package com.pribenia.airfighter.spx;

/**
 * imageIndex selects the slot in spx.images or in the sprite's images.
 */
public class SpxTileSet
{
    /* Tile集合id */
    int imageID;
    /* Tile集合绘图方式 */
    int mode;
    /* Tile数量 */
    int tileCount;
    /* Tile宽,高 */
    int tileWidth, tileHeight;
    /* Tile行，列 */
    int tileRows, tileColumns;
    /* Tile图块集合 */
    SpxRect tiles[];
    /* Tile集合贴图索引 */
    int imageIndex;
}
