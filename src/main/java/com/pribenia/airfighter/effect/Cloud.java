/*
 * Drifting cloud actor taken from the growable pool GameData.nodes_cloud. newObject returns a free
 * or new slot, move slides it down on each update and marks it free once it is below the stage,
 * and draw renders its region relative to its position. The overridden setVisible changes only the
 * isVisble flag, so a freed cloud stops being drawn only once its owner removes it from its group.
 */
package com.pribenia.airfighter.effect;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.com.Tools;

public class Cloud extends Actor {
	public boolean isVisble;
	public int level;
	private TextureRegion cloud;
	private int speed;

	public Cloud(TextureRegion tr, int x, int y, int speed) {
		this.setVisible(true);
		this.cloud = tr;
		this.setX(x);
		this.setY(y);
		this.speed = speed;
		// Speed picks the layer: 1 or less goes to BOTTOM, anything higher goes to TOP.
		if (speed <= 1) {
			level = GameData.BOTTOM;
		} else {
			level = GameData.TOP;
		}
	}

	@Override
	public void setVisible(boolean isVisibel) {
		isVisble = isVisibel;
	}

	public boolean IsVisible() {
		return isVisble;
	}

	public void move(GameScene gs) {
		// The threshold is the negative region width; the cloud still moves on the call that frees
		// it.
		if (this.getY() < -cloud.getRegionWidth()) {
			setVisible(false);
		}

		if (gs.isScroll) {
			// Own speed and scroll speed add up, so speed 2 with scrollSpeedY 3 moves it down 5
			// units per call.
			setY(this.getY() - (speed + gs.scrollSpeedY));
		} else {
			setY(this.getY() - 1);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * 1);
		// X is centred on the region, while Y is shifted up by half its height.
		batch.draw(cloud, this.getX() - cloud.getRegionWidth() / 2, this.getY()
				+ cloud.getRegionHeight() / 2);
	}

	/**
	 * Reuses a pooled instance; the region it was built with is kept, so a new region reaches only
	 * freshly created slots.
	 */
	private Cloud set(int x, int y, int speed) {
		this.setVisible(true);
		this.setX(x);
		this.setY(y);
		this.speed = speed;
		if (speed <= 1) {
			level = GameData.BOTTOM;
		} else {
			level = GameData.TOP;
		}
		return this;
	}

	public static Cloud newObject(TextureRegion tr, int x, int y, int speed) {
		// Scans from the front when everyNthFrame(2) is true, else from the back.
		if (Tools.everyNthFrame(2)) {
			for (int i = 0; i < GameData.nodes_cloud.length; i++) {
				if (GameData.nodes_cloud[i] == null) {
					GameData.nodes_cloud[i] = new Cloud(tr, x, y, speed);
					return GameData.nodes_cloud[i];
				} else {
					if (!GameData.nodes_cloud[i].IsVisible()) {
						return GameData.nodes_cloud[i].set(x, y, speed);
					}
				}
			}
		} else {
			for (int i = GameData.nodes_cloud.length - 1; i >= 0; i--) {
				if (GameData.nodes_cloud[i] == null) {
					GameData.nodes_cloud[i] = new Cloud(tr, x, y, speed);
					return GameData.nodes_cloud[i];
				} else {
					if (!GameData.nodes_cloud[i].IsVisible()) {
						return GameData.nodes_cloud[i].set(x, y, speed);
					}
				}
			}
		}
		// With no free slot the pool doubles, for example from 8 to 16, and the retry then finds a
		// null slot; an empty pool would double to 0 and recurse without end.
		int num = GameData.nodes_cloud.length * 2;
		Cloud[] temp = new Cloud[num];
		for (int i = 0; i < GameData.nodes_cloud.length; i++)
			temp[i] = GameData.nodes_cloud[i];
		GameData.nodes_cloud = temp;
		return newObject(tr, x, y, speed);
	}
}
