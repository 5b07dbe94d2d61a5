/*
 * Animates a ship with four facings, each with a stopped, a moving and a wrecked action, grouped
 * in that index order. changeAction saves the action held before the call in lastAction, then
 * picks a moving pose, or a stopped pose that faces the last move. setDead later reads lastAction
 * to choose the wreckage facing. draw paints the ship with the shared shake offset and then calls
 * drawDebug.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pribenia.airfighter.GameData;

public class EnemyShip extends Enemy{

	public EnemyShip(String filePath, Texture sheet, int x, int y,
			int width, int height, String aFileName) {
		super(filePath, sheet, x, y, width, height, aFileName);
		
	}
	
	public EnemyShip(String filePath, TextureAtlas textureAtlas,String aFileName) {
		super(filePath, textureAtlas,aFileName);		
	}
	
    /**
     * Holds the action index from before the latest changeAction call. That call's stop branch
     * reads it, and so does setDead.
     */
    private int lastAction;
	
    private final  int ACTION_STOP_UP        = 0;			
  	private final  int ACTION_STOP_DOWN      = 1;				
  	private final  int ACTION_STOP_LEFT      = 2;
  	private final  int ACTION_STOP_RIGHT     = 3;
  	private final  int ACTION_UP             = 4;
  	private final  int ACTION_DOWN           = 5;
  	private final  int ACTION_LEFT           = 6;
  	private final  int ACTION_RIGHT          = 7;
  	private final  int ACTION_WRECKAGE_UP    = 8;
  	private final  int ACTION_WRECKAGE_DOWN  = 9;
  	private final  int ACTION_WRECKAGE_LEFT  = 10;
  	private final  int ACTION_WRECKAGE_RIGHT  = 11;
  	
	
  	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {
		Draw(GameData.context, getX(), getY() + GameData.shakeOffset);
		drawDebug(spriteBatch, parentAlpha);
	}
	@Override
	public void changeAction(int dX,int dY){			
		lastAction = this.getActionIndex();		
		if( dY > 0 ){
			if(this.getActionIndex() != ACTION_UP){				
				SetActionFromIndex( ACTION_UP);
			}
		}else if( dY < 0 ){
			if(this.getActionIndex() != ACTION_DOWN){				
				SetActionFromIndex( ACTION_DOWN);
			}			
		}
		
		// Horizontal is checked after vertical, so a diagonal move such as dX=1, dY=1 ends on the
		// right action.
		if( dX < 0 ){
			if(this.getActionIndex() != ACTION_LEFT){
				SetActionFromIndex( ACTION_LEFT);
			}
		}else if( dX > 0 ){
			if(this.getActionIndex() != ACTION_RIGHT){
				SetActionFromIndex(ACTION_RIGHT);
			}			
		}
		
		// Only a moving action leads to a stop pose. If the ship was already stopped or wrecked,
		// the default case leaves the action unchanged.
		if( dX == 0 && dY == 0){	
			switch (lastAction) {
			case ACTION_UP:
				if(this.getActionIndex() != ACTION_STOP_UP){
					SetActionFromIndex( ACTION_STOP_UP);
				}
				break;
			case ACTION_DOWN:
				if(this.getActionIndex() != ACTION_STOP_DOWN){
					SetActionFromIndex( ACTION_STOP_DOWN);
				}
				break;
			case ACTION_LEFT:
				if(this.getActionIndex() != ACTION_STOP_LEFT){
					SetActionFromIndex( ACTION_STOP_LEFT);
				}
				break;
			case ACTION_RIGHT:
				if(this.getActionIndex() != ACTION_STOP_RIGHT){
					SetActionFromIndex( ACTION_STOP_RIGHT);
				}
				break;
			default:
				break;
			}
					
		}		
	}
	
	@Override
	public void setDead(){	
		isDead = true;					
		// lastAction trails one call behind. After moving up and then one call with no motion, the
		// ship shows stop-up while lastAction is up, and both map to the up wreckage. A lastAction
		// that is a wreckage index matches no case, so nothing changes.
		switch (lastAction) {
		case ACTION_UP:
		case ACTION_STOP_UP:
			if(this.getActionIndex() != ACTION_WRECKAGE_UP){
				// The running animation is halted and limited to one pass before the wreckage
				// action replaces it.
				Stop();
				SetPlayCount(1);
				Play(17,0);
				SetActionFromIndex( ACTION_WRECKAGE_UP);
			}
			break;
		case ACTION_DOWN:
		case ACTION_STOP_DOWN:
			if(this.getActionIndex() != ACTION_WRECKAGE_DOWN){
				Stop();
				SetPlayCount(1);
				Play(17,0);
				SetActionFromIndex( ACTION_WRECKAGE_DOWN);
			}
			break;
		case ACTION_LEFT:
		case ACTION_STOP_LEFT:
			if(this.getActionIndex() != ACTION_WRECKAGE_LEFT){
				Stop();
				SetPlayCount(1);
				Play(17,0);
				SetActionFromIndex( ACTION_WRECKAGE_LEFT);
			}
			break;
		case ACTION_RIGHT:
		case ACTION_STOP_RIGHT:
			if(this.getActionIndex() != ACTION_WRECKAGE_RIGHT){
				Stop();
				SetPlayCount(1);
				Play(17,0);
				SetActionFromIndex( ACTION_WRECKAGE_RIGHT);
			}
			break;
		default:
			break;
		}
	}
}
