/*
 * Scene2d actor that shows either a texture region centered on its position or a NumberFont
 * number. MessageManager advances it one tick per frame through update. A moving message drifts
 * upward and starts a 0.8 s fade at tick 30; a static one starts a 1.0 s fade at tick 70. When the
 * fade ends the actor hides itself, and MessageManager then removes it. hit returns null, so it
 * never takes input.
 */
package com.pribenia.airfighter;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pribenia.airfighter.com.Tools;

public class Message extends Actor {
	private TextureRegion tr_msg;
	private NumberFont numberFont;
	private boolean isMove;

	private float counter;

	public Message(TextureRegion tr_msg, String name, boolean isMove) {
		this.tr_msg = tr_msg;
		this.isMove = isMove;
	}

	public Message(String name, int i_number, TextureRegion tr_font,
			boolean isMove) {
		this.numberFont = new NumberFont(tr_font, 1, "num");
		this.numberFont.setNumberValue(i_number);
		this.isMove = isMove;
	}

	public void update() {
		if (isMove) {
			// counter starts at 0 and grows by exactly 1 per update, so this equality holds on a
			// single tick and the fade is queued once.
			if (this.counter == 30) {
				this.addAction(Actions.sequence(Actions.fadeOut(0.8f), Actions
						.run(new Runnable() {
							public void run() {
								setVisible(false);
							}
						})));
			}
			// Drifts up 1 px on ticks where Tools.everyNthFrame(2) holds.
			if (Tools.everyNthFrame(2)) {
				this.setY(this.getY() + 1);
			}

		} else {
			if (this.counter == 70) {
				this.addAction(Actions.sequence(Actions.fadeOut(1.0f), Actions
						.run(new Runnable() {
							public void run() {
								setVisible(false);
							}
						})));
			}

		}
		this.counter += 1;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (this.numberFont != null) {
			this.numberFont.setX(this.getX());
			this.numberFont.setY(this.getY());
			this.numberFont.draw(batch, parentAlpha);
		} else {
			// Multiplying by the actor's alpha is what makes the fadeOut action visible.
			batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
			// Region mode draws centered: a 100-wide region at x = 240 starts at 190. Number mode
			// draws from the position without centering.
			batch.draw(this.tr_msg, this.getX() - this.tr_msg.getRegionWidth()
					/ 2, this.getY() - this.tr_msg.getRegionHeight() / 2);
		}

	}

	public Actor hit(float x, float y) {
		return null;
	}

}
