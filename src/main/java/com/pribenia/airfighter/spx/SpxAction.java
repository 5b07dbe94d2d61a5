package com.pribenia.airfighter.spx;

/**
 * An action: the frames it plays in order, with their extra delays (used when mode is 1).
 */
public class SpxAction {
    public int[] frameSequences;
    public int mode;
    /* Delay in ms added to the sprite's base delay, one per sequence entry */
    public int[] frameDelays;
    public SpxRect collide;
}
