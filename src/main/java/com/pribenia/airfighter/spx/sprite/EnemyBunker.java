/*
 * Renders a ground bunker whose single turret turns to face the player until the bunker is
 * destroyed. draw paints the body with the shared shake offset, then draws the turret at the same
 * point using the angle from getAngle. setDead switches the body to its wreckage action, and the
 * turret is no longer drawn after that.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.spx.SpxSprite;

public class EnemyBunker extends Enemy {
	
	private final int ACTION_STOP = 0;
	private final int ACTION_WRECKAGE = 1;
	
	private SpxSprite turret;
	private int lastAction;
	

	public EnemyBunker(String filePath, Texture sheet, int x, int y,
			int width, int height, String aFileName) {
		super(filePath, sheet, x, y, width, height, aFileName);
		turret = new SpxSprite(filePath, sheet, 0, 0, 30, 46, aFileName+"-turret");	
		
	}

	public EnemyBunker(String filePath, TextureAtlas sheet, String aFileName) {
		super(filePath, sheet, aFileName);
		turret = new SpxSprite(filePath, sheet, aFileName+"-turret");
		
	}
	

	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {
		Draw(GameData.context, getX(), getY() + GameData.shakeOffset);
		if (!isDead) {
			int angle = getAngle(playerX, playerY, getX(),
					getY());
			turret.SetAngle(angle);
			turret.Draw(GameData.context, getX(), getY() + GameData.shakeOffset);
		}
	}
	
	@Override
	public void changeAction(int dX, int dY) {
		
	}

	@Override
	public void setDead() {
		isDead = true;
		SetActionFromIndex(ACTION_WRECKAGE);
	}

	// angle in degrees for the turret to face from (px2, py2) towards (px1, py1)
	public int getAngle(double px1, double py1, double px2, double py2) {
		double slope = (py2 - py1) / (px2 - px1);
		int angle = (int) (Math.atan(slope) * 180 / Math.PI + 90);
		if (px2 >= px1) {
			angle = (int) (Math.atan(slope) * 180 / Math.PI + 270);
		}
		return angle;
	}
	
}
