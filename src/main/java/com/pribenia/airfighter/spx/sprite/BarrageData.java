/*
 * Holds a public two-dimensional int table of barrage data, nothing more.
 */
package com.pribenia.airfighter.spx.sprite;

public class BarrageData {
	public int[][] barrageData;
}
