/*
 * Picks a moving enemy's animation from its per-frame movement. Horizontal motion takes precedence
 * over vertical, and a stop pose is used when the enemy does not move. setDead only hides the
 * sprite.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class EnemyCommon extends Enemy
{				
	private final  int  ACTION_STOP      = 0;			
	private final  int  ACTION_UP        = 1;				
	private final  int  ACTION_DOWN     = 2;
	private final  int  ACTION_LEFT       = 3;
	private final  int  ACTION_RIGHT      = 4;	
	
	public EnemyCommon(String filePath, Texture sheet, int x, int y, int width, int height, String aFileName) {
		super(filePath, sheet, x, y, width, height, aFileName);		
	}
	
	public EnemyCommon(String filePath, TextureAtlas textureAtlas, String aFileName) {
		super(filePath, textureAtlas, aFileName);			
	}
	
	public void changeAction(int dX,int dY){
		// Horizontal motion counts only above 3 units either way, so small sideways drift still
		// shows vertical poses. For example, dX=2, dY=5 selects up, while dX=4, dY=-1 selects
		// right.
		if( dX > 3 ){
			if(this.getActionIndex() != ACTION_RIGHT){
				SetActionFromIndex( ACTION_RIGHT);
			}
		}else if( dX < -3 ){
			if(this.getActionIndex() != ACTION_LEFT){
				SetActionFromIndex(ACTION_LEFT);
			}
		}else if( dY > 0 ){
			if(this.getActionIndex() != ACTION_UP){
				SetActionFromIndex( ACTION_UP);
			}
		}else if( dY < 0 ){
			if(this.getActionIndex() != ACTION_DOWN){
				SetActionFromIndex( ACTION_DOWN);					
			}
		}else{
			if(this.getActionIndex() != ACTION_STOP){
				SetActionFromIndex( ACTION_STOP);					
			}				
		}		
	}
	
	public void setDead(){	
		isDead = true;
		SetVisible(false);
	}
		
}
