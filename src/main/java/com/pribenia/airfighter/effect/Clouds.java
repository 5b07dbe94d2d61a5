/*
 * Drives cloud spawning and movement for one scene. A frame counter triggers a burst of one or two
 * clouds per interval. Each cloud is placed by its layer into GameData.g4_bottomSe or
 * GameData.g11_topSe, and every update then moves each child of both groups and removes those that
 * have been freed.
 */
package com.pribenia.airfighter.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.com.Tools;

/**
 * Spawns clouds every spawnInterval frames, then moves and retires the clouds in both groups.
 */
public class Clouds {
	/**
	 * Loaded from sceneEffect.atlas in the effect folder and released only by dispose.
	 */
	TextureAtlas atlas;
	private TextureRegion cloudMid;
	private TextureRegion cloudBig;
	private TextureRegion cloudSmall;
	private int index;
	private int spawnInterval;

	public Clouds() {
		atlas = new TextureAtlas(Gdx.files.internal(GameData.RES_EFFECT
				+ "sceneEffect.atlas"), Gdx.files.internal(GameData.RES_EFFECT));
		cloudMid = atlas.findRegion("cloud");
		cloudBig = atlas.findRegion("cloud3");
		cloudSmall = atlas.findRegion("cloud2");
		// A screen narrower than the stage spawns less often: every 400 frames instead of 250.
		if (Gdx.graphics.getWidth() < GameData.STAGE_WIDTH) {
			spawnInterval = 400;
		} else {
			spawnInterval = 250;
		}
	}

	private void newCloud() {
		// Rolls 0 to 100: 30 or less gives the small region, 31 to 60 the big one, and higher
		// rolls the mid one.
		int rnd = Tools.getRandom(0, 100);
		TextureRegion tr_cloud;
		if (rnd <= 30) {
			tr_cloud = cloudSmall;
		} else if (rnd > 30 && rnd <= 60) {
			tr_cloud = cloudBig;
		} else {
			tr_cloud = cloudMid;
		}
		// X may reach a third of the region width past either stage edge, so a cloud can enter
		// partly off-screen.
		int x = Tools.getRandom(-tr_cloud.getRegionWidth()/3,
				GameData.STAGE_WIDTH + (tr_cloud.getRegionWidth()/3));
		// Starts just above the top edge of the stage, so it scrolls into view.
		int y = GameData.STAGE_HEIGHT + tr_cloud.getRegionHeight() / 2;
		int speed = Tools.getRandom(1, 3);
		Cloud cloud = Cloud.newObject(tr_cloud, x, y, speed);
		switch (cloud.level) {
		case GameData.BOTTOM:
			GameData.g4_bottomSe.addActor(cloud);
			break;
		case GameData.TOP:
			GameData.g11_topSe.addActor(cloud);
			break;
		default:
			break;
		}
	}

	public void update(GameScene gs) {
		if (index >= spawnInterval) {
			index = 0;
			// A roll above 60 spawns one cloud; otherwise two spawn.
			if (Tools.getRandom(0, 100) > 60) {
				newCloud();
			} else {
				newCloud();
				newCloud();
			}
		} else {
			index++;
		}

		// Every child is cast to Cloud, so both groups must hold only clouds; i-- makes up for
		// removeActor shifting the later children down by one place.
		for (int i = 0; i < GameData.g4_bottomSe.getChildren().size; i++) {
			Cloud cloud = (Cloud) GameData.g4_bottomSe.getChildren().get(i);
			cloud.move(gs);
			if (!cloud.isVisble) {
				GameData.g4_bottomSe.removeActor(cloud);
				i--;
			}
		}

		for (int i = 0; i < GameData.g11_topSe.getChildren().size; i++) {
			Cloud cloud = (Cloud) GameData.g11_topSe.getChildren().get(i);
			cloud.move(gs);
			if (!cloud.isVisble) {
				GameData.g11_topSe.removeActor(cloud);
				i--;
			}
		}
	}

	/**
	 * Frees the atlas textures; no cloud region should be drawn after this.
	 */
	public void dispose() {
		atlas.dispose();
	}
}
