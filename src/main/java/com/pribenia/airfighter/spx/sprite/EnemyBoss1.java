/*
 * Runs the first boss. changeAction ignores the step and watches the current animation instead,
 * returning the transform and fire animations to the stopped pose on their last frame. fireAction
 * picks a fire animation and sound from the shot point. setDead hides the sprite.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.com.Media;

public class EnemyBoss1 extends Enemy {

	private long playTime;
	
	private final int ACTION_SHIP	 = 0;
	private final int ACTION_DEFORMATION   = 1;
	private final int ACTION_STOP	 = 2;
	private final int ACTION_FIRE1 	 = 3;
	private final int ACTION_FIRE2 	 = 4;
	private final int ACTION_FIRE3  	 = 5;
	
	public EnemyBoss1(String path, Texture spxImage, int x, int y, int width,
			int height, String enemyName) {
		super(path, spxImage, x, y, width, height, enemyName);
	}

	public EnemyBoss1(String path, TextureAtlas textureAtlas, String enemyName) {
		super(path, textureAtlas, enemyName);
	}

	@Override
	public void changeAction(int dx, int dy) {
		if(this.getActionIndex() == ACTION_DEFORMATION){
			
			if(isLastFrame()){
				if(this.getActionIndex() != ACTION_STOP){
					this.SetActionFromIndex(ACTION_STOP);
				}
			}else{
				if(sequenceIndex==0){
					// Plays on each call made while sequenceIndex is 0, not just once per
					// transform.
					Media.playSound(GameData.dataSfx.get("enemy_transformer.ogg"));
				}
			}
		}	
		if (this.getActionIndex() == ACTION_FIRE1 ||
			this.getActionIndex() == ACTION_FIRE2 ||
			this.getActionIndex() == ACTION_FIRE3 ){
			
			if(isLastFrame() && this.getActionIndex() != ACTION_STOP){
				this.SetActionFromIndex(ACTION_STOP);
			}
		}	
	}
	@Override
	public void fireAction(boolean isFire){
		if(isFire){
			// Shot point 2 gives FIRE2 with one gun sound, 3 and 4 give FIRE3 silently, and 5 and
			// 6 give FIRE1 with another sound; other points leave the pose. shotBarrage also calls
			// this on waiting ticks, so the sounds play on those calls too.
			switch(shotPoint){
				case 2:
					Media.playSound(GameData.dataSfx.get("enemy_machinegun_01.ogg"));
					if(this.getActionIndex() !=ACTION_FIRE2){
						this.SetActionFromIndex(ACTION_FIRE2);
					}
					break;
				case 3:
				case 4:
					if(this.getActionIndex() !=ACTION_FIRE3){
						this.SetActionFromIndex(ACTION_FIRE3);
					}
					break;
				case 5:
				case 6:
					Media.playSound(GameData.dataSfx.get("enemy_machinegun_02.ogg"));
					if(this.getActionIndex() !=ACTION_FIRE1){
						this.SetActionFromIndex(ACTION_FIRE1);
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
		this.SetVisible(false);
	}
}
