/*
 * Nuclear blast effect built from two ring sprites centred on the actor position. draw renders
 * both rings and then advances their animation, so each frame drawn steps it once. The first ring
 * grows and fades over 50 frames before hiding the actor; the second ring pulses in scale and
 * becomes transparent after ten frames. Call init to replay the effect.
 */
package com.pribenia.airfighter.effect;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.com.Tools;

public class NuclearBomb extends Actor {
	private TextureAtlas atlas;
	public Sprite bombRing;
	public Sprite bombRing2;
	/**
	 * Half the region sizes, used to centre each sprite on the actor position.
	 */
	private int width, height, width2, height2;

	float acc;
	float alpha;
	float acc2 = 1;
	float alpha2;
	int count, count2;

	public NuclearBomb() {
		atlas = Tools.loadTextureAtlas(GameData.RES_EFFECT, "nuclearBomb.atlas");
		bombRing = new Sprite(atlas.findRegion("bombRing"));
		bombRing2 = new Sprite(atlas.findRegion("bombRing2"));
		width = bombRing.getRegionWidth() / 2;
		height = bombRing.getRegionHeight() / 2;
		width2 = bombRing2.getRegionWidth() / 2;
		height2 = bombRing2.getRegionHeight() / 2;
		init();
	}

	public void init() {
		this.setVisible(true);
		// Both rings restart at 10% scale; count2 is not reset here, so the pulse phase carries
		// over.
		bombRing.setScale(0.1f, 0.1f);
		bombRing2.setScale(0.1f, 0.1f);
		acc = 0.5f;
		alpha = 1;
		count = 0;
		acc2 = 1;
		alpha2 = 1;
		// All three colour channels take the first ring's red value, which gives a grey tint.
		bombRing2.setColor(bombRing.getColor().r, bombRing.getColor().r,
				bombRing.getColor().r, 1);
	}

	private void update() {
		updateBombRing1();
		updateBombRing2();
	}

	private void updateBombRing1() {
		if (count < 50) {
			// Sprite.scale adds to the current scale: 0.1 becomes 0.6, then 1.09, with each step
			// 0.01 smaller until the step reaches about 0.1.
			bombRing.scale(acc);
			bombRing.setColor(bombRing.getColor().r, bombRing.getColor().r,
					bombRing.getColor().r, alpha);
			if (acc > 0.1f) {
				acc -= 0.01f;
			}
			// After 50 frames at 0.02 each, alpha has gone from 1 to about 0.
			alpha -= 0.02f;
			count++;
		} else {
			// This is Actor's own setVisible, so the stage stops drawing the bomb, and with that
			// its updates stop too.
			this.setVisible(false);
		}
	}

	private void updateBombRing2() {
		// The scale applied lags acc2 by one frame; in the steady cycle count2 runs from 1 to 4
		// and the scales come out as 1, 0.7, 1, 1.
		bombRing2.setScale(acc2);
		if (count2 < 2) {
			acc2 = 0.7f;
		} else if (count2 >= 2 && count2 < 4) {
			acc2 = 1f;
		} else {
			count2 = 0;
		}
		// After ten frames of the first ring, the second ring is fully transparent.
		if (count > 10) {
			alpha2 = 0.0f;
			bombRing2.setColor(bombRing.getColor().r, bombRing.getColor().r,
					bombRing.getColor().r, alpha2);
		}
		count2++;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		bombRing.setPosition(this.getX() - width, this.getY() - height);
		bombRing.draw(batch);
		bombRing2.setPosition(this.getX() - width2, this.getY() - height2);
		bombRing2.draw(batch);
		// Updating after drawing means the values computed now appear on the next frame.
		update();
	}

	public void dispose() {
		atlas.dispose();
	}
}
