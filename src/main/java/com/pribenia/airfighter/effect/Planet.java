/*
 * Scrolling backdrop actor kept in the GameData.nodes_planet pool: newObject hands out a free or
 * new slot, move drifts it down on each update and frees the slot once it falls below the stage,
 * and draw renders its region offset from its position. A freed planet is still drawn until its
 * owner removes it from its group.
 */
package com.pribenia.airfighter.effect;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.com.Tools;

/**
 * Pooled actor: isVisble marks whether the slot in GameData.nodes_planet is in use, and setVisible
 * is overridden to set only that flag.
 */
public class Planet extends Actor {
	public boolean isVisble;
	public int level;
	private TextureRegion planet; 
	private int speed;

	public Planet(TextureRegion tr, int x, int y, int speed) {
		this.setVisible(true);
		this.planet = tr;
		this.setX(x);
		this.setY(y);
		this.speed = speed;
		// Speed 1 or less puts it on the BOTTOM layer; any higher speed gives TOP.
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
		// Freed once Y drops below minus the region width; it still moves on that same call.
		if (this.getY() < -planet.getRegionWidth()) {
			setVisible(false);
		}

		if (gs.isScroll) {
			// While scrolling, speed 2 with scrollSpeedY 3 gives a drop of 5 per call; otherwise
			// it falls 1 per call.
			setY(this.getY() - (speed + gs.scrollSpeedY));
		} else {
			setY(this.getY() - 1);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * 1);
		// The region is drawn centred on X and raised by half its height above Y.
		batch.draw(planet, this.getX() - planet.getRegionWidth() / 2, this.getY()
				+ planet.getRegionHeight() / 2);
	}

	/**
	 * Reactivates a pooled slot; the slot keeps the region it was created with, so the tr passed
	 * to newObject is used only for null slots.
	 */
	private Planet set(int x, int y, int speed) {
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

	/**
	 * Alternating the scan direction takes the first free slot from the front on some frames and
	 * from the back on others.
	 */
	public static Planet newObject(TextureRegion tr, int x, int y, int speed) {
		// Scans from the front when everyNthFrame(2) is true, else from the back.
		if (Tools.everyNthFrame(2)) {
			for (int i = 0; i < GameData.nodes_planet.length; i++) {
				if (GameData.nodes_planet[i] == null) {
					GameData.nodes_planet[i] = new Planet(tr, x, y, speed);
					return GameData.nodes_planet[i];
				} else {
					if (!GameData.nodes_planet[i].IsVisible()) {
						return GameData.nodes_planet[i].set(x, y, speed);
					}
				}
			}
		} else {
			for (int i = GameData.nodes_planet.length - 1; i >= 0; i--) {
				if (GameData.nodes_planet[i] == null) {
					GameData.nodes_planet[i] = new Planet(tr, x, y, speed);
					return GameData.nodes_planet[i];
				} else {
					if (!GameData.nodes_planet[i].IsVisible()) {
						return GameData.nodes_planet[i].set(x, y, speed);
					}
				}
			}
		}
		// A full pool doubles, for example from 4 to 8, and the recursive call then fills the
		// first null slot; the pool must start non-empty or the doubling never adds room.
		int num = GameData.nodes_planet.length * 2;
		Planet[] temp = new Planet[num];
		for (int i = 0; i < GameData.nodes_planet.length; i++)
			temp[i] = GameData.nodes_planet[i];
		GameData.nodes_planet = temp;
		return newObject(tr, x, y, speed);
	}
}
