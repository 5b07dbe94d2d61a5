/*
 * Renders a boss whose two turret sprites track the player while the hull follows its own
 * animation. draw paints the hull with the shared shake offset. Until setDead switches the hull to
 * its wreckage action, draw also paints both turrets at one angle from getAngle. The movement,
 * firing and AI hooks are empty, so of the shown methods only setDead changes the hull's action.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.spx.SpxSprite;

public class EnemyBoss5 extends Enemy {

	private final int ACTION_STOP = 0;
	private final int ACTION_FIRE1 = 1;
	private final int ACTION_FIRE2 = 2;
	private final int ACTION_WRECKAGE = 3;
	
	private SpxSprite turret1;
	private SpxSprite turret2;
	public EnemyBoss5(String filePath, Texture sheet, int x, int y,
			int width, int height, String aFileName) {
		super(filePath, sheet, x, y, width, height, aFileName);
		// Both turrets use a 113 by 288 region at the sheet origin and the same animation name, so
		// the two are built alike.
		turret1 = new SpxSprite(filePath, sheet, 0, 0, 113, 288, aFileName+"-turret");	
		turret2 = new SpxSprite(filePath, sheet, 0, 0, 113, 288, aFileName+"-turret");	
	}

	public EnemyBoss5(String filePath, TextureAtlas sheet, String aFileName) {
		super(filePath, sheet, aFileName);
		turret1 = new SpxSprite(filePath, sheet, aFileName+"-turret");
		turret2 = new SpxSprite(filePath, sheet, aFileName+"-turret");
	}
	

	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {
		Draw(GameData.context, getX(), getY() + GameData.shakeOffset);
		if (!isDead) {
			// The angle is measured from the hull's origin rather than from each turret's spot, so
			// both turrets turn by exactly the same amount.
			int angle = getAngle(playerX, playerY, getX(),
					getY());
			turret1.SetAngle(angle);
			// The turrets sit 160 units left and right of the hull origin and 65 above it, and
			// they move with the same shake offset as the hull.
			turret1.Draw(GameData.context, getX() - 160, getY() + 65 + GameData.shakeOffset);
			
			turret2.SetAngle(angle);
			turret2.Draw(GameData.context, getX() + 160, getY() + 65 + GameData.shakeOffset);
		}
	}
	
	@Override
	public void changeAction(int dX, int dY) {
		
	}

	@Override
	public void fireAction(boolean isFire) {
			
	}
	
	public void doAI() {
	}
	
	public void setDead(){
		isDead = true;
		SetActionFromIndex(ACTION_WRECKAGE);
	}

	// angle in degrees for the turrets to face from (px2, py2) towards (px1, py1)
	public int getAngle(double px1, double py1, double px2, double py2) {
		double slope = (py2 - py1) / (px2 - px1);
		int angle = (int) (Math.atan(slope) * 180 / Math.PI + 90);
		if (px2 >= px1) {
			angle = (int) (Math.atan(slope) * 180 / Math.PI + 270);
		}
		return angle;
	}
}
