/*
 * Drives a boss sprite's animation from its movement and firing. changeAction maps vertical motion
 * to up, down or stop and throttles a robot sound, while fireAction starts the fire animation only
 * when the boss is not moving vertically. changeAction also returns a finished fire animation to
 * stop.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.com.Media;

public class EnemyBoss4 extends Enemy
{				
	private final  int  ACTION_STOP      = 0;			
	private final  int  ACTION_UP        = 1;				
	private final  int  ACTION_DOWN      = 2;
	private final  int  ACTION_FIRE      = 3;
	private long playTime;
	
	public EnemyBoss4(String filePath, Texture sheet, int x, int y, int width, int height, String aFileName) {
		super(filePath, sheet, x, y, width, height, aFileName);
	
	}
	
	public EnemyBoss4(String filePath, TextureAtlas textureAtlas, String aFileName) {
		super(filePath, textureAtlas, aFileName);	
		
	}
	
	public void changeAction(int dX,int dY){
		if(!isDead){
			if( dY > 0 ){
				SetActionFromIndex( ACTION_UP);
				// playTime is shared by both directions and starts at 0, so the first vertical
				// move plays the sound and later ones play at most once per 1500 ms.
				if(System.currentTimeMillis() - playTime > 1500)
				{
					Media.playSound(GameData.dataSfx.get("enemy_robot.ogg"));
					playTime = System.currentTimeMillis();
				}
			}else if( dY < 0 ){
				SetActionFromIndex(ACTION_DOWN);
				if(System.currentTimeMillis() - playTime > 1500)
				{
					Media.playSound(GameData.dataSfx.get("enemy_robot.ogg"));
					playTime = System.currentTimeMillis();
				}
			}else if(this.getActionIndex() != ACTION_FIRE){
				SetActionFromIndex( ACTION_STOP);
			}	
		}
		//fire action callback
		if(this.getActionIndex()==ACTION_FIRE && isLastFrame()){
			SetActionFromIndex( ACTION_STOP);				
		}
	}
	
	public void fireAction(boolean mIsFire){
		if(mIsFire){
			if(this.getActionIndex() != ACTION_DOWN && this.getActionIndex() != ACTION_UP){
				SetActionFromIndex(ACTION_FIRE);
			}
		}
	}
	
	public void setDead(){	
		isDead = true;
		SetVisible(false);
	}
	
	public void doAI() {		
		
	}
	
}
