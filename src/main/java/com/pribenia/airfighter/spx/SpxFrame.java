package com.pribenia.airfighter.spx;

/**
 * A frame: the patches drawn for it, its collision rectangles and its frame rectangle.
 */
public class SpxFrame {
    public SpxPatchInterface[] patches;
    public SpxRect[] collides;
    public SpxRect rect;
    public int flagBits;
}
