package com.pribenia.airfighter.com;

import java.util.Random;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.Game;

public class Tools {
	/** The SIM's carrier, compared with CM (China Mobile), CT (China Telecom) and CU (China Unicom). */
	public static int imsi = 0;
	public static final int CM = 1;
	public static final int CT = 2;
	public static final int CU = 3;

	private static final Random random = new Random();

	public static void log(String msg) {
		log("airfighter", msg);
	}

	public static void log(String tag, String msg) {
		Gdx.app.log(tag, msg);
	}

	/** A random int from min to max, both included. */
	public static int getRandom(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	public static int getRandom(int[] values) {
		return values[random.nextInt(values.length)];
	}

	/** True on every n-th frame. */
	public static boolean everyNthFrame(int n) {
		return Game.gameTicker % n == 0;
	}

	/** The atlas dir + file, its pages read from dir, filtered as Config.filter says. */
	public static TextureAtlas loadTextureAtlas(String dir, String file) {
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal(dir + file), Gdx.files.internal(dir));
		TextureFilter filter = "Linear".equals(Config.filter) ? TextureFilter.Linear : TextureFilter.Nearest;
		for (Texture texture : atlas.getTextures())
			texture.setFilter(filter, filter);
		return atlas;
	}

	public static TextureRegion loadTextureRegion(String path) {
		return new TextureRegion(new Texture(Gdx.files.internal(path)));
	}

	public static void vibrate(int ms) {
		if (Config.isOpenVibrate)
			Gdx.input.vibrate(ms);
	}

	/** A stage of w x h: stretched to the screen, or extended to keep its aspect when adapt is set. */
	public static Stage newStage(float w, float h, boolean adapt) {
		return new Stage(adapt ? new ExtendViewport(w, h) : new StretchViewport(w, h));
	}
}
