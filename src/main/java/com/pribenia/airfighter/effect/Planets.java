/*
 * Periodically spawns planet regions from the scene atlas as pooled Cloud actors in
 * GameData.g4_bottomSe, then moves each child of that group and removes the ones that have been
 * freed. Every spawn goes to the bottom group whatever its layer, and only that group is updated
 * here.
 */
package com.pribenia.airfighter.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.com.Tools;

public class Planets {
	TextureAtlas atlas;
	private TextureRegion planetBig;
	private TextureRegion planetSmall;
	private int index;
	private int spawnInterval;

	public Planets() {
		atlas = new TextureAtlas(Gdx.files.internal(GameData.RES_EFFECT
				+ "sceneEffect.atlas"), Gdx.files.internal(GameData.RES_EFFECT));
		planetBig = atlas.findRegion("planet1");
		planetSmall = atlas.findRegion("planet2");
		// A screen narrower than the stage gives a 400-frame interval; otherwise it is 250.
		if (Gdx.graphics.getWidth() < GameData.STAGE_WIDTH) {
			spawnInterval = 400;
		} else {
			spawnInterval = 250;
		}
	}

	private void newCloud() {
		int rnd = Tools.getRandom(0, 100);
		TextureRegion tr_cloud;
		// A roll of 50 or less picks the small planet; anything higher picks the big one.
		if (rnd <= 50) {
			tr_cloud = planetSmall;
		} else {
			tr_cloud = planetBig;
		}
		int x = Tools.getRandom(-tr_cloud.getRegionWidth()/3,
				GameData.STAGE_WIDTH + (tr_cloud.getRegionWidth()/3));
		int y = GameData.STAGE_HEIGHT + tr_cloud.getRegionHeight() / 2;
		int speed = Tools.getRandom(1, 3);
		// Taken from the cloud pool, so a reused slot keeps its earlier region and the chosen
		// planet region shows only on newly created slots.
		Cloud cloud = Cloud.newObject(tr_cloud, x, y, speed);
		switch (cloud.level) {
		case GameData.BOTTOM:
			GameData.g4_bottomSe.addActor(cloud);
			break;
		case GameData.TOP:
			// The TOP case also goes to the bottom group, so every planet shares one layer.
			GameData.g4_bottomSe.addActor(cloud);
			break;
		default:
			break;
		}
	}

	public void update(GameScene gs) {
		if (index >= spawnInterval) {
			index = 0;
			// A roll above 60 spawns one planet; otherwise two spawn.
			if (Tools.getRandom(0, 100) > 60) {
				newCloud();
			} else {
				newCloud();
				newCloud();
			}
		} else {
			index++;
		}

		// i-- makes up for the shift after removeActor, so the next child is not skipped.
		for (int i = 0; i < GameData.g4_bottomSe.getChildren().size; i++) {
			Cloud cloud = (Cloud) GameData.g4_bottomSe.getChildren().get(i);
			cloud.move(gs);
			if (!cloud.isVisble) {
				GameData.g4_bottomSe.removeActor(cloud);
				i--;
			}
		}
	}

	public void dispose() {
		atlas.dispose();
	}
}
