/*
 * Draws a bar over a background image. The background sets the actor's size, and setProgress
 * decides how much of the bar shows.
 */
package com.pribenia.airfighter;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ProgressBar extends Actor {

	private float barX, barY;
	private float barWidth, barHeight;
	private int minProgress = 0;
	private int maxProgress = 100;
	private int curProgress = 0;

	private TextureRegion tr_bar;
	private TextureRegion tr_barBg;

	public ProgressBar(String name, TextureRegion trBg, TextureRegion tr) {

		if (tr != null && tr.getTexture() != null) {
			this.tr_bar = tr;
			this.barWidth = tr.getRegionWidth();
			this.barHeight = getHeight();
		}

		if (trBg != null && trBg.getTexture() != null) {
			this.tr_barBg = trBg;
			setWidth(trBg.getRegionWidth());
			setHeight(trBg.getRegionHeight());
		}
	}

	public void setProgress(float progress) {
		// Converts a 0 to 1 fraction into pixels of the bar texture: a 200-pixel bar at 0.25 gives
		// 50.
		this.curProgress = (int) (this.barWidth * progress);
	}

	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {

		if (tr_barBg != null && tr_barBg.getTexture() != null) {
			spriteBatch.draw(tr_barBg, getX(), getY(),
					tr_barBg.getRegionWidth(), tr_barBg.getRegionHeight());
		}

		if (tr_bar != null && tr_bar.getTexture() != null) {
			// Trims the region to the progress width, measured from its left edge, before drawing.
			tr_bar.setRegionWidth(curProgress);
			spriteBatch.draw(tr_bar, getX(), getY());
		}
	}

}
