/*
 * Actor for a side message. It slides in from the right edge of the 480-wide stage, holds for 40
 * ticks, then fades and hides itself. MessageManager calls update each frame and removes the actor
 * once it is hidden.
 */
package com.pribenia.airfighter;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Message2  extends  Actor{
	private TextureRegion tr_msg;
	
	private float counter;

	public Message2(TextureRegion tr_msg ) {
		this.tr_msg = tr_msg;
		this.setX(GameData.STAGE_WIDTH);
		this.setY(500);
	}

	public void update() {

		// The message stops 40 px further right unless the language is English. A 200-wide region
		// entering from 480 at 20 px per tick stops at x = 280 in English after 10 ticks, or at
		// 320 otherwise.
		int languageOffset=40;
		if(Config.language.equals(Config.ENGLISH)){
			languageOffset=0;
		}
		
		if(this.getX() >GameData.STAGE_WIDTH-this.tr_msg.getRegionWidth() +languageOffset){
			this.setX(this.getX()-20);
		}else if (this.counter == 40) {
			this.addAction(Actions.sequence(Actions.fadeOut(1.0f), Actions
					.run(new Runnable() {
						public void run() {
							setVisible(false);
						}
					})));
		}else{
			this.counter += 1;
		}
		
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		// x is the left edge, and the region is centered vertically on y.
		batch.draw(this.tr_msg, this.getX() , this.getY() - this.tr_msg.getRegionHeight() / 2);
		
	}

	public Actor hit(float x, float y) {
		return null;
	}

}
