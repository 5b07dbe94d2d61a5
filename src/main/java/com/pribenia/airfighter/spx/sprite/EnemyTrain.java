/*
 * Enemy sprite that turns toward its movement and, once dead, shows a wreckage frame for its
 * earlier heading. changeAction sets a heading action from a movement delta after remembering the
 * previous one, and setDead maps that remembered heading to its wreckage action.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pribenia.airfighter.GameData;

public class EnemyTrain extends Enemy {

	private final int ACTION_UP = 0;
	private final int ACTION_DOWN = 1;
	private final int ACTION_LEFT = 2;
	private final int ACTION_RIGHT = 3;
	private final int ACTION_WRECKAGE_UP = 4;
	private final int ACTION_WRECKAGE_DOWN = 5;
	private final int ACTION_WRECKAGE_LEFT = 6;
	private final int ACTION_WRECKAGE_RIGHT = 7;

	private int lastAction;

	public EnemyTrain(String path, Texture texture, int x,
			int y, int width, int height, String enemyName) {
		super(path, texture, x, y, width, height, enemyName);
	}

	public EnemyTrain(String path, TextureAtlas atlasreg, String enemyName) {
		super(path, atlasreg, enemyName);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		Draw(GameData.context, getX(), getY() + GameData.shakeOffset);

	}

	@Override
	public void changeAction(int dx, int dy) {
		// Kept before changing, so setDead uses the action that held before this call.
		lastAction = getActionIndex();

		if (dy > 0) {
			if (getActionIndex() != ACTION_UP) {
				SetActionFromIndex(ACTION_UP);
			}
		} else if (dy < 0) {
			if (getActionIndex() != ACTION_DOWN) {
				SetActionFromIndex(ACTION_DOWN);
			}
		}

		// Checked after vertical, so a diagonal delta like dx=-1, dy=1 ends on ACTION_LEFT.
		if (dx < 0) {
			if (getActionIndex() != ACTION_LEFT) {
				SetActionFromIndex(ACTION_LEFT);
			}
		} else if (dx > 0) {
			if (getActionIndex() != ACTION_RIGHT) {
				SetActionFromIndex(ACTION_RIGHT);
			}
		}
	}

	@Override
	public void setDead() {
		isDead = true;

		// 挂掉的时候做个残骸的图片
		switch (lastAction) {
		// Each heading maps to its wreckage action; any other remembered index leaves the action
		// unchanged.
		case ACTION_UP:
			SetActionFromIndex(ACTION_WRECKAGE_UP);
			break;
		case ACTION_DOWN:
			SetActionFromIndex(ACTION_WRECKAGE_DOWN);
			break;
		case ACTION_LEFT:
			SetActionFromIndex(ACTION_WRECKAGE_LEFT);
			break;
		case ACTION_RIGHT:
			SetActionFromIndex(ACTION_WRECKAGE_RIGHT);
			break;
		}

	}

	/**
	 * Degrees from the slope: atan's -90..90 range is shifted by 90 when o is left of c and by 270
	 * otherwise, then truncated; c=(0,0), o=(1,1) gives 315.
	 */
	public int getAngle(double cx, double cy, double ox, double oy) {
		double x = ox - cx;
		double y = oy - cy;

		double k = y / x;

		int angle;
		angle = (int) (Math.atan(k) * 180 / Math.PI + 90);
		if (ox >= cx) {
			angle = (int) (Math.atan(k) * 180 / Math.PI + 270);
		}

		return angle;
	}
}
