/*
 * Runs a generic scripted enemy with twelve poses. changeAction(dx, dy) maps each move step to a
 * moving pose, or to the matching stopped pose when the step is zero. setDead switches to the
 * wreckage pose for the last facing direction. It draws only its sprite, without the debug number.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pribenia.airfighter.GameData;

public class EnemyAuto extends Enemy {

	/**
	 * Pose held before the current changeAction call; setDead uses it to choose the wreckage pose.
	 */
	private int lastAction;
	
	private final int ACTION_STOP_UP 	   = 0;
	private final int ACTION_STOP_DOWN 	   = 1;
	private final int ACTION_STOP_LEFT 	   = 2;
	private final int ACTION_STOP_RIGHT    = 3;
	private final int ACTION_UP  		   = 4;
	private final int ACTION_DOWN 		   = 5;
	private final int ACTION_LEFT 	 	   = 6;
	private final int ACTION_RIGHT   	   = 7;
	
	private final int ACTION_WRECKAGE_UP	   = 8;
	private final int ACTION_WRECKAGE_DOWN  = 9;
	private final int ACTION_WRECKAGE_LEFT  = 10;
	private final int ACTION_WRECKAGE_RIGHT = 11;
	
	public EnemyAuto(String path, Texture spxImage, int x, int y, int width,
			int height, String enemyName) {
		super(path, spxImage, x, y, width, height, enemyName);

	}

	public EnemyAuto(String path, TextureAtlas textureAtlas, String enemyName) {
		super(path, textureAtlas, enemyName);
 
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		//根据角度显示不的图标
		Draw(GameData.context, this.getX(), this.getY()+GameData.shakeOffset);
	}
	
	@Override
	public void changeAction(int dx, int dy) {
		lastAction=this.getActionIndex();
		//移动时根据不同的坐标移动值切换不同的动作
		if (dy > 0){
			if(this.getActionIndex() !=ACTION_UP){
				this.SetActionFromIndex(ACTION_UP);
			}
		}else if (dy < 0){
			if(this.getActionIndex() !=ACTION_DOWN){
				this.SetActionFromIndex(ACTION_DOWN);
			}
		}	
		// dx is checked after dy, so a diagonal step ends in the left or right pose.
		if (dx < 0){
			if(this.getActionIndex() !=ACTION_LEFT){
				this.SetActionFromIndex(ACTION_LEFT);
			}
		}else if (dx > 0){
			if(this.getActionIndex() !=ACTION_RIGHT){
				this.SetActionFromIndex(ACTION_RIGHT);
			}
		}	
		// On a zero step the stopped pose follows the pose held before this call; if that was
		// already a stopped pose, nothing changes.
		if(dx==0 && dy==0){
			switch(lastAction){
				case ACTION_UP:
					if(this.getActionIndex() !=ACTION_STOP_UP){
						this.SetActionFromIndex(ACTION_STOP_UP);
					}
					break;
				case ACTION_DOWN:
					if(this.getActionIndex() !=ACTION_STOP_DOWN){
						this.SetActionFromIndex(ACTION_STOP_DOWN);
					}
					break;
				case ACTION_LEFT:
					if(this.getActionIndex() !=ACTION_STOP_LEFT){
						this.SetActionFromIndex(ACTION_STOP_LEFT);
					}
					break;
				case ACTION_RIGHT:
					if(this.getActionIndex() !=ACTION_STOP_RIGHT){
						this.SetActionFromIndex(ACTION_STOP_RIGHT);
					}
					break;
			}
		}
	}
	
	/**
	 * 死亡处理
	 */
	@Override
	public void setDead() {
		isDead=true;
		// Any last pose other than these eight leaves the action unchanged.
		switch(lastAction){
			case ACTION_UP:
			case ACTION_STOP_UP:
				this.SetActionFromIndex(ACTION_WRECKAGE_UP);
				break;
			case ACTION_DOWN:
			case ACTION_STOP_DOWN:
				this.SetActionFromIndex(ACTION_WRECKAGE_DOWN);
				break;
			case ACTION_LEFT:
			case ACTION_STOP_LEFT:
				this.SetActionFromIndex(ACTION_WRECKAGE_LEFT);
				break;
			case ACTION_RIGHT:
			case ACTION_STOP_RIGHT:
				this.SetActionFromIndex(ACTION_WRECKAGE_RIGHT);
				break;
		}
	}

	/**
	 * 根据两点坐标求得斜度
	 */
	public int getAngle(double x1, double y1, double x2, double y2) {
		double value = (y2 - y1) / (x2 - x1);
		// Example: from (0,0) to (10,10) the slope is 1 and atan gives 45 degrees; since x2 >= x1
		// the result is 45 + 270 = 315.
		int angle = (int) (Math.atan(value) * 180 / Math.PI + 90);
		if (x2 >= x1)
			angle = (int) (Math.atan(value) * 180 / Math.PI + 270);
		return angle;
	}
}
