/*
 * Runs the third boss. changeAction sets the up or down pose from dy and, like fireAction, returns
 * either fire animation to the stopped pose on its last frame. fireAction picks FIRE1 for shot
 * point 0, and FIRE2 with a gun sound for points 3 and 4. setDead shows the wreckage pose.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.com.Media;

public class EnemyBoss3 extends Enemy {

	private final int ACTION_STOP			= 0;
	private final int ACTION_UP			= 1;
	private final int ACTION_DOWN   		= 2;
	private final int ACTION_FIRE1	= 3;
	private final int ACTION_FIRE2 		= 4;
	private final int ACTION_WRECKAGE 		= 5;
	
	public EnemyBoss3(String path, Texture spxImage, int x, int y, int width,
			int height, String enemyName) {
		super(path, spxImage, x, y, width, height, enemyName);
 
	}

	public EnemyBoss3(String path, TextureAtlas textureAtlas, String enemyName) {
		super(path, textureAtlas, enemyName);
 
	}

	
	@Override
	public void changeAction(int dx, int dy) {
		//移动时根据不同的坐标移动值切换不同的动作
		if (dy > 0){
			if(this.getActionIndex() != ACTION_UP){
				this.SetActionFromIndex(ACTION_UP);
			}
		}else if (dy < 0){
			if(this.getActionIndex() != ACTION_DOWN){
				this.SetActionFromIndex(ACTION_DOWN);
			}
		}
		// A zero dy keeps the current pose, so a fire animation can play out before this check
		// replaces it.
		if ((this.getActionIndex() == ACTION_FIRE1 || 
			 this.getActionIndex() == ACTION_FIRE2 )
				&& isLastFrame() && this.getActionIndex() != ACTION_STOP){
			this.SetActionFromIndex(ACTION_STOP);
		}
	}
	
	@Override
	public void fireAction(boolean isFire){
		// Checked before the new pose is chosen, so a finished fire animation drops to the stopped
		// pose and can restart in the same call.
		if (	(this.getActionIndex() == ACTION_FIRE1 
			|| this.getActionIndex() == ACTION_FIRE2 )
			&&	isLastFrame() && this.getActionIndex() != ACTION_STOP){
			this.SetActionFromIndex(ACTION_STOP);
		}
		if(isFire){
			switch(shotPoint){
				case 0:
					if(this.getActionIndex() != ACTION_FIRE1){
						this.SetActionFromIndex(ACTION_FIRE1);
					}
					break;
				case 3:
				case 4:
					Media.playSound(GameData.dataSfx.get("enemy_machinegun_02.ogg"));
					if(this.getActionIndex() !=ACTION_FIRE2){
						this.SetActionFromIndex(ACTION_FIRE2);
					}	
					break;
			}
		}
	}
	public void doAI() {
	}
	/**
	 * 死亡处理
	 */
	@Override
	public void setDead() {
		isDead=true;
		this.SetActionFromIndex(ACTION_WRECKAGE);
	}
}
