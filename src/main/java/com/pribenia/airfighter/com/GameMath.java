package com.pribenia.airfighter.com;

/**
 * Fixed-point trigonometry: values scaled by 16384 (callers shift by 14), angles in whole
 * degrees, 270 pointing up the stage.
 */
public class GameMath {
	public static int sin(int deg) {
		return (int) Math.round(Math.sin(Math.toRadians(deg)) * 16384);
	}

	public static int cos(int deg) {
		return (int) Math.round(Math.cos(Math.toRadians(deg)) * 16384);
	}
}
