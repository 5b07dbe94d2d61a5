/*
 * Runs script-driven enemy sprites. setScript splits one command list into separate move, shot and
 * action lists. update then works through one tick in this order: firing, scrolling, scripted
 * movement, scripted animation changes, the doAI hook and the frame advance. Each list keeps its
 * own index and tick counter, so the three scripts run independently. Firing reads barrage tables
 * from GameData and adds bullets to GameData.g6_bulletEnemy, placed with offsets from
 * shotPointData. Subclasses react through the empty hooks changeAction(dx, dy), fireAction, doAI
 * and setDead. dead stops the looping sound and releases the optional death volley.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.NumberFont;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.com.Tools;
import com.pribenia.airfighter.spx.SpxSprite;

import java.util.Vector;

public abstract class Enemy extends SpxSprite {
	/**敌机的索引**/
	public int index;
	/**敌机的当前血量**/
	public int hp;
	/**敌机的速度**/
	public int speed;
	/**敌机的等级**/
	public byte level;
	/**敌机的分数**/
	public int score;
	/**敌机的子弹数据索引**/
	public int shotIndex;
	/**用于间隔读取子弹弯的数据**/
	public int barrageDelay;
	/**用于间隔读取子弹弯的索引**/
	public int barrageIndex;
	/**敌机使用的行为数据**/
	public Vector<int[]> actionData;
	/**敌机使用的移动数据**/
	public Vector<int[]> moveData;
	/**敌机使用的子弹发射数据**/
	public Vector<int[]> shotData;
	
	/**
	 * Offsets per shot point as {dx, dy}, added to the enemy position in addBullet; the row index
	 * comes from column 5 of a shot entry, or is 0 for the death volley.
	 */
	public int[][] shotPointData;
	/**
	 * Starts at 1, so an entry with delay 3 fires on the third tick after the previous entry. It
	 * is set back to 1 after each entry.
	 */
	public int shotDelay = 1;
	/**用于观察值的坐标**/
	public float playerX, playerY;
	/**是否被击毁**/
	public boolean isDead;
	/**是否BOSS**/
	public boolean isBoss;
	/**敌机爆炸动画的ID**/
	public byte aniExplosionId;
	/**死亡时是否发射子弹**/
	public boolean isDeadFire;
	/**死亡时使用的弹类信息(bulletID,barrageType,speed)**/
	public int[] deadBullet;
	/**掉落品的类型**/
	public int itemFallType=-1;
	/*-----公用-----*/
	public Sound sfx;
	public String sfxFileName;
	
	/**
	 * Set once the looping sound starts, so playSound does not restart it on every tick.
	 */
	private boolean isPlaying;
	/*-----私有-----*/
	private int moveIndex;
	/**
	 * Index into actionData; moveDelay and actionDelay below count the ticks spent on the current
	 * move or action entry.
	 */
	private int actionDataIndex;
	private int moveDelay;
	private int actionDelay;
	
	/**随机普通子弹**/
	private final int RANDOM_BULLET1[] = {0, 1, 2};
	/**随机跟踪子弹**/
	private final int RANDOM_BULLET2[] = {3, 4};
	/**随机连续子弹**/
	private final int RANDOM_BULLET3[] = {7, 8, 9, 10, 11, 12};
	/**
	 * Shot point of the entry being fired, set in shotBarrage before fireAction runs so subclasses
	 * can choose a firing pose from it.
	 */
	int shotPoint;
	
	/**
	 * Created only when Config.isScriptDebug is on, and drawDebug touches it only under the same
	 * flag.
	 */
	private NumberFont numFontDebug;
	
	public Enemy(String path, Texture spxImage, int x, int y, int width,
			int height, String enemyName) {
		super(path, spxImage, x, y, width, height, enemyName);
		// Play starts the frame animation as soon as the enemy is built.
		this.Play();
		//初始化数字字体
		if(Config.isScriptDebug){
			TextureRegion tr_numFontHit = new TextureAtlas(
					Gdx.files.internal(GameData.PATH_FONTS + "num02.atlas"),
					Gdx.files.internal(GameData.PATH_FONTS)).findRegion("num02");
			this.numFontDebug= new NumberFont(tr_numFontHit, 1, "numFontDebug");
		}
	}

	public Enemy(String path, TextureAtlas textureAtlas, String enemyName) {
		super(path, textureAtlas, enemyName);
		this.Play();
		//初始化数字字体
		if(Config.isScriptDebug){
			TextureRegion tr_numFontHit = new TextureAtlas(
					Gdx.files.internal(GameData.PATH_FONTS + "num02.atlas"),
					Gdx.files.internal(GameData.PATH_FONTS)).findRegion("num02");
			this.numFontDebug= new NumberFont(tr_numFontHit, 1, "numFontDebug");
		}
	}
	
	public Enemy(String path, TextureRegion spxImage, int x, int y, int width,
			int height, String enemyName) {
		super(path, spxImage, x, y, width, height, enemyName);
		this.Play();
		//初始化数字字体
		if(Config.isScriptDebug){
			TextureRegion tr_numFontHit = new TextureAtlas(
					Gdx.files.internal(GameData.PATH_FONTS + "num02.atlas"),
					Gdx.files.internal(GameData.PATH_FONTS)).findRegion("num02");
			this.numFontDebug= new NumberFont(tr_numFontHit, 1, "numFontDebug");
		}
	}
	
	/**
	 * 播放循环音效
	 * */
	private void playSound() {
		if(!isPlaying && this.sfx!=null){
			Media.playSoundLoop(this.sfx);
			isPlaying=true;
		}
	}
	/**
	 * 停止循环音效
	 * */
	public void stopSound(){
		if(isPlaying && this.sfx!=null){
			Media.stopSound(this.sfx);
		}
	}
	/**
	 * 程序发现敌机被子弹继中后执行的方法(仅控制一些定时，自动执行的方法)
	 * */
	public void dead(){
		// Stops the looping sound and fires the death volley; subclass death state is set
		// separately through setDead.
		stopSound();
		deadFire();
	}
	/**
	 * 敌机被击爆后设置的状态，请在自定义的敌机中实现
	 * */
	public void setDead(){
		
	}
	/**
	 * 设为由脚本控制，由于同一个敌机也有许多不同的脚本，所以会先向程序中放入脚本数据。
	 * @param dataInts
	 */
	public void setScript(Vector<int[]> dataInts) {
		//分别定义移动,攻击以及动作分别存放的数据
		moveData = new Vector<int[]>();
		shotData = new Vector<int[]>();
		actionData = new Vector<int[]>();
		//读取所有的脚本數據，并进行分类
		for (int i = 0; i < dataInts.size(); i++) {
			// Column 0 picks the list: 0 for move, 1 for shot, 2 for action; other values are
			// dropped. This must run before update, which reads all three lists. Because move
			// reads moveData at moveIndex, the script needs at least one move entry.
			int[] cmd = dataInts.elementAt(i);
			switch (cmd[0]) {
			case 0:
				moveData.add(cmd);
				break;
			case 1:
				shotData.add(cmd);
				break;
			case 2:
				actionData.add(cmd);
				break;
			}
		}
	}
	/**
	 * 敌机刷新
	 * @param gs 游戏的主场景
	 */
	public void update(GameScene gs) {
		//子弹发射
		fire(gs);		
		//敌机下行的移动
		ScrollMove(gs);
		//敌机的个性化移动
		move();
		// 角色行为控制
		changeAction();
		//AI
		doAI(gs);
		// 帧画面刷新
		Update();
	}
	
	private void ScrollMove(GameScene gs) {
		// 滚动效果中的坐标移动
		if (gs.isScroll) {
			// Level 0 scrolls with the background. Levels 1 and 2 move one extra unit on the
			// frames Tools.everyNthFrame(2) selects. Other levels don't scroll.
			switch (level) {
			case 0:
				this.setY(this.getY() - gs.scrollSpeedY);
				break;
			case 1:
			case 2:
				if(Tools.everyNthFrame(2)){
					this.setY(this.getY() - (gs.scrollSpeedY+1));
				}else{
					this.setY(this.getY() - gs.scrollSpeedY);
				}
				break;
			}
		}
	}
	/**
	 * 敌机的移动处理
	 */
	private final void move() {
		// Dead enemies stop their scripted movement, though ScrollMove still carries them with the
		// background.
		if(isDead)return;
		
		//即将出现时就开始播放音效
		if(this.getY()<=850){
			// Starts once y is at or below 850; isPlaying keeps the loop from restarting on later
			// ticks.
			playSound();
		}
		
		// 当前移动数据还没有移动完成时
		if (moveData.elementAt(moveIndex)[2]!= moveDelay) {
			// 从脚本中得到移动数据,哪一个方向移动多少
			int dx = moveData.elementAt(moveIndex)[3], dy = moveData
					.elementAt(moveIndex)[4];
			// 哪个方式方向的移动
			switch (moveData.elementAt(moveIndex)[1]) {
			// 按固定的坐标进行移动
			default:
				// Move entries are {0, mode, ticks, dx, dy}. Mode 0, or any unlisted mode, adds dx
				// and dy each tick for the given number of ticks. Example {0, 0, 3, 2, -1}: x
				// gains 2 and y loses 1 on three ticks, and on the fourth tick the index only
				// advances to the next entry.
				this.setX(this.getX()+dx);
				this.setY(this.getY()+dy);
				break;
			// 對準X轴
			case 1:
				// Mode 1 steps toward playerX by dy and reports dx as +1 or -1, so
				// changeAction(dx, dy) sees the direction of the turn; when x already equals
				// playerX, dx keeps the script value.
				if (this.getX() < playerX) {
					this.setX(this.getX()+dy);
					dx = 1;
				}else if (this.getX() > playerX){
					this.setX(this.getX()-dy);
					dx = -1;
				}
				break;
			// 前進并对准X轴
			case 2:
				// Mode 2 moves y by -dy while chasing playerX. moveDelay is reset to 0 and then
				// incremented to 1, so the entry ends only when its tick count is 1.
				this.setY(this.getY()-dy);
				moveDelay = 0;

				if (this.getX() < playerX) {
					this.setX(this.getX()+dy);
					dx = 1;
				} else if (this.getX() > playerX) {
					this.setX(this.getX()-dy);
					dx = -1;
				} 
				break;
			}
			// Lets subclasses choose a pose from this tick's step.
			changeAction(dx, dy);
			moveDelay++;
		} else {
			// 移动脚本向下一步移动
			if (moveIndex < moveData.size() - 1) {
				moveIndex++;
				// 重置移动时间
				moveDelay = 0;
			}
		}
		// The sprite is hidden once it is outside x -100..580 or y -100..900.
		if (this.getX() < -100 || this.getX() > 580 || this.getY() < -100
				|| this.getY() > 900) {
			this.SetVisible(false);
		}
	}

	/**
	 * 根据脚本中的动作数据切换动作
	 */
	public void changeAction(){
		// Action entries are {2, delay, actionId, param, playCount}. actionDelay counts calls
		// until it equals delay; the pose is then switched only if it differs, and the counter
		// restarts. An entry with delay 5 applies on the sixth call after the previous one. After
		// the last entry nothing changes.
		if (actionDataIndex < actionData.size()
				&& actionData.elementAt(actionDataIndex)[1] == actionDelay) {
			int id = actionData.elementAt(actionDataIndex)[2], param = actionData
					.elementAt(actionDataIndex)[3], time = actionData
					.elementAt(actionDataIndex)[4];
			// 如果当前帧序号与上一帧不同
			if (this.getActionIndex() != id) {
				this.Stop();
				this.SetPlayCount(time);
				this.Play(param, 0);
				this.SetActionFromIndex(id);
			}
			actionDataIndex++;
			actionDelay = 0;
		} else if (actionDataIndex < actionData.size()) {
			actionDelay++;
		}
	}
	/**
	 * 在移动时根据移动数据切换动作
	 * @param dx 在左右移动时的移动坐标
	 * @param dy 在上下移动时的移动坐标
	 */
	public void changeAction(int dx,int dy){
	}
	public void doAI(GameScene gs){
		
	}
	/**
	 * 开火方式的处理
	 * @param gs 游戏的主场景
	 */
	public final void fire(GameScene gs) {
		//如果被击中了就不在发射子弹
		if(isDead)return;
		//用于之后的观察
		playerX = gs.player.getX();
		playerY = gs.player.getY();
		// 射击控制脚本
		if (shotIndex < shotData.size()) {	
			//如果当前索引的射击弹类没有使用完
			if (shotData.elementAt(shotIndex)[1] == shotDelay) {
				//子弹弯没有发射完就不会再进行下一个脚本的发射
				if(shotBarrage(shotData)){
					// 指向下一个索引
					shotIndex++;
					//重置子弹发射间隔
					shotDelay = 1;
				}
			} else {
				shotDelay++;
			}
			//处理所有不需要间隔多久才发射子弹的类型
			while(shotIndex<shotData.size()
					&& shotData.elementAt(shotIndex)[1]<=0){
				// Entries with delay 0 or less finish within this tick. shotBarrage is called
				// repeatedly, each call advancing barrageDelay, until the whole barrage is out and
				// the next entry is reached.
				if(shotBarrage(shotData)){
					shotIndex++;
					shotDelay = 1;
				}
			}
		} else if (isBoss) {
			// A boss restarts its shot script from the first entry once all entries are done;
			// other enemies stop firing.
			shotIndex = 0;
		}
	}

	/**
	 * 子彈弯的发射
	 * @param shotData 子彈弯脚本数据
	 * @return 返回true，本波子彈弯发射完毕
	 */
	private boolean shotBarrage(Vector<int[]> shotData) {
		//bulletID:子弹的ID = bulletMoveType:子弹的随机移动
		int bulletID = shotData.elementAt(shotIndex)[2],bulletMoveType;
		//取出随机移动的弹类ID
		bulletMoveType=getRandomBulletType(shotData.elementAt(shotIndex)[3]);
		//子弹的初始速度
		int speed   =shotData.elementAt(shotIndex)[4];
		//子弹发射口
		shotPoint =shotData.elementAt(shotIndex)[5];
		
		// Barrage rows are {delay, angle, angle, ...}. Example rows {0, 80, 100} and {2, 90}: the
		// first call fires two bullets, the next two calls only count, and the fourth call fires
		// one bullet, resets both counters and returns true.
		int[][] barrageData=GameData.dataBarrage[bulletMoveType].barrageData;
		
		//处理敌人的发射动作（部分敌机支持）
		fireAction(true);
		
		if (barrageIndex < barrageData.length
				&& barrageData[barrageIndex][0] == barrageDelay) {
			//发射子弹,list[i]等于子弹的角度
			for(int i=1;i<barrageData[barrageIndex].length;i++){
				addBullet(bulletMoveType, bulletID, barrageData[barrageIndex][i], speed,shotPoint);
			}
			barrageIndex++;
			barrageDelay = 0;
			//如果当前弹幕的波时间已经大于此脚本的波时间
			if(barrageIndex >= barrageData.length){
				barrageDelay = 0;
				barrageIndex = 0;
				return true;
			}
		} else if (barrageIndex < barrageData.length) {
			barrageDelay++;
		}
		return false;
	}
	/**
	 * 获得子弹的随机类型
	 * @param bulletMoveType 当期子弹的发射类型
	 */
	private final int getRandomBulletType(int bulletMoveType){
		// Codes 999999, 999998 and 999997 are replaced by an entry from RANDOM_BULLET1, 2 or 3,
		// using an index from Tools.getRandom; any other value is returned as it is. The draw
		// happens on each shotBarrage call, so the barrage type can change between rows.
		int result=bulletMoveType;
		switch(bulletMoveType){
			//随机最普通的子弹效果
			case 999999:
				result=RANDOM_BULLET1[Tools.getRandom(0, RANDOM_BULLET1.length-1)];
				break;
			//随机跟踪效果
			case 999998:
				result=RANDOM_BULLET2[Tools.getRandom(0, RANDOM_BULLET2.length-1)];
				break;
			//随机连射效果
			case 999997:
				result=RANDOM_BULLET3[Tools.getRandom(0, RANDOM_BULLET3.length-1)];
				break;
		}
		return result;
	}
	/**
	 * 发射可配置的死亡子弹
	 * */
	public void deadFire(){
		// deadBullet holds {bulletID, barrageType, speed}. Only row 0 of that barrage is fired,
		// all at once, from shot point 0, with no delay handling.
		if(!isDeadFire)return;

		int bulletID=deadBullet[0];
		int bulletMoveType=deadBullet[1];
		//子弹的初始速度
		int speed   =deadBullet[2];

		int[][] barrageData=GameData.dataBarrage[bulletMoveType].barrageData;
		//发射子弹,list[i]等于子弹的角度
		for(int i=1;i<barrageData[0].length;i++){
			addBullet(bulletMoveType, bulletID, barrageData[0][i], speed,0);
		}
		
	}
	/**
	 * 发射时的动作处理（部分敌机支持）
	 * */
	public void fireAction(boolean isFire){
		
	}
	/**
	 * 添加子弹
	 * @param barrageType 随机移动的值
	 * @param bulletID	子弹的ID
	 * @param angle 子弹的发射角度
	 * @param speed	子弹的初始移动速度
	 * @param shotPoint 发射点的ID
	 */
	public void addBullet(int barrageType,int bulletID,int angle,int speed,int shotPoint){
		int moveType=0;
		// Angles -1, -2 and -3 are passed through as the bullet's move type; every other angle
		// uses move type 0.
		switch(angle){
			case -3:
				moveType=-3;
				break;
			case -2:
				moveType=-2;
				break;
			case -1:
				moveType=-1;
				break;
		}					
		GameData.g6_bulletEnemy.addActor(
				Bullet.newObject(barrageType, bulletID, this.getX()+shotPointData[shotPoint][0], this.getY()+shotPointData[shotPoint][1], angle, speed, GameData.BULLET_ENEMY,moveType));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// shakeOffset shifts only the drawn y, not the sprite's stored position.
		Draw(GameData.context, this.getX(), this.getY()+GameData.shakeOffset);

		drawDebug(batch, parentAlpha);
	}
	
	public void drawDebug(Batch batch, float parentAlpha) {
		if (Config.isScriptDebug){
			this.numFontDebug.setX(this.getX());
			this.numFontDebug.setY(this.getY());
			this.numFontDebug.setNumberValue(index);
			this.numFontDebug.draw(batch, parentAlpha);
		}
	}
}
