/*
 * Controls the player's plane: movement, automatic firing, animation state, shield timer, bomb and
 * shield stock, and low-hp warnings. Each frame update() runs fire(), move(), warning(), then the
 * sprite's own Update(). move() first climbs the plane on its own until y reaches 200, which turns
 * on firing and touch or tilt steering. fire() picks a bullet pattern from bulletType and
 * GameData.powerLevel and adds each bullet to GameData.g6_bulletPlayer through addBullet(). draw()
 * layers the shadow, muzzle spark, body and shield, all shifted by GameData.shakeOffset.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.Props;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.spx.SpxSprite;

public class Player extends SpxSprite {

	/**
	 * Per-run bomb and shield stock; the use methods below spend these before the shared Props
	 * stock.
	 */
	public  int bombNum;
	public  int bombScoreNum;
	public  int bombTimeNum;
	public  int shieldNum;
	public  float life;
	/**
	 * Reset to GameData.maxHp by newPlayer; warning() compares it to that maximum as a ratio.
	 */
	public  float hp;//当前生命
	/**
	 * Per-frame step toward the touch target, set by newMoveTarget to a fifth of the remaining
	 * distance on each axis.
	 */
	private float deltaXSpeed ;
	private float deltaYSpeed ;
	/**
	 * Latch so the first low-hp warning sounds only once per life.
	 */
	private boolean isWarning;
	public boolean isUseShield;
	public boolean isUseMissile;	
	public boolean isFire;
	private boolean isFireSpark;
	public boolean isMoveControl;
	public int bulletType;
	/**
	 * fire() clamps GameData.powerLevel down to this before choosing a pattern, so only levels 0
	 * to 2 are reached.
	 */
	private final int MAXPOWER=2;
	/**
	 * Frames of shield left; shieldHold counts it down once per update.
	 */
	private int shieldTime;
	
	/**
	 * Displacement of the last controlled frame, written by moveDistance after clamping.
	 */
	public float moveX;	
	public float moveY;
	/**
	 * Millisecond timestamps that throttle the repeating low-hp warning and the helix and laser
	 * shot sounds.
	 */
	private long warningTime;
	private long playTime;
	/**
	 * Shield length in frames, set by setShield and counted down by shieldHold.
	 */
	private final int SUPERTIME = 200;
	private boolean isAutoMove = true;
	/**
	 * Animation indices shared by the body and the shadow; the fire spark instead uses bulletType
	 * as its index.
	 */
	public final int ACTION_UP = 0;/** 上*/
	public final int ACTION_DOWN = 1;/** 下*/
	public final int ACTION_LEFT = 2;/** 左*/
	public final int ACTION_RIGHT = 3;/** 右*/
	public final int ACTION_EXPLODE = 4;/** 死亡*/
 	/**
 	 * Indexed by bulletType when a shot sound plays, so bulletType must stay within these three
 	 * entries.
 	 */
 	private String[] shotSfx={"player_shot_nomral.ogg","player_shot_helix.ogg","player_shot_laser.ogg"};
	

  //位置拖动
	private float pointX=-1;
	/**
	 * -1 on both axes means no touch target; move() clears them to -1 once the plane reaches the
	 * target.
	 */
	private float pointY=-1;
	/**
	 * Drag delta scaled to stage units, recomputed each touched frame.
	 */
	private int   moveDistanceX;
	private int   moveDistanceY;
	private int   dragMoveSpeed=2;
	/**
	 * Divisor for deltaXSpeed and deltaYSpeed, so a new target is reached in about this many
	 * frames.
	 */
	private int   targetMoveSpeed=5;
	private int   accelMoveSpeed=5;
	/**
	 * Climb per frame during the entry move.
	 */
	private int   autoMoveSpeed=12;

	private float lastPlayerX;
	private float lastPlayerY;
	
	private SpxSprite shadow;
	/**
	 * Builds the body and its child sprites from rectangles in one texture. When gameRank is 1 and
	 * feeType is 1 or 3, life is maxLife + maxLife*2, so a maxLife of 3 gives 9. newPlayer(true)
	 * runs last so the bomb stock is filled from GameData.
	 */
	public Player(String imgPath,Texture res, int x, int y, int width,
			int height, String name) {
		super(imgPath,res, x, y, width, height, name);
		Play();
		// Made even with shadows off, as a stage script can turn them on later.
		shadow = new SpxSprite(imgPath,res, 0,0,216,58,"shadow");
		shield=new SpxSprite(imgPath,res, 300,265,460,93,"shield");
		shield.Play();
		
		fireSpark =new SpxSprite(imgPath,res, 0,58,100*3,100*3,"fire");
		fireSpark.SetDelay(35);
		fireSpark.Play();
		
		if (GameData.gameRank == 1 && (Config.feeType == 1 || Config.feeType == 3)) {
			life = GameData.maxLife+GameData.maxLife*2;
		} else {
			life = GameData.maxLife;
		}
		bulletType = GameData.FIRE_NORMAL;
		newPlayer(true);
	}

	/**
	 * Same setup as the texture constructor but reads named regions from an atlas; both branches
	 * here set life to GameData.maxLife.
	 */
	public Player(String imgPath,TextureAtlas res, String name) {
		super(imgPath,res, name);
		Play();
		shadow = new SpxSprite(imgPath,res,"shadow");
		shield=new SpxSprite(imgPath,res,"shield");
		shield.Play();
		
		fireSpark =new SpxSprite(imgPath,res,"fire");
		fireSpark.SetDelay(35);
		fireSpark.Play();
		
		if (GameData.gameRank == 1 && (Config.feeType == 1 || Config.feeType == 3)) {
			life = GameData.maxLife;
		} else {
			life = GameData.maxLife;
		}
		bulletType = GameData.FIRE_NORMAL;
		newPlayer(true);
	}

	/**
	 * Must run after clamping so moveX and moveY match the move that was kept; storing the current
	 * position makes the next call measure from here.
	 */
	private void moveDistance(){
		moveX= getX()-lastPlayerX;
		moveY= getY()-lastPlayerY;
		lastPlayerX=getX();
	    lastPlayerY=getY();
	}
	
	
	/**
	 * Last position seen by changeAction; 0 on an axis is read as no earlier sample, so that axis
	 * does not change the animation.
	 */
	private float lasty;
	private float lastx;
	private SpxSprite shield;
	private SpxSprite fireSpark;
	
	/**
	 * Reused for each touch conversion so no vector is allocated per frame.
	 */
	final Vector2 out = new Vector2();
	
	/**
	 * Resets the plane for a new life: visible, action UP, a 200-frame shield without sound,
	 * steering off and the entry climb on. With gameRank above 0, bomb and shield stock is
	 * refilled only when isInit is true, so a respawn keeps the remaining stock. With gameRank 0
	 * every counter is set to 1 on every call.
	 */
	public void newPlayer(boolean isInit) {

		SetVisible(true);
		SetPosition(240,0);
	    SetActionFromIndex(ACTION_UP);
		SetSequenceIndex(0);
		setShield(false);
		setMoveControl(false);
		
		isUseMissile = false;
		isFire = false;
		isFireSpark = true;
		isMoveControl = false;
		isAutoMove=true;
		isWarning=false;
		
		hp = GameData.maxHp;
		if(GameData.gameRank>0){			
				if (isInit) {
					bombNum = GameData.maxBomb;
					bombScoreNum = 0;
					bombTimeNum = 0;
					shieldNum=0;
				}			
		} else {
			bombNum = 1;
			bombScoreNum = 1;
			bombTimeNum = 1;
			shieldNum=1;
		}
		
		lastx=0;
		lasty=0;
		
		pointY=-1;
        pointX=-1;   
        //拖动点始末位置
        lastPlayerX=getX();
        lastPlayerY=getY();
        
	}
	
	/**
	 * Bullets spawn from the position before this frame's move, and the body's animation advances
	 * last.
	 */
	public void update(){
		fire();
		move();
		warning();
		Update();
	}
	
	/**
	 * The entry climb and shield countdown run every frame; steering and the clamping after it run
	 * only once control is on and gameRank is above 0.
	 */
	private void move() {
		autoMove();
		shieldHold();
		//鼠标移动控制
		if (isMoveControl &&GameData.gameRank>0) {
			switch (Config.controlType) {
			case Config.TOUCH:
				// A fresh touch sets a new target at once so the approach below starts this frame.
				if(Gdx.input.justTouched()){
					newMoveTarget();					
				}
				// Each axis steps by its delta and is clamped at the target if it overshoots; the
				// clamp makes the exact equality check below succeed.
				if(pointX!=-1&&pointY!=-1){
					if(getY()<pointY) {
						setY(getY()+deltaYSpeed);
						if(getY()>pointY){setY(pointY);}
					} else {
						setY(getY()-deltaYSpeed);
						if(getY()<pointY){setY(pointY);}
					}
					if(getX()<pointX){
						setX(getX()+deltaXSpeed);
						if(getX()>pointX){setX(pointX);}
					} else {
						setX(getX()-deltaXSpeed);
						if(getX()<pointX){setX(pointX);}
					}
					if(getX()==pointX&&getY()==pointY){
						pointY=-1;
						pointX=-1;
					}
				}
				// While held, the target is recomputed each frame and the finger's delta is added
				// as well. x*2 + x/2 uses integer division: a delta of 4 gives 10, and with
				// STAGE_WIDTH 480 on a 960-pixel screen that becomes 5. Y is subtracted because
				// screen y grows downward.
				if (Gdx.input.isTouched()) {
					newMoveTarget();	
				int x =Gdx.input.getDeltaX();
				int y =Gdx.input.getDeltaY();
				moveDistanceX=((x*2)+(x/2))*GameData.STAGE_WIDTH/Gdx.graphics.getWidth();
				moveDistanceY=((y*2)+(y/2))*GameData.STAGE_HEIGHT/Gdx.graphics.getHeight();
 
					setX(getX() + moveDistanceX);					
					setY(getY() - moveDistanceY);					
				}
				break;
			// Tilt moves the plane against the reading: an X reading of 2 moves it 10 units left.
			case Config.ACCEL:			
				float X = Gdx.input.getAccelerometerX();
				float Y = Gdx.input.getAccelerometerY();
				setX(getX() - accelMoveSpeed * X);
				setY(getY() - accelMoveSpeed * Y);
				break;
			}
			// Animation, clamping and the distance record must follow the move so each sees the
			// final position.
			changeAction();
			checkVisible();
			moveDistance();
		}
		
	}

	/**
	 * Aims above the finger by 90 units, or by 72000 divided by the screen height when the screen
	 * is taller than the stage; a 1200-pixel screen gives 60. The touch is converted through
	 * getStage(), so the player must be on a stage. A target 100 units away gives a step of 20 per
	 * frame.
	 */
	private void newMoveTarget(){
		int offDistance=90;
		if(Gdx.graphics.getHeight()>GameData.STAGE_HEIGHT){
			offDistance= 72000/Gdx.graphics.getHeight();
		}
		getStage().screenToStageCoordinates(out.set(Gdx.input.getX(), Gdx.input.getY()));
		pointX=out.x;
		pointY=out.y+offDistance;
		deltaXSpeed=Math.abs(getX()-pointX)/targetMoveSpeed;
		deltaYSpeed=Math.abs(getY()-pointY)/targetMoveSpeed;
	}
	
	/**
	 * Climbs 12 units per frame from y 0 through 12, 24, 36 and so on; the jet sound plays when y
	 * is exactly 36. At 192 the next step gives 204, and the following frame enables firing and
	 * steering and ends the climb.
	 */
	private void autoMove() {
		if (isAutoMove) {
			
			if (getY() <200) {
				setY(getY() + autoMoveSpeed);
				if (getY() == (autoMoveSpeed * 3)) {
					Media.playSound(GameData.dataSfx.get("player_jetfly.ogg"));
				}
			} else {
				isFire = true;
				isAutoMove = false;
				setMoveControl(true);
			}
		}
	}

	/**
	 * Keeps x within 0 to the stage width and y within 0 to the stage height minus
	 * GameData.boardHeight.
	 */
	private void checkVisible() {
		if (getX() > getStage().getWidth()) { setX( getStage().getWidth());}
		if (getX() < 0){ setX(0);} 
		if (getY() > getStage().getHeight() - GameData.boardHeight) {
			setY( getStage().getHeight() - GameData.boardHeight);
		}
		if (getY() < 0) {setY(0);}
	}	
	
	/**
	 * Used with false by newPlayer for the spawn shield and with true by useShield, which adds
	 * both shield sounds.
	 */
	private void setShield(boolean isUseSound) {
		shieldTime = SUPERTIME;
		isUseShield = true;
		if (isUseSound) {
			Media.playSound(GameData.dataSfx.get("useskill_shield.ogg"));
			Media.playSound(GameData.dataSfx.get("pickup_shield.ogg"));
		}
	}

	private void shieldHold() {
		if (shieldTime > 0) {
			shieldTime--;
		} else {
			isUseShield = false;
		}
	}

	
	/**
	 * Resets to UP first, then picks UP or DOWN from vertical motion. Horizontal motion of more
	 * than 5 units is checked last, so LEFT or RIGHT wins over the vertical choice. The shadow
	 * follows only when shadows are enabled.
	 */
	public void changeAction() {
		if(getActionIndex() != ACTION_UP){
			SetActionFromIndex(ACTION_UP);
			if (Config.isUseShadow) { shadow.SetActionFromIndex(ACTION_UP); };
		}
			
		if ((lasty != getY()) && (lasty != 0)) {
			if (getY() > lasty) {
				if(getActionIndex() != ACTION_UP){SetActionFromIndex(ACTION_UP);}
				if (Config.isUseShadow) { shadow.SetActionFromIndex(ACTION_UP);	}
			} else if (getY() < lasty) {
				if(getActionIndex() != ACTION_DOWN){SetActionFromIndex(ACTION_DOWN);}
				if (Config.isUseShadow) { shadow.SetActionFromIndex(ACTION_DOWN); }
			}
		}
		if ((lastx != getX()) && (lastx != 0)) {
			if ((getX() < lastx)&&((lastx - getX()) > 5)) {
				if(getActionIndex() != ACTION_LEFT){SetActionFromIndex(ACTION_LEFT);}
				if (Config.isUseShadow) { shadow.SetActionFromIndex(ACTION_LEFT);}
			} else if ((getX() > lastx)&&((getX() - lastx) > 5)) {
				if(getActionIndex() != ACTION_RIGHT){SetActionFromIndex(ACTION_RIGHT);}
				if (Config.isUseShadow) {	shadow.SetActionFromIndex(ACTION_RIGHT); }
			}
		}
		lastx = getX();
		lasty = getY();
	}


	/**
	 * Cadence counters shared by all power levels, so changing bulletType or level keeps the
	 * current phase.
	 */
	private int shotIndex;
	private int normalCounter;
	private int missileCounter;
	private  int laserCounter;
	private int spiralCounter0;
	private int spiralCounter1;
	private int spiralCounter2;
	/**
	 * Swing limit of each spiral offset: it falls by 2 (or 1) down to -12, then jumps back to 12.
	 */
	private int spiralDistance0=12;
	private int spiralDistance1=12;
	private int spiralDistance2=12;
	
	/**
	 * Runs only while visible; missileCounter counts every visible frame even when not firing, so
	 * missile timing keeps running.
	 */
	public final void fire() {
		
		if (IsVisible()) {
			if (GameData.powerLevel > MAXPOWER) {
				GameData.powerLevel = MAXPOWER;
			}
			missileCounter++;
			if (isFire) {
				switch (bulletType) {
				case GameData.FIRE_NORMAL://普攻
					switch (GameData.powerLevel) {
					case 0:
						isFireSpark = false;					
						// shotIndex lets only every second call pass. normalCounter then goes
						// 1,2,3 (fire), 4, 5 (no fire), and 0 (skip), so 12 calls give three
						// volleys and a pause.
						if (shotIndex < 1) {shotIndex++;break;} else  {shotIndex = 0;}
						if (normalCounter < 5) {normalCounter++;} else {normalCounter = 0;break;}

						if (normalCounter < 4) {
							// Bullets fan out at 260, 270 and 280 degrees around straight ahead;
							// higher levels add 254 and 286.
							int speed=50;
							addBullet(38, getX() + 8 + 10, getY() + 8, 280, speed);
							addBullet(38, getX() + 8, getY() + 5, 280, speed);
							addBullet(0, getX() - 6, getY() + 15, 270, speed);						
							addBullet(0, getX() + 6, getY() + 15, 270, speed);							
							addBullet(37, getX() - 8, getY() + 5, 260, speed);
							addBullet(37, getX() - 8 - 10, getY() + 8, 260, speed);
							Media.playSound(GameData.dataSfx.get(shotSfx[bulletType]),0.4f);
							isFireSpark = true;
						}  
						break;
					case 1:
						isFireSpark = false;
			           if (shotIndex < 1) {shotIndex++;break;} else {shotIndex = 0;}
						if (normalCounter < 5) {normalCounter++;} else {normalCounter = 0;break;}

					if (normalCounter < 4) {
						int speed=50;
                        addBullet(39, getX() + 16 + 10, getY() + 5, 286, speed);
                        addBullet(39, getX() + 16, getY() + 5, 286, speed);
						addBullet(38, getX() + 8 + 10, getY() + 10, 278, speed);
						addBullet(38, getX() + 8, getY() + 10, 278, speed);
						addBullet(0, getX() - 6, getY() + 20, 270, speed);						
						addBullet(0, getX() + 6, getY() + 20, 270, speed);							
						addBullet(37, getX() - 8, getY() + 10, 262, speed);
						addBullet(37, getX() - 8 - 10, getY() + 10, 262, speed);
                        addBullet(36, getX() - 16, getY() + 5, 254, speed);
                        addBullet(36, getX() - 16 - 10, getY() + 5, 254, speed);
						Media.playSound(GameData.dataSfx.get(shotSfx[bulletType]),0.4f);
						isFireSpark = true;
					}  							
				    break;				
					case 2:
						isFireSpark = false;
						if (shotIndex < 1) {shotIndex++;break;} else {shotIndex = 0;}
						if (normalCounter < 5) {normalCounter++;} else {normalCounter = 0;break;}

					if (normalCounter < 4) {
						int speed=50;
                        addBullet(39, getX() + 12 + 20, getY() + 5, 286, speed);
                        addBullet(39, getX() + 12 + 10, getY() + 5, 286, speed);                     
						addBullet(39, getX() + 12, getY() + 5, 286, speed);
						addBullet(38, getX() + 6 + 20, getY() + 10, 278, speed);
						addBullet(38, getX() + 6 + 10, getY() + 10, 278, speed);
						addBullet(38, getX() + 6 , getY() + 10, 278, speed);
						
						addBullet(0, getX() - 10, getY() + 20, 270, speed);						
						addBullet(0, getX() , getY() + 20, 270, speed);													
						addBullet(0, getX() + 10, getY() + 20, 270, speed);
						
						addBullet(37, getX() - 6, getY() + 10, 262, speed);
						addBullet(37, getX() - 6 - 10, getY() + 10, 262, speed);
						addBullet(37, getX() - 6 - 20, getY() + 10, 262, speed);
                        addBullet(36, getX() - 12, getY() + 5, 254, speed);
                        addBullet(36, getX() - 12 - 10, getY() + 5, 254, speed);
                        addBullet(36, getX() - 12 - 20, getY() + 5, 254, speed);
						Media.playSound(GameData.dataSfx.get(shotSfx[bulletType]),0.4f);
						isFireSpark = true;
					}  							
				    break;
				    default:
				    break;
					}
					break;
				case GameData.FIRE_HELIX://螺旋弹priamryFire
					switch (GameData.powerLevel) {
					case 0:
						isFireSpark = false;
						// Fires on the second call of each pair. The two 270-degree bullets sit at
						// plus and minus spiralCounter0, so the pair sweeps 0, -2 … -12, 12, 10 …
						// as the counter cycles.
						if (shotIndex < 1) {
							shotIndex++;
						} else {
							shotIndex = 0;
							int speed =30;
							addBullet(26, getX() + spiralCounter0, getY() - 2, 270, speed);
							addBullet(26, getX() - spiralCounter0, getY() - 2, 270, speed);

							// Angle -1 selects move type -1 in addBullet.
							addBullet(24, getX() - 20, getY() - 20, -1, 40);
							addBullet(24, getX() + 20, getY() - 20, -1, 40);
							if (spiralCounter0 > -spiralDistance0) {
								spiralCounter0 = spiralCounter0 - 2;
							} else {
								spiralCounter0 = spiralDistance0;
							}
							// The shot sound plays at most once every 850 ms however often the
							// pattern fires.
							if (System.currentTimeMillis() - playTime > 850) {
								Media.playSound(GameData.dataSfx.get(shotSfx[bulletType]));
								playTime = System.currentTimeMillis();
							}
							isFireSpark = true;
						}

						break;
					case 1:
						isFireSpark = false;
						// Unlike level 0, this level fires on the first call of the pair and
						// checks the sound on the second.
						if (shotIndex < 1) {
							shotIndex++;
							int speed =26;
							addBullet(26, getX() + spiralCounter1, getY() - 2, 270, speed);
							addBullet(26, getX() - spiralCounter1, getY() - 2, 270, speed);

							addBullet(24, getX() - 20, getY() - 20, -1, 40);
							addBullet(24, getX() + 20, getY() - 20, -1, 40);

							addBullet(25, getX() - 30, getY() - 30, -1, 40);
							addBullet(25, getX() + 30, getY() - 30, -1, 40);
							
							if (spiralCounter1 > -spiralDistance1) {
								spiralCounter1 = spiralCounter1 - 2;
							} else {
								spiralCounter1 = spiralDistance1;
							}
							isFireSpark = true;
						} else {
							shotIndex = 0;
							if (System.currentTimeMillis() - playTime > 850) {
								Media.playSound(GameData.dataSfx.get(shotSfx[bulletType]));
								playTime = System.currentTimeMillis();
							}
						}
						break;
					case 2:
						isFireSpark = false;
						if (shotIndex < 1) {
							shotIndex++;
							int speed =26;
							addBullet(26, getX() + spiralCounter1, getY() - 2, 270, speed);
							addBullet(26, getX() - spiralCounter1, getY() - 2, 270, speed);

							// A second spiral moves twice as far and twice as fast as the first,
							// because spiralCounter2 drops by 2 against 1 and its offset is
							// doubled.
							addBullet(24, getX() - spiralCounter2*2, getY() - 2, 270, speed);
							addBullet(24, getX() + spiralCounter2*2, getY() - 2, 270, speed);
							addBullet(24, getX() - 20, getY() - 20, -1, 40);
							addBullet(24, getX() + 20, getY() - 20, -1, 40);

							addBullet(25, getX() - 30, getY() - 30, -1, 40);
							addBullet(25, getX() + 30, getY() - 30, -1, 40);
							
							if (spiralCounter1 > -spiralDistance1) {
								spiralCounter1 = spiralCounter1 - 1;
							} else {
								spiralCounter1 = spiralDistance1;
							}
							if (spiralCounter2 > -spiralDistance2) {
								spiralCounter2 = spiralCounter2 - 2;
							} else {
								spiralCounter2 = spiralDistance2;
							}
							isFireSpark = true;
						} else {
							shotIndex = 0;
							if (System.currentTimeMillis() - playTime > 850) {
								Media.playSound(GameData.dataSfx.get(shotSfx[bulletType]));
								playTime = System.currentTimeMillis();
							}
						}
						break;
					}
					break;
				case GameData.FIRE_LASER://激光priamryFire
					switch (GameData.powerLevel) {
					case 0:
						isFireSpark = true;		
					    int speed =40;
						// Fires on every call; laserCounter cycles 0,1,2 so the ID cycles 27, 28,
						// 29, while levels 1 and 2 start from 30 and 33.
						addBullet(27+laserCounter, getX() - 2, getY() + 15, -3, speed);
						if (laserCounter < 2) {laserCounter++;} else {laserCounter = 0;}
						if (System.currentTimeMillis() - playTime > 850) {
							Media.playSound(GameData.dataSfx.get(shotSfx[bulletType]), 0.1f);
							playTime = System.currentTimeMillis();
						}
						break;
					case 1:
						isFireSpark = true;
						 speed =40;
						addBullet(30+laserCounter, getX() - 2, getY() + 15, -3, speed);
						if (laserCounter < 2){laserCounter++;} else {laserCounter = 0;}
						if (System.currentTimeMillis() - playTime > 850) {
							Media.playSound(GameData.dataSfx.get(shotSfx[bulletType]), 0.1f);
							playTime = System.currentTimeMillis();
						}
						break;
					case 2:
						isFireSpark = true;
						 speed =40;
						addBullet(33+laserCounter, getX() - 1, getY() + 15, -3, speed);
						if (laserCounter < 2) {laserCounter++;} else {laserCounter = 0;}
						if (System.currentTimeMillis() - playTime > 850) {
							Media.playSound(GameData.dataSfx.get(shotSfx[bulletType]), 0.1f);
							playTime = System.currentTimeMillis();
						}
						break;
					}
					break;
				}
				// Two missiles every 150 visible frames, only while firing is on.
				if (isUseMissile) {
					if (missileCounter % 150 == 0) {
						addBullet(40, getX() - 19 - 7, getY() - 2,-2, 5);
						addBullet(40, getX() + 19 + 7, getY() - 2,-2, 5);
					}
				}
			}
		}
	}
	
	/**
	 * Angles -3, -2 and -1 are markers that pick a move type; -2 also becomes a real angle of 180.
	 * Any other angle is passed through with move type 0.
	 */
	public final void addBullet(int ID, float x, float y, int angle, int speed) {
		int moveType=0;
		switch (angle) {
		case -3:
			moveType=-3;
			break;
		case -2:
			moveType=-2;
			angle=180;
			break;
		case -1:
			moveType=-1;
			break;
		}
		GameData.g6_bulletPlayer.addActor(Bullet.newObject(-1,ID, x, y, angle, speed, GameData.BULLET_PLAYER,moveType));
	}
	
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		if (IsVisible()) {		
			if (Config.isUseShadow) {
				shadow.Draw(GameData.context, getX() + GameData.SHADOW_X, getY() + GameData.SHADOW_Y+ GameData.shakeOffset);
			}
			
			if (isFire && isFireSpark) {
				// The spark's animation index follows bulletType, so each weapon shows its own
				// muzzle flash.
				if(this.fireSpark.getActionIndex() != bulletType){
					fireSpark.SetActionFromIndex(bulletType);
				}
				fireSpark.Draw(GameData.context, getX() - 1, getY() + 10+GameData.shakeOffset);
				fireSpark.Update();
			}
			
			Draw(GameData.context, getX(), getY()+ GameData.shakeOffset);
			
			if (isUseShield) {
				shield.Draw(GameData.context, getX() - 1, getY()+GameData.shakeOffset);
				shield.Update();
			}
		}//end IsVisible
		
	}
	
	public void setMoveControl(boolean isMoveControl) {
		this.isMoveControl = isMoveControl;
	}
	
	public void setFire(boolean isFire) {
		this.isFire = isFire;
	}
	
	/**
	 * True when either the run stock or the shared Props stock has a bomb.
	 */
	public boolean isUseBomb() {
		return (bombNum + Props.bombNum) > 0;
	}
	
	public boolean isUseScoreBomb() {
		return (bombScoreNum + Props.bombScoreNum) > 0;
	}
	
	public boolean isUseTimeBomb() {
		return (bombTimeNum + Props.bombTimeNum) > 0;
	}
	
	/**
	 * Spends run stock first; the shared Props stock is decremented and saved only when run stock
	 * is empty, and nothing happens when both are zero.
	 */
	public void useUseBomb() {
		if (bombNum > 0) {
			bombNum--;
		} else if (Props.bombNum > 0) {
			Props.bombNum--;
			Props.saveData();
		}
	}
	
	public void useUseScoreBomb() {
		if (bombScoreNum > 0) {
			bombScoreNum--;
		} else if (Props.bombScoreNum > 0) {
			Props.bombScoreNum--;
			Props.saveData();
		}
	}
	
	public void useUseTimeBomb() {
		if (bombTimeNum > 0) {
			bombTimeNum--;
		} else if (Props.bombTimeNum > 0) {
			Props.bombTimeNum--;
			Props.saveData();
		}
	}
	
	/**
	 * Ignored while a shield is active, so a press during one spends no stock.
	 */
	public void useShield() {
		if (!isUseShield) {
			if (shieldNum > 0) {
				shieldNum--;
				setShield(true);
			} else if (Props.shieldNum > 0) {
				Props.shieldNum--;
				setShield(true);
				Props.saveData();
			}
		}
	}
	
	/**
	 * hp is a float, so the ratio is fractional: with maxHp 100, hp 30 gives 0.3 and plays the
	 * single warning, and hp 15 also starts the repeating one.
	 */
	private void warning() {
		// The first warning plays once below 40% hp. isWarning is reset only in newPlayer. Below
		// 20% the warning repeats every 1.5 s using its own timer, warningTime.
		if (hp / GameData.maxHp <= 0.4) {
			if (!isWarning) {
				isWarning = true;	
				Media.playSound(GameData.dataSfx.get("warning2.ogg"),0.1f); 
			}
		}
		
		if ((hp / GameData.maxHp <= 0.2)) {
			if (System.currentTimeMillis() - warningTime > 1500) {
				Media.playSound(GameData.dataSfx.get("warning2.ogg"),0.3f);
				warningTime = System.currentTimeMillis();
			}
		}
	}
	
}
