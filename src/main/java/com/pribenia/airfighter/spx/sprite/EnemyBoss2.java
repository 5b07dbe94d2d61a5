/*
 * Runs the second boss, which moves vertically. changeAction picks the up, down or stopped pose
 * from dy and throttles a movement sound. draw overlays a separate turret sprite, rotated toward
 * the player position captured in fire. After setDead the wreckage pose shows and the turret is no
 * longer drawn.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.spx.SpxSprite;

public class EnemyBoss2 extends Enemy {

	private long playTime;
	
	private final int ACTION_UP	 	   = 0;
	private final int ACTION_DOWN   	   = 1;
	private final int ACTION_STOP	 = 2;
	private final int ACTION_WRECKAGE 	 = 3;
	private SpxSprite turret;
	
	public EnemyBoss2(String path, Texture spxImage, int x, int y, int width,
			int height, String enemyName) {
		super(path, spxImage, x, y, width, height, enemyName);
		// The turret is a separate sprite from the same image, named after the enemy with
		// "-turret" appended.
		turret=new SpxSprite(path,spxImage,0,0,172,350,enemyName+"-turret");
	}

	public EnemyBoss2(String path, TextureAtlas textureAtlas, String enemyName) {
		super(path, textureAtlas, enemyName);
		turret=new SpxSprite(path,textureAtlas,enemyName+"-turret");
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		//根据角度显示不同的图标
		Draw(GameData.context, this.getX(), this.getY()+GameData.shakeOffset);
		
		if(!isDead){
			// The player is passed as the first point and the boss as the second.
			int angle=getAngle(playerX,playerY,this.getX(),this.getY());
			turret.SetAngle(angle);
			// The turret is drawn 20 units further along y than the hull, with the same shake
			// offset.
			turret.Draw(GameData.context, this.getX(), this.getY()+20+GameData.shakeOffset);
		}
	}
	
	@Override
	public void changeAction(int dx, int dy) {
		if(isDead)return;
		
		if (dy > 0){
			playMoveSound();
			if(this.getActionIndex() !=ACTION_UP){
				this.SetActionFromIndex(ACTION_UP);
			}
		}else if (dy < 0){
			playMoveSound();
			if(this.getActionIndex() !=ACTION_DOWN){
				this.SetActionFromIndex(ACTION_DOWN);
			}
		}else{	
			if(this.getActionIndex() !=ACTION_STOP){
				this.SetActionFromIndex(ACTION_STOP);
			}
		}
	}
	@Override
	public void fireAction(boolean isFire){
		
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
	/**
	 * 播放移动声音
	 * */
	private void playMoveSound() {
		// At most one sound per 1300 ms; playTime starts at 0, so the first call always plays.
		if(System.currentTimeMillis() - playTime>1300){
			Media.playSound(GameData.dataSfx.get("enemy_tank.ogg"));
			playTime = System.currentTimeMillis();
		}
	}
	/**
	 * 根据两点坐标求得斜度
	 */
	public int getAngle(double x1, double y1, double x2, double y2) {
		double value = (y2 - y1) / (x2 - x1);
		int angle = (int) (Math.atan(value) * 180 / Math.PI + 90);
		if (x2 >= x1)
			angle = (int) (Math.atan(value) * 180 / Math.PI + 270);
		return angle;
	}
}
