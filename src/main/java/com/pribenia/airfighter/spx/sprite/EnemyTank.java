/*
 * Animates a tank whose body follows its movement in four facings while a separate turret sprite
 * turns toward the player. changeAction keeps the action held before the call in lastAction and
 * picks moving or stopped poses from dX and dY. setDead uses lastAction to choose the matching
 * wreckage action, and draw stops painting the turret once isDead is set. The three constructors
 * load the body from a texture, an atlas or a texture region, and each builds the turret from the
 * same source.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.spx.SpxSprite;

public class EnemyTank extends Enemy {

	private int lastAction;

	private final int ACTION_STOP_UP = 0;
	private final int ACTION_STOP_DOWN = 1;
	private final int ACTION_STOP_LEFT = 2;
	private final int ACTION_STOP_RIGHT = 3;
	private final int ACTION_UP = 4;
	private final int ACTION_DOWN = 5;
	private final int ACTION_LEFT = 6;
	private final int ACTION_RIGHT = 7;
	private final int ACTION_WRECKAGE_UP = 8;
	private final int ACTION_WRECKAGE_DOWN = 9;
	private final int ACTION_WRECKAGE_LEFT = 10;
	private final int ACTION_WRECKAGE_RIGHT = 11;

	private SpxSprite turret;

	public EnemyTank(String filePath, Texture sheet, int x, int y,
			int width, int height, String aFileName) {
		super(filePath, sheet, x, y, width, height, aFileName);
		// The turret uses a 92 by 92 region at the source's origin, under the body's animation
		// name plus -turret.
		turret = new SpxSprite(filePath, sheet, 0, 0, 92, 92, aFileName+"-turret");
	}

	public EnemyTank(String filePath, TextureAtlas textureAtlas, String aFileName) {
		super(filePath, textureAtlas,aFileName);
		turret = new SpxSprite(filePath, textureAtlas,aFileName+"-turret");
	}

	public EnemyTank(String filePath, TextureRegion textureRegion, int x,
			int y, int width, int height, String aFileName) {
		super(filePath, textureRegion, x, y, width, height, aFileName);
		turret = new SpxSprite(filePath, textureRegion, 0, 0, 92, 92, aFileName+"-turret");
	}

	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {
		Draw(GameData.context, getX(), getY() + GameData.shakeOffset);
		// Once dead, only the body's current action is painted, so the wreck shows without a
		// turret.
		if (!isDead) {
			int angle = getAngle(playerX, playerY, getX(),
					getY());
			turret.SetAngle(angle);
			turret.Draw(GameData.context, getX(), getY() + GameData.shakeOffset);
		}
	}

	@Override
	public void changeAction(int dX, int dY) {
		lastAction = this.getActionIndex();
		if (dY > 0) {
			if (this.getActionIndex() != ACTION_UP) {
				SetActionFromIndex(ACTION_UP);
			}
		} else if (dY < 0) {
			if (this.getActionIndex() != ACTION_DOWN) {
				SetActionFromIndex(ACTION_DOWN);
			}
		}

		// Horizontal is checked last and wins on diagonals, so dX=-2, dY=3 ends on left.
		if (dX < 0) {
			if (this.getActionIndex() != ACTION_LEFT) {
				SetActionFromIndex(ACTION_LEFT);
			}
		} else if (dX > 0) {
			if (this.getActionIndex() != ACTION_RIGHT) {
				SetActionFromIndex(ACTION_RIGHT);
			}
		}

		// A still tank turns to the stop pose facing its previous move. If it was already stopped,
		// lastAction is a stop index and the default case keeps the current pose.
		if (dX == 0 && dY == 0) {
			switch (lastAction) {
			case ACTION_UP:
				if (this.getActionIndex() != ACTION_STOP_UP) {
					SetActionFromIndex(ACTION_STOP_UP);
				}
				break;
			case ACTION_DOWN:
				if (this.getActionIndex() != ACTION_STOP_DOWN) {
					SetActionFromIndex(ACTION_STOP_DOWN);
				}
				break;
			case ACTION_LEFT:
				if (this.getActionIndex() != ACTION_STOP_LEFT) {
					SetActionFromIndex(ACTION_STOP_LEFT);
				}
				break;
			case ACTION_RIGHT:
				if (this.getActionIndex() != ACTION_STOP_RIGHT) {
					SetActionFromIndex(ACTION_STOP_RIGHT);
				}
				break;
			default:
				break;

			}

		}
	}

	public void setDead() {
		isDead = true;
		// The wreckage facing follows lastAction, which trails the displayed action by one call. A
		// lastAction that is already a wreckage index falls to default and leaves the action
		// unchanged.
		switch (lastAction) {
		case ACTION_UP:
		case ACTION_STOP_UP:
			SetActionFromIndex(ACTION_WRECKAGE_UP);
			break;
		case ACTION_DOWN:
		case ACTION_STOP_DOWN:
			SetActionFromIndex(ACTION_WRECKAGE_DOWN);
			break;
		case ACTION_LEFT:
		case ACTION_STOP_LEFT:
			SetActionFromIndex(ACTION_WRECKAGE_LEFT);
			break;
		case ACTION_RIGHT:
		case ACTION_STOP_RIGHT:
			SetActionFromIndex(ACTION_WRECKAGE_RIGHT);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns 90 for a player straight to the right of (px2, py2) and 270 for one to the left. A
	 * player at equal x with greater y gives 180, since the slope is negative infinity. A player
	 * exactly at (px2, py2) gives 0/0, which is NaN and casts to 0.
	 */
	public int getAngle(double px1, double py1, double px2, double py2) {
		double slope = (py2 - py1) / (px2 - px1);
		int angle = (int) (Math.atan(slope) * 180 / Math.PI + 90);
		if (px2 >= px1) {
			angle = (int) (Math.atan(slope) * 180 / Math.PI + 270);
		}
		return angle;
	}
}
