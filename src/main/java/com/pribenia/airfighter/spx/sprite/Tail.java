/*
 * Short-lived trail image that fades out over one second while scaling toward 0.1, then marks
 * itself hidden. Instances live in the shared GameData.nodes_tail array; newObject reuses a hidden
 * entry through set, creates one in an empty slot, or doubles the array when neither exists.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.com.Tools;

public class Tail extends Actor {

	private TextureRegion tr_tail;
	/**
	 * Pool flag read by newObject; cleared when the fade sequence completes.
	 */
	private boolean isVisibel;

	public Tail(TextureRegion exFrame, float x, float y) {
		setVisible(true);
		tr_tail = exFrame;
		setX(x);
		setY(y);

		// Hiding only after the fade finishes keeps the slot from being reused mid-fade.
		addAction(Actions.sequence(Actions.fadeOut(1), Actions.run(new Runnable() {

			@Override
			public void run() {
				setVisible(false);
			}
		})));
		addAction(Actions.scaleTo(0.1f, 0.1f, 1));
	}

	public void update() {

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		// Offsets by half the region size so the stored position is the image centre.
		batch.draw(tr_tail, getX() - tr_tail.getRegionWidth() / 2, getY() - tr_tail.getRegionHeight() / 2);
	}

	@Override
	public void setVisible(boolean visible) {
		isVisibel = visible;
	}

	public boolean IsVisible() {
		return isVisibel;
	}

	private Tail set(TextureRegion exFrame, float x, float y) {
		setVisible(true);
		tr_tail = exFrame;
		setX(x);
		setY(y);

		// A finished run left alpha at 0 and scale at 0.1, so both are restored before the actions
		// restart.
		getColor().a = 1;
		setScaleX(1);
		setScaleY(1);

		addAction(Actions.sequence(Actions.fadeOut(1), Actions.run(new Runnable() {

			@Override
			public void run() {
				setVisible(false);
			}
		})));
		addAction(Actions.scaleTo(0.1f, 0.1f, 1));

		return this;
	}

	public static Tail newObject(TextureRegion exFrame, float x, float y) {
		int i;

		if(Tools.everyNthFrame(2)){
			for (i = 0; i < GameData.nodes_tail.length; ++i)
				if (GameData.nodes_tail[i] == null) {
					GameData.nodes_tail[i] = new Tail(exFrame,x,y);
					return GameData.nodes_tail[i];
				} else if (!GameData.nodes_tail[i].IsVisible())
					return GameData.nodes_tail[i].set(exFrame,x,y);
		}else{
			for (i=GameData.nodes_tail.length-1; i>=0; --i)
				if (GameData.nodes_tail[i] == null) {
					GameData.nodes_tail[i] = new Tail(exFrame,x,y);
					return GameData.nodes_tail[i];
				} else if (!GameData.nodes_tail[i].IsVisible())
					return GameData.nodes_tail[i].set(exFrame,x,y);
		}

		// 对象池已满，扩容后重新分配
		int length = GameData.nodes_tail.length * 2;
		// Full pool: the doubled copy keeps existing tails in place, and the retry lands in the
		// new empty half.
		Tail[] copyArray = new Tail[length];
		for (int j = 0; j < GameData.nodes_tail.length; j++) {
			copyArray[j] = GameData.nodes_tail[j];
		}

		GameData.nodes_tail = copyArray;

		return newObject(exFrame,x,y);
	}
}
