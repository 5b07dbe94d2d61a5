/*
 * Picks a backdrop effect by map type: 0 creates Clouds and 3 creates Planets, while any other
 * type creates nothing. update forwards each frame to the chosen effect, and dispose frees
 * whichever effects exist.
 */
package com.pribenia.airfighter.effect;

import com.pribenia.airfighter.GameScene;

public class SceneEffect {
	private int effectType = -1;
	private Clouds clouds;
	private Planets planets;
	private GameScene gs;

	public SceneEffect(GameScene gs) {
		this.gs = gs;
	}

	/**
	 * This must run before update for types 0 and 3, because update calls the effect without
	 * checking it for null.
	 */
	public void setMapEffect(int type) {
		effectType = type;
		switch (effectType) {
		case 0:
			clouds = new Clouds();
			break;
		case 3:
			planets = new Planets();
			break;
		default:
			break;
		}
	}

	public void update() {
		switch (effectType) {
		case 0:
			clouds.update(gs);
			break;
		case 3:
			planets.update(gs);
			break;
		default:
			break;
		}
	}

	public void dispose() {
		if (clouds != null) {
			clouds.dispose();
		}
		if (planets != null) {
			planets.dispose();
		}		
	}
}
