/*
 * Moves, draws and pools the game's projectiles. newObject hands out a bullet from the shared
 * GameData.nodes_bullet array: it reuses a hidden one, which set refills from the per-ID template
 * in GameData.dataBullet, or clones that template into an empty slot, and it doubles the array
 * when every slot is in use. Each frame, update calls move, which dispatches on moveType to laser,
 * aimed, homing-missile or pattern motion, then hides the bullet once it leaves the play area;
 * being hidden is what frees its slot. Aimed and missile motion read the player from the GameScene
 * or scan the three enemy groups in GameData for a target.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.com.GameMath;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.com.Tools;
import com.pribenia.airfighter.spx.SpxSprite;

public class Bullet extends SpxSprite {
	public int damage = 1;
	/**
	 * moveType picks the motion in move: -1 aimed, -2 missile, -3 laser, anything else moveCommon.
	 * radius is the distance from (initX, initY) in pattern motion, and laserIndex spaces laser
	 * segments 40 units apart.
	 */
	public int factionType, speed, moveType, radius, laserIndex;
	/**
	 * Degrees; a step adds speed*sin to x and subtracts speed*cos from y, so 0 moves toward -y and
	 * 180 toward +y. The default branch of moveCommon uses a different formula.
	 */
	public double bulletAngle;
	public float initX,initY;
	public String soundFileID;
	public int barrageType;
	/**
	 * Position recorded at the start of each tail cycle, where addTail later places a particle.
	 */
	private float lastx,lasty;
	/**
	 * Set on the first aimed move, so aiming happens only once per flight.
	 */
	private boolean isAim;
	/**
	 * {group, child index} from lockTarget: group 0 sky, 1 mid, 2 ground; -1 means no target.
	 */
	private int[] missileTarID = {-1,-1};
	private Enemy missileTarget;
	/**
	 * Frames an enemy missile has homed; when it reaches AUTOTIME the missile is hidden.
	 */
	private int automaticIndex;
	private final int AUTOTIME = 280;
	private int tailCount;
	/**
	 * Calls to move since set; moveCommon re-aims barrage types 34-36 when it reaches 60.
	 */
	private int moveCount;

	public Bullet(String path, TextureAtlas textureAtlas, String spriteName){
		super(path, textureAtlas, spriteName);
		Play();//init
	}

	public void update(GameScene gs){
		// Position is updated first, then the base sprite's Update is called.
		move(gs);
		Update();
	}

	public void move(GameScene gs){
		// Incremented before dispatch, so the first move sees 1 and moveCommon's check fires on
		// the 60th call.
		moveCount ++;
		switch(moveType){
			case -1://aim
				// For aimed and missile motion, a faction matching neither constant leaves the
				// bullet where it is.
				switch(factionType){
				case GameData.BULLET_ENEMY: moveAimEnemy(gs); break;
				case GameData.BULLET_PLAYER: moveAimPlayer(gs); break;
				}
				break;
			case -2:// missile
				switch(factionType){
                    case GameData.BULLET_ENEMY: moveMissileEnemy(gs); break;
                    case GameData.BULLET_PLAYER: moveMissilePlayer(gs); break;
                }break;
			case -3:// laser
				moveLaser(gs);
				break;
			default:
				moveCommon(gs);
		}
		// Runs after every motion type; a bullet hidden here becomes free for newObject to reuse.
		checkInScreen();
	}

	private void moveLaser(GameScene gs){
		// follow the player while the laser weapon (type 2) is firing
		if(gs.player.bulletType==GameData.FIRE_LASER &&
				gs.player.IsVisible() && gs.player.isFire){
			// offy cancels the current y, so the segment ends at player y + 40*(laserIndex+1); for
			// example, laserIndex 2 sits at player y + 120.
			float offy = gs.player.getY() + laserIndex*40 - this.getY();
			this.setX(gs.player.getX() -2);
			this.setY(this.getY() + 40 + offy);
		}else{
			// When the laser stops or the player is hidden, the segment keeps moving +40 per frame
			// until checkInScreen hides it.
			this.setY(this.getY()+40);
		}
	}


	private void moveCommon(GameScene gs){
		switch(barrageType){
			case 34:
			case 35:
			case 36:
				// after 60 frames, turn towards the player and speed up
				if(moveCount==60){
					double x, y;
					x = (this.getX() - gs.player.getX());
					y = (this.getY() - gs.player.getY());
					// x and y are bullet minus player, and adding 270 to the atan2 angle converts
					// it to the heading convention. For example, a player straight toward +y gives
					// atan2(-d, 0) = -90 and a heading of 180. The sum lies in 90..450, so % 360
					// never sees a negative.
					bulletAngle = (270.0+Math.atan2(y,x)*180/ Math.PI)%360;
					speed *= 3;
				}
				// Before frame 60 this is a straight line at the spawn angle and speed.
				this.setX((float)(this.getX() + speed*Math.sin(bulletAngle*Math.PI/180)));
				this.setY((float)(this.getY() - speed*Math.cos(bulletAngle*Math.PI/180)));
				break;
			default:
				// fixed-point trigonometry, scaled by 2^14
				radius += speed;
				this.setX(initX+(radius*GameMath.cos((int)bulletAngle) >> 14));
				this.setY(initY-(radius*GameMath.sin((int)bulletAngle) >> 14));
		}
	}

	private void moveAimEnemy(GameScene gs){
		// Only the first call aims: it points at the player if the player is visible, otherwise it
		// keeps the spawn angle. Later calls fly straight.
		if(!isAim){
			isAim = true;
			if(gs.player.IsVisible() && automaticIndex<AUTOTIME){
				double x, y;
				x = (this.getX() - gs.player.getX());
				y = (this.getY() - gs.player.getY());
				bulletAngle = (270.0+Math.atan2(y,x)*180/ Math.PI)%360;
				// Skips the step when already within speed of the player on both axes.
				if(Math.abs(x)> speed || Math.abs(y)> speed){
					this.setX((float)(this.getX() + speed*Math.sin(bulletAngle*Math.PI/180)));
					this.setY((float)(this.getY() - speed*Math.cos(bulletAngle*Math.PI/180)));
				}
				automaticIndex ++;
			}else{
				this.setX((float)(this.getX() + speed*Math.sin(bulletAngle*Math.PI/180)));
				this.setY((float)(this.getY() - speed*Math.cos(bulletAngle*Math.PI/180)));
			}
		}else{
			this.setX((float)(this.getX() + speed*Math.sin(bulletAngle*Math.PI/180)));
			this.setY((float)(this.getY() - speed*Math.cos(bulletAngle*Math.PI/180)));
		}
		// Sprite rotation is the heading plus 180.
		this.SetAngle((int)bulletAngle+180);
	}
	private void moveAimPlayer(GameScene gs){
		if(!isAim){
			isAim = true;
			// Aims once at the first live enemy, sky before mid before ground; with none, the
			// heading is set to 180.
			missileTarID = lockTarget();
			if(missileTarID[1] ==-1){
				bulletAngle = 180;	this.setX((float)(this.getX() +
						speed*Math.sin(bulletAngle*Math.PI/180)));
				this.setY((float)(this.getY() - speed*Math.cos(bulletAngle*Math.PI/180)));
			}else{
				float tarX=0, tarY=0;
				// Reads the target through the group code and index that lockTarget returned in
				// this same call.
				switch(missileTarID[0]){
				case 0: tarX = GameData.
						g5_skyEnemy.getChildren().get(missileTarID[1]).getX();
				tarY = GameData.g5_skyEnemy.getChildren().get(missileTarID[1]).getY(); break;
				case 1: tarX = GameData.
						g3_midEnemy.getChildren().get(missileTarID[1]).getX();
				tarY = GameData.g3_midEnemy.getChildren().get(missileTarID[1]).getY(); break;
				case 2: tarX = GameData.
						g1_groundEnemy.getChildren().get(missileTarID[1]).getX();
				tarY = GameData.g1_groundEnemy.getChildren().get(missileTarID[1]).getY();
				}
				double x, y;
				x = (this.getX() - tarX);
				y = (this.getY() - tarY);
				bulletAngle = (270.0 +
						Math.atan2(y,x)
						*180/ Math.PI)%360;
				if(Math.abs(x)> speed || Math.abs(y)> speed){
					this.setX((float)(this.getX() + speed
							*Math.sin(bulletAngle*Math.PI/180)));
					this.setY((float)(this.getY() - speed
							*Math.cos(bulletAngle*Math.PI/180)));
				}
			}
		}else{
			this.setX((float)(this.getX() + speed*Math.sin(bulletAngle*Math.PI/180)));
			this.setY((float)(this.getY() - speed*Math.cos(bulletAngle*Math.PI/180)));
		}

		this.SetAngle((int)bulletAngle+180);
	}

	private void moveMissileEnemy(GameScene gs){
		// Homes while the player is visible, for up to AUTOTIME frames. After that, or if the
		// player is hidden, the missile is hidden and its slot is freed.
		if(gs.player.IsVisible() && automaticIndex<AUTOTIME){
			double x, y;
			x = (this.getX() - gs.player.getX());
			y = (this.getY() - gs.player.getY());
			double tarAngle =(270.0+Math.atan2(y,x)*180/ Math.PI)%360;
			// crtangle is the clockwise gap from heading to target, in 0..360; up to 180 it turns
			// +, above that it turns -. For example, heading 350 and target 10 give
			// (10-350+360)%360 = 20, so it turns +.
			double crtangle = (tarAngle - bulletAngle%360 + 360)%360;
			double dir = crtangle<= 180 ? 1 : -1;
			double omega = 2;//the diff angle
			// Faster missiles turn more per frame: 2 degrees, 3 above speed 3, 4 above speed 4.
			if(speed>3){omega = 3;}if(speed>4){omega = 4;}
			// Turns by omega only when the gap exceeds omega; smaller gaps, and a gap of exactly
			// 180, leave the heading unchanged. With omega 2 and a gap of 20, heading 350 becomes
			// 352.
			bulletAngle = (crtangle < 180 && crtangle > omega)
					|| (crtangle > 180 && (360-crtangle) > omega)
					? (bulletAngle + omega * dir):bulletAngle;
			if(Math.abs(x)> speed || Math.abs(y)> speed){
				this.setX((float)(this.getX() + speed*Math.sin(bulletAngle*Math.PI/180)));
				this.setY((float)(this.getY() - speed*Math.cos(bulletAngle*Math.PI/180)));
			}
			//sound effect
			if(automaticIndex<=0){
				Media.playSound(GameData.dataSfx.get(soundFileID));
			}
			automaticIndex ++;
		}else{
			this.SetVisible(false);
		}

		this.SetAngle((int)bulletAngle+180);
		//tail
		addTail(gs,2);
	}
	private void moveMissilePlayer(GameScene gs){
		// A target is chased while it is visible and its hp stays above 0. A dead, hidden or missing
		// target is replaced by a fresh lock attempt every frame.
		if(missileTarget==null || missileTarget.hp<=0 || !missileTarget.IsVisible()){
			//no target: fly straight and look for one
			this.setX((float)(this.getX() + speed*Math.sin(bulletAngle*Math.PI/180)));
			this.setY((float)(this.getY() - speed*Math.cos(bulletAngle*Math.PI/180)));
			// A target found here is first chased on the next frame.
			missileTarget = lockEnemyTarget();
		} else {
			float tarX = missileTarget.getX();
			float tarY = missileTarget.getY();
			double x, y;
			x = (this.getX() - tarX);
			y = (this.getY() - tarY);
			double tarAngle = (270.0+Math.atan2(y,x)*180/ Math.PI)%360;
			double crtangle = (tarAngle - bulletAngle%360 + 360)%360;
			double dir = crtangle<= 180 ? 1 : -1;
			// Fixed 4-degree turn rate; unlike the enemy missile, there is no frame limit.
			double omega = 4;
			bulletAngle = (crtangle < 180 && crtangle > omega)
					|| (crtangle > 180 && (360-crtangle) > omega)
					? (bulletAngle + omega * dir):bulletAngle;
			if(Math.abs(x)> speed || Math.abs(y)> speed){
				this.setX((float)(this.getX() + speed*Math.sin(bulletAngle*Math.PI/180)));
				this.setY((float)(this.getY() - speed*Math.cos(bulletAngle*Math.PI/180)));
			}
		}

		this.SetAngle((int)bulletAngle+180);
		// Delay 1 gives one tail particle every 3 frames.
		addTail(gs,1);//add tail
	}
	private void addTail(GameScene gs, int delay){
		// A cycle lasts delay + 2 frames: tailCount runs 0..delay+1, the position is recorded at
		// 0, and a particle is emitted at that spot once the count passes delay. With delay 2, a
		// particle appears every 4 frames at the spot from 3 frames earlier.
		if(tailCount==0){
			lastx = this.getX();lasty = this.getY();
		}
		if(tailCount>delay){
			tailCount = 0;
			gs.addParticle(lastx, lasty);
		}else{
			tailCount ++ ;
		}
	}

	private void checkInScreen(){
		// Fixed bounds: x outside -20..500 or y outside -80..800 hides the bullet.
		if(this.getX()<-20 || this.getX()>500
				|| this.getY()<-80 || this.getY()>800)	// check the game screen
		{
			this.SetVisible(false);
		}
	}

	/**
	 * Returns the first visible enemy with hp above 0, searching the sky, mid and ground groups in
	 * that order and each in child order; returns null when none qualifies.
	 */
	private Enemy lockEnemyTarget(){
		Enemy enemy;
		for(int i=0; i<GameData.g5_skyEnemy.getChildren().size; i++){
			enemy = (Enemy)GameData.g5_skyEnemy.getChildren().get(i);
			if(enemy.IsVisible() && enemy.hp>0){
				return enemy;
			}
		}
		for(int i=0; i<GameData.g3_midEnemy.getChildren().size; i++){
			enemy = (Enemy)GameData.g3_midEnemy.getChildren().get(i);
			if(enemy.IsVisible()  && enemy.hp>0) return enemy;
		}
		for(int i=0; i<GameData.g1_groundEnemy.getChildren().size; i++){
			enemy = (Enemy)GameData.g1_groundEnemy.getChildren().get(i);
			if(enemy.IsVisible()  && enemy.hp>0) return enemy;
		}
		return null;
	}

	/**
	 * Same search order as lockEnemyTarget, but returns {group, index} (0 sky, 1 mid, 2 ground),
	 * or {-1, -1} when nothing qualifies.
	 */
	public int[] lockTarget(){
		int[] tar = {-1, -1};
		for(int i=0; i<GameData.g5_skyEnemy.getChildren().size; i++){//sky enemies first
			Enemy enemy = (Enemy)GameData.g5_skyEnemy.getChildren().get(i);
			if(enemy.IsVisible() && enemy.hp>0){
				tar[0] = 0;
				tar[1] = i;
				return tar;
			}
		}
		for(int i=0; i<GameData.g3_midEnemy.getChildren().size; i++){
			Enemy enemy = (Enemy)GameData.g3_midEnemy.getChildren().get(i);
			if(enemy.IsVisible() && enemy.hp>0){
				tar[0] = 1;
				tar[1] = i;
				return tar;
			}
		}
		for(int i=0; i<GameData.g1_groundEnemy.getChildren().size; i++){
			Enemy enemy = (Enemy)GameData.g1_groundEnemy.getChildren().get(i);
			if(enemy.IsVisible() && enemy.hp>0){
				tar[0] = 2;
				tar[1] = i;
				return tar;
			}
		}
		return tar;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Ignores batch and alpha; draws through GameData.context with y shifted by the shared
		// shakeOffset.
		super.Draw(GameData.context, this.getX(),this.getY()+ GameData.shakeOffset);
	}


	/**
	 * Readies a hidden pooled bullet for reuse. It copies the sound, damage and all sprite and
	 * animation state from template dataBullet[ID], so a slot may change bullet kind, and it
	 * clears every per-flight counter and target. laserIndex goes back to 0, so a caller needing
	 * another index sets it after newObject returns.
	 */
	private Bullet set(int barrageType, int ID,float x,float y,int angle, int speed,int faction,int move){
		this.SetVisible(true);
		this.soundFileID = GameData.dataBullet[ID].soundFileID;
		this.barrageType = barrageType;
		this.speed =speed;
		this.bulletAngle = angle;
		this.radius = 0;
		this.factionType = faction;
		this.moveType = move;
		this.damage = GameData.dataBullet[ID].damage;
		this.setX(x);this.setY(y);this.initX = x;this.initY = y;
		this.isAim = false;
		this.missileTarID =  new int[]{-1, -1};
		missileTarget = null;
		this.automaticIndex = 0;
		this.tailCount = 0;
		this.moveCount = 0;
		this.lastx = this.lasty = 0;
		this.laserIndex = 0;
		this.spx = GameData.dataBullet[ID].spx;
		this.listener = GameData.dataBullet[ID].listener;
		this.transform = GameData.dataBullet[ID].transform;
		this.angle = GameData.dataBullet[ID].angle;
		this.scaleX = GameData.dataBullet[ID].scaleX;
		this.scaleY = GameData.dataBullet[ID].scaleY;
		this.visible = GameData.dataBullet[ID].visible;
		this.actionIndex = GameData.dataBullet[ID].actionIndex;
		this.sequenceIndex = GameData.dataBullet[ID].sequenceIndex;
		this.lastUpdateTime = GameData.dataBullet[ID].lastUpdateTime;
		this.delay = GameData.dataBullet[ID].delay;
		this.playCount = GameData.dataBullet[ID].playCount;
		this.playing = GameData.dataBullet[ID].playing;
		this.isPause = GameData.dataBullet[ID].isPause;
		this.isNotShake = GameData.dataBullet[ID].isNotShake;
		this.playParam = GameData.dataBullet[ID].playParam;
		this.startSequenceIndex = GameData.dataBullet[ID].startSequenceIndex;
		this.pauseTimeOffset = GameData.dataBullet[ID].pauseTimeOffset;
		this.eventMask = GameData.dataBullet[ID].eventMask;
		this.images = GameData.dataBullet[ID].images;
		return this;
	}

	/**
	 * Used only on a freshly cloned slot: sets motion and position, but leaves damage,
	 * soundFileID, radius, counters and laserIndex as they are on the clone.
	 */
	private Bullet setNew(int barrageType, float x,float y,int angle, int speed,int faction,int move){
		this.SetVisible(true);
		this.speed =speed;
		this.barrageType = barrageType;
		this.bulletAngle = angle;
		this.factionType = faction;
		this.moveType = move;
		this.setX(x);
		this.setY(y);
		this.initX = x;
		this.initY = y;
		return this;
	}

	/**
	 * Returns a ready bullet from GameData.nodes_bullet: an empty slot is filled with a clone of
	 * dataBullet[ID] and set up by setNew, while a hidden bullet is refilled by set. The array
	 * needs at least one slot, since the growth step doubles its length.
	 */
	public static Bullet newObject(int barrageType, int ID,
								   float x,float y,int angle, int speed,int faction,int move){
		// everyNthFrame picks the scan direction. Either way, the first empty slot gets a clone and
		// the first hidden bullet is reused.
		if(Tools.everyNthFrame(2)){
			for(int i=0; i<GameData.nodes_bullet.length; i++){
				if(GameData.nodes_bullet[i]==null){
					GameData.nodes_bullet[i] = (Bullet) GameData.dataBullet[ID].clone();
					GameData.nodes_bullet[i].setNew(barrageType,x,y,angle,speed,faction,move);
					return GameData.nodes_bullet[i];
				}else{
					if(!GameData.nodes_bullet[i].IsVisible()){
						return GameData.nodes_bullet[i].set(barrageType,ID,x,y,angle,speed,faction,move);
					}
				}
			}
		}else{
			for(int i=GameData.nodes_bullet.length-1; i>=0; i--){
				if(GameData.nodes_bullet[i]==null){
					GameData.nodes_bullet[i] = (Bullet) GameData.dataBullet[ID].clone();
					GameData.nodes_bullet[i].setNew(barrageType,x,y,angle,speed,faction,move);
					return GameData.nodes_bullet[i];
				}else{
					if(!GameData.nodes_bullet[i].IsVisible()){
						return GameData.nodes_bullet[i].set(barrageType,ID,x,y,angle,speed,faction,move);
					}
				}
			}
		}
		// pool is full: double its size and try again
		Bullet[] nodes1 = new Bullet[GameData.nodes_bullet.length*2];
		// Old bullets keep their indices and every new slot is null, so the retry finds room. For
		// example, 64 busy slots become 128, and the bullet lands in slot 64 or 127 depending on
		// scan direction.
		for(int i=0; i<GameData.nodes_bullet.length; i++) nodes1[i] = GameData.nodes_bullet[i];
		GameData.nodes_bullet = nodes1;
		return Bullet.newObject(barrageType,ID,x,y,angle,speed,faction,move);
	}

}
