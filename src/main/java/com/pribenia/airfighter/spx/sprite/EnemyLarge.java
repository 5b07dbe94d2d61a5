/*
 * Runs a large enemy as a chain of one-shot animations. changeAction ignores movement and returns
 * the deformation or fire animation to the stop pose once its last frame has shown. fireAction
 * starts the fire animation. setDead hides the sprite and plays no wreckage action.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class EnemyLarge extends Enemy
{				
	private final  int  ACTION_SHIP           = 0;			
	private final  int  ACTION_DEFORMATION    = 1;
	private final  int  ACTION_STOP           = 2;
	private final  int  ACTION_FIRE           = 3;
	private final  int  ACTION_EXPLOSION      = 4;
	
	public EnemyLarge(String filePath, Texture sheet, int x, int y, int width, int height, String aFileName) {
		super(filePath, sheet, x, y, width, height,aFileName);
		
	}
	
	public EnemyLarge(String filePath, TextureAtlas textureAtlas,String aFileName) {
		super(filePath, textureAtlas,aFileName);
		
	}
	
	public void changeAction(int dX,int dY){	
		
		if(this.getActionIndex() == ACTION_DEFORMATION && isLastFrame() && this.getActionIndex() != ACTION_STOP ){
			SetActionFromIndex(ACTION_STOP);
		}
			
		if(this.getActionIndex() == ACTION_FIRE && isLastFrame() && this.getActionIndex() != ACTION_STOP ){
			SetActionFromIndex(ACTION_STOP);					
		}
	}
	
	@Override
	public void fireAction(boolean mIsFire){
		if(mIsFire){
			// Repeated fire requests while firing leave the current fire action in place. Once
			// changeAction has returned to stop, the next request sets fire again.
			if(this.getActionIndex() != ACTION_FIRE){
				SetActionFromIndex( ACTION_FIRE);
			}
		}			
	}
	
	
	public void setDead(){	
		isDead = true;
		SetVisible(false);
	}
}
