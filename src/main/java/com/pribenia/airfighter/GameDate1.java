package com.pribenia.airfighter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

/**
 * Enemy sheets for GameScene.produceEnemy: the texture of the internal file at path.
 */
public class GameDate1 {
	public static Texture getTexture(String path) {
		return new Texture(Gdx.files.internal(path));
	}
}
