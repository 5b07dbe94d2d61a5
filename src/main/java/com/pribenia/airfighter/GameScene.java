/*
 * Runs one level of a vertical-scrolling shooter. init builds the render groups, loads the map,
 * sounds and sprite templates from binary data files, starts the level script and creates the
 * overlay screens. While state is SCENE_GAME, update drives a per-frame loop of script commands,
 * scrolling, collision checks and actor updates, and render draws the tile map, HUD, messages and
 * the overlay that state selects. Most shared data lives in static GameData fields (groups,
 * template arrays, the sound map), so init must run before update or render, and dispose empties
 * those statics again. Kills, deaths, the boss kill and skill use feed score, combo, achievements
 * and the high score, and state changes go through setState, which also counts ad triggers.
 */
package com.pribenia.airfighter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.com.MediaManager;
import com.pribenia.airfighter.com.Tools;
import com.pribenia.airfighter.effect.Cloud;
import com.pribenia.airfighter.effect.NuclearBomb;
import com.pribenia.airfighter.effect.Planet;
import com.pribenia.airfighter.effect.SceneEffect;
import com.pribenia.airfighter.script.Const;
import com.pribenia.airfighter.script.ScriptData;
import com.pribenia.airfighter.spx.AndroidGdxGraphics;
import com.pribenia.airfighter.spx.sprite.BarrageData;
import com.pribenia.airfighter.spx.sprite.Bullet;
import com.pribenia.airfighter.spx.sprite.Effect;
import com.pribenia.airfighter.spx.sprite.Enemy;
import com.pribenia.airfighter.spx.sprite.EnemyAuto;
import com.pribenia.airfighter.spx.sprite.EnemyBoss1;
import com.pribenia.airfighter.spx.sprite.EnemyBoss2;
import com.pribenia.airfighter.spx.sprite.EnemyBoss3;
import com.pribenia.airfighter.spx.sprite.EnemyBoss4;
import com.pribenia.airfighter.spx.sprite.EnemyBoss5;
import com.pribenia.airfighter.spx.sprite.EnemyBoss6;
import com.pribenia.airfighter.spx.sprite.EnemyBunker;
import com.pribenia.airfighter.spx.sprite.EnemyCommon;
import com.pribenia.airfighter.spx.sprite.EnemyLarge;
import com.pribenia.airfighter.spx.sprite.EnemyShip;
import com.pribenia.airfighter.spx.sprite.EnemyTank;
import com.pribenia.airfighter.spx.sprite.EnemyTrain;
import com.pribenia.airfighter.spx.sprite.Item;
import com.pribenia.airfighter.spx.sprite.Player;
import com.pribenia.airfighter.spx.sprite.Tail;
import com.pribenia.airfighter.ui.RankClear;
import com.pribenia.airfighter.ui.SceneUi;
import com.pribenia.airfighter.ui.gameover.Countdown;
import com.pribenia.airfighter.ui.gameover.GameOver;
import com.pribenia.airfighter.ui.mainmenu.Assets;
import com.pribenia.airfighter.ui.mainmenu.MainMenu;
import com.pribenia.airfighter.ui.pause.GamePause;
import com.pribenia.airfighter.ui.store.BuyRank;
import com.pribenia.airfighter.ui.store.Store;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

/**
 * The scene keeps the player, level script, camera and overlays; the enemies, bullets, items and
 * effects are children of the static GameData groups, which every update and collision loop walks
 * by index.
 */
public final class GameScene extends Scene {
	
	/**
	 * No state uses the value 2.
	 */
	public final byte SCENE_GAME = 0;
	public final byte SCENE_GAMEPAUSE = 1;
	public final byte SCENE_GAMEOVER = 3;
	public final byte SCENE_RANKCLEAR = 4;
	public final byte SCENE_ACTIVATION = 5;
	public final byte SCENE_COUNTDOWN = 6;
	public final byte SCENE_ITEMSTORE = 7;
	
	/**
	 * Holds one of the SCENE_ constants. update only acts on SCENE_GAME and SCENE_RANKCLEAR, so
	 * every other state freezes the game world while render draws that state's overlay. Assign it
	 * through setState so the ad counters and the ad toggle run.
	 */
	public byte state;
	
	public int gameScore;// 当前游戏得分
	public int combo;// 当前连击数
	private int maxCombo;// 最大连击数
	/**
	 * Frame counter shared by two exits: after the boss falls it must pass 120 before the player
	 * flies off, and after the last life is lost it must pass 100 before the countdown or
	 * game-over overlay opens. relive resets it.
	 */
	private int clearDelay;// 游戏结束之前延时
	
	private NuclearBomb nuclearBomb;//炸弹特效
	
	private Texture texture_player;
	private TextureRegion tr_tail;
	
	// map
	private OrthographicCamera cam;
	private TiledMap map;
	private OrthogonalTiledMapRenderer tileMapRenderer;
	/**
	 * When false, scrollMap stops moving the camera but still runs the script and advances
	 * gameIndex.
	 */
	public boolean isScroll = true;
	/**
	 * Per-state entry counters used by setState; each is reset to 0 when it reaches its Config
	 * threshold.
	 */
	int iPauseCount = 0;
	int iPassCount = 0;
	int iFailCount = 0;
	int iStoreCount = 0;
	
	/**
	 * Frame counter that starts at Config.initIndex and grows by one on every scroll tick not
	 * skipped by slow motion; checkGameActivation compares it with Config.gameActivating[1].
	 */
	public int gameIndex;// 游戏时间标识
	/**
	 * When true, update still runs checkGame but skips scrolling, collisions and every actor
	 * update.
	 */
	public boolean isPause;
	
	/**
	 * Set by bossDown; from then on enemy bullets and enemy bodies no longer hit the player, and
	 * checkGame runs the level-exit sequence.
	 */
	public boolean isBossDown;// boss是否击伤 
	/**
	 * After an enemy bullet has damaged the player, further bullet damage is ignored until
	 * updatePlayer has counted collidesIndex up to 10 and cleared this flag, about eleven frames
	 * later.
	 */
	private boolean isPlayerCollides;// 敌机是否碰撞过玩家
	private int collidesIndex;// 防连撞
	/**
	 * isCombo limits the combo to one increase per frame; comboCount counts frames since the last
	 * hit and a gap of more than 10 frames resets combo.
	 */
	boolean isCombo;// 判断是否连击
	byte comboCount;
	
	/**
	 * Highest camera y that scrollMap will scroll to; set in loadMap and moved together with the
	 * camera by shakeScreen, so shaking never changes the scroll limit relative to the camera.
	 */
	private int mapHeight;// 地图高度
	
	private RunScript script;// 地图脚本
	/**
	 * Time of the last auto-score pickup sound; collidesPlayerItem plays that sound at most once
	 * per 100 ms so a burst of pickups does not stack sounds.
	 */
	private long startPlay;// 音效播放开始
	
	private SceneEffect sceneEffect;// 场景特效
	public SceneUi sceneUI;// 界面UI
	public GameOver ui_GameOver;
	public BuyRank ui_Activation;
	public RankClear ui_RankClear;//通关成功
	public Store ui_store;//道具商店
	public Countdown ui_Countdown;//游戏复活
	public GamePause ui_GamePause;

	public Player player;// 玩家
	
	/**
	 * Score thresholds for achievements 1, 3 and 7 in checkAchievement; the ranges are exclusive,
	 * see there.
	 */
	private final int ACH_SCORE1 = 2000;// 小成就
	private final int ACH_SCORE2 = 20000;// 中成就
	private final int ACH_SCORE3 = 50000;// 大成就
			
	/**
	 * Counts only enemies added with hp above 0; achievement 6 needs killedEnemyNumber to equal it
	 * exactly.
	 */
	public int totalEnemyNumber;//本关出现敌人数量
	public int killedEnemyNumber;//本关被打死敌人数量
	/**
	 * Raw screen x and y of the first tap of a pending double tap.
	 */
	private int[] pointer;// 点击坐标
	
	/**
	 * touchTime and isWaitDouble track a pending first tap; a second tap must come within
	 * DOUBLE_CLICK_TIME ms and CLICK_RECT pixels on each axis.
	 */
	private long touchTime;
	private final long DOUBLE_CLICK_TIME = 400;
	public MessageManager messageManager;
	private final int CLICK_RECT = 80;
	private boolean isWaitDouble;
	
	/**
	 * Stops the new-high-score message and save from repeating every frame once the old record has
	 * been passed.
	 */
	public boolean isNewHighScore;//是否创造新纪录
	
	/**
	 * Set by any of the four skills; achievement 5 is only awarded when it is still false at the
	 * boss kill.
	 */
	public boolean isUseSkill;//是否使用技能
	
	/**
	 * The stage is sized in stage units from GameData, and Back handling is enabled so the key
	 * reaches onBackPressed.
	 */
	public GameScene(Game game) {
		super(Tools.newStage(GameData.STAGE_WIDTH, GameData.STAGE_HEIGHT, Config.isScreenAdaptType), game,
				new MediaManager());
		pointer = new int[2];
		this.setBackEnabled(true);
	}
	
	/**
	 * Loading order matters: render groups and pool arrays must exist before templates and script
	 * enemies are created, and the sound map must be filled before any effect or item plays a
	 * sound.
	 */
	public void init() {
		Config.isGameFirstStart = false;
		GameRecord.saveFirstStartRecord();
		// Teaching mode only stays on for rank 0; entering any later rank clears it.
		if(GameData.isTeaching&&GameData.gameRank>0){
			GameData.isTeaching=false;
		}
		GameRecord.readActivationRecord();
		// The activation overlay only exists for these two fee types when the game is not yet
		// activated; otherwise ui_Activation stays null, and checkGameActivation and dispose both
		// test for that.
		if ((Config.feeType == Config.FEETYPE_ACT || Config.feeType == Config.FEETYPE_ACT$ITEM) && !Config.isGameActivating) {
			ui_Activation = new BuyRank(this);
		}
		gameIndex = Config.initIndex;
		
		combo = 0;
		maxCombo = 0;
		clearDelay = 0;
		totalEnemyNumber=0;
		killedEnemyNumber=0;
		state = SCENE_GAME;
		isNewHighScore = false;
		isUseSkill = false;
		isPause = false;
		Props.readData();
		
		// 创建渲染组
		GameData.g1_groundEnemy = new Group();
		GameData.g2_midGround = new Group();
		GameData.g3_midEnemy = new Group();
		GameData.g4_bottomSe = new Group();
		GameData.g5_skyEnemy = new Group();
		GameData.g6_bulletPlayer = new Group();
		GameData.g6_bulletEnemy = new Group();
		GameData.g7_particle = new Group();
		GameData.g8_player = new Group();
		GameData.g9_skyEffect = new Group();
		GameData.g10_item = new Group();
		GameData.g11_topSe = new Group();

		stage.addActor(GameData.g1_groundEnemy);
		stage.addActor(GameData.g2_midGround);
		stage.addActor(GameData.g3_midEnemy);
		stage.addActor(GameData.g4_bottomSe);
		stage.addActor(GameData.g5_skyEnemy);		
		stage.addActor(GameData.g6_bulletPlayer);
		stage.addActor(GameData.g6_bulletEnemy);
		stage.addActor(GameData.g7_particle);
		stage.addActor(GameData.g8_player);
		stage.addActor(GameData.g9_skyEffect);
		stage.addActor(GameData.g10_item);
		stage.addActor(GameData.g11_topSe);
		
		// Fixed-size pool arrays; dispose walks each one and releases the atlas of every non-null
		// slot.
		GameData.nodes_bullet=new Bullet[128];
		GameData.nodes_item=new Item[8];
		GameData.nodes_effect=new Effect[16];
		GameData.nodes_tail=new Tail[8];
		GameData.nodes_cloud=new Cloud[8];
		GameData.nodes_planet = new Planet[8];
		
		// 加载资源
		loadAudio();
		loadMap();
		script = new RunScript();
		// The script is loaded before loadRole, which keeps only role records whose names appear
		// in ScriptData.vRankRole.
		script.loadMapScript(GameData.gameRank);// 脚本
		
		loadPlayer();
		loadRole();
		loadBullet();
		loadBarrage();
		loadEffect();
		loadItem();
		
		// Script-placed enemies are created only after every template (roles, bullets, barrages,
		// effects, items) has been loaded.
		script.loadStageEnemy();// 以脚本控制的敌人
		
		// 加载ui
		ui_GamePause = new GamePause(this);
		// Scene effects are only created on displays at least 480 pixels wide; when null,
		// updateMapEffect, setMapEffect and dispose skip them.
		if (Gdx.graphics.getWidth() >= 480) {
			sceneEffect = new SceneEffect(this);	
		}
		sceneUI = new SceneUi(this);
		ui_store = new Store(this);
		ui_GameOver = new GameOver(this);
		ui_Countdown = new Countdown(this);
		ui_RankClear = new RankClear(this);
		// These overlays take the input on their own stages; Back reaches onBackPressed through them.
		ui_GamePause.stage.addListener(backKey);
		ui_GameOver.stage.addListener(backKey);
		ui_store.stage_store.addListener(backKey);
		ui_store.stage_buyitem.addListener(backKey);
		ui_store.stage_notenough.addListener(backKey);
		ui_store.stage_buyitemok.addListener(backKey);
		ui_store.buyGold.stage_gold.addListener(backKey);
		
		// 创建消息管理类
		messageManager = new MessageManager(GameData.STAGE_WIDTH, GameData.STAGE_HEIGHT, Config.isScreenAdaptType, this);
		
		// Graphics context bound to the stage's batch so sprite drawing shares it.
		GameData.context=new AndroidGdxGraphics();
		GameData.context.SetContext(stage.getBatch());
		
		System.gc();
		// Goes through setState rather than assigning state so the in-game ad toggle runs.
		setState(SCENE_GAME);
	}
	
	/** 加载地图资源 **/
	private void loadMap() {
		// Rank 0 reuses map 1; for example rank 3 loads map3.tmx from GameData.PATH_MAP.
		int mapIndex = GameData.gameRank > 0 ? GameData.gameRank : 1;
		FileHandle fileMap = Gdx.files.internal(GameData.PATH_MAP + "map"
				+ (mapIndex) + ".tmx");

		map = new TmxMapLoader().load(fileMap.path());
		tileMapRenderer = new OrthogonalTiledMapRenderer(map);
		MapProperties mapProperties = map.getProperties();
		// Map size in pixels is tile count times tile size; for example 20 tiles of 32 pixels give
		// a width of 640.
		int mapWidthUnits = mapProperties.get("width", Integer.class) * mapProperties.get("tilewidth", Integer.class);
		int mapHeightUnits = mapProperties.get("height", Integer.class) * mapProperties.get("tileheight", Integer.class);

		cam = new OrthographicCamera(GameData.STAGE_WIDTH, GameData.STAGE_HEIGHT);
		// The camera is centred horizontally on the map and starts Config.initIndex + 400 units
		// up; scrolling then stops once its centre reaches the map height minus 400.
		cam.position.set(mapWidthUnits / 2,
				Config.initIndex + 400, 0);
		mapHeight = mapHeightUnits - 400;
	}
	
	/** 加载玩家 **/
	private void loadPlayer() {
		// An existing player is kept and only re-added to the player group.
		if (player == null)
			player = new Player(GameData.RES_PLAYER,
					Tools.loadTextureAtlas(GameData.RES_PLAYER, "player.atlas"),
					"player");

		GameData.g8_player.addActor(player);
	}
	
	/** 加载敌人 **/
	private void loadRole() {
		// Reads role.bin: a count, then per role the sprite name, class type, sound name,
		// explosion effect id, hp, score, boss flag, a length-prefixed list of ints and a
		// rows-by-columns int table. Every record is read in full even when skipped, which keeps
		// the stream aligned for the next one.
		Enemy role;
		try {
			FileHandle fileRole = Gdx.files.internal(GameData.PATH_DATA+"role.bin");
			InputStream in = fileRole.read();
			DataInputStream is = new DataInputStream(in);
			
			int role_num=is.readInt();
			
			for (int i = 0; i < role_num; i++) {
				String aniFileName = is.readUTF();
				int classType = is.readInt();
				String sfxFileName = is.readUTF();
				int aniExplosionId = is.readInt();
				int hp = is.readInt();
				int score = is.readInt();
				boolean isBoss = is.readBoolean();
				int deadBullet[] = new int[is.readInt()];
				for (int j = 0; j < deadBullet.length; j++) {
					deadBullet[j] = is.readInt();
				}
				// Java evaluates the two dimension reads left to right, so the first int is the
				// row count and the second the column count; for example 3 and 2 are followed by
				// six ints.
				int shotPointData[][] = new int[is.readInt()][is.readInt()];
				for (int j = 0; j < shotPointData.length; j++) {
					for (int k = 0; k < shotPointData[j].length; k++) {
						shotPointData[j][k] = is.readInt();
					}
				}
				// A template is only built when the sprite name is listed for this rank; a
				// repeated name replaces the earlier entry in dataRole.
				for (int j = 0; j < ScriptData.vRankRole.size(); j++) {
					String key = ScriptData.vRankRole.elementAt(j);
					if (key.equals(aniFileName)) {
						role = produceEnemy1(classType, GameData.RES_ENEMY,
								Tools.loadTextureAtlas(GameData.RES_ENEMY,
										aniFileName + ".atlas"), aniFileName);
						role.sfxFileName = sfxFileName;
						role.aniExplosionId = (byte)aniExplosionId;
						role.hp = hp;
						role.score = score;
						role.isBoss = isBoss;
						role.deadBullet = deadBullet;
						role.shotPointData = shotPointData;
						GameData.dataRole.put(aniFileName,role);
					}
				}
			}
			is.close();
			in.close();
		} catch (IOException e) {
			// On a read error the templates already stored stay in dataRole and the rest are
			// missing.
			e.printStackTrace();
		}
	}
	
	/** 加载子弹 **/
	private void loadBullet() {
		try {
			TextureAtlas atlasBullet = Tools.loadTextureAtlas(
					GameData.RES_BULLET, "bullet.atlas");
			// The "tail" region from the bullet atlas is the image used by addParticle.
			tr_tail = atlasBullet.findRegion("tail");

			FileHandle fileBullet = Gdx.files.internal(GameData.PATH_DATA+"bullet.bin");
			InputStream in = fileBullet.read();
			DataInputStream is = new DataInputStream(in);
			
			// bullet.bin holds a count, then a sprite name, sound id and damage per bullet; the
			// array index is the file position.
			int bullet_num=is.readInt();
			GameData.dataBullet=new Bullet[bullet_num];
			for (int i = 0; i < GameData.dataBullet.length; i++) {
				String aniFileName = is.readUTF();
				String soundFileID = is.readUTF();
				int damage = is.readInt();

				GameData.dataBullet[i] = new Bullet(GameData.RES_BULLET,
						atlasBullet, aniFileName);
				GameData.dataBullet[i].soundFileID = soundFileID;
				GameData.dataBullet[i].damage = damage;
			}
			is.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/** 加载子弹发射数据 **/
	private void loadBarrage() {
		// Loaded only once: dispose does not clear dataBarrage, so later levels reuse the same
		// tables.
		if (GameData.dataBarrage == null) {
			try {
				FileHandle fileBarrage = Gdx.files.internal(GameData.PATH_DATA+"barrage.bin");
				InputStream in = fileBarrage.read();
				DataInputStream is = new DataInputStream(in);
				
				int barrageNum=is.readInt();
				
				GameData.dataBarrage=new BarrageData[barrageNum];
				for (int i = 0; i < barrageNum; i++) {
					// Each barrage is a rows-by-columns int table with the dimensions read row
					// count first.
					int[][] barrageData = new int[is.readInt()][is.readInt()];
					for (int j = 0; j < barrageData.length; j++) {
						for (int k = 0; k < barrageData[j].length; k++) {
							barrageData[j][k] = is.readInt();
						}
					}
					GameData.dataBarrage[i] = new BarrageData();
					GameData.dataBarrage[i].barrageData = barrageData;
				}
				is.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
		
	/** 加载特效 及 爆炸 **/
	private void loadEffect() {
		try {
			TextureAtlas atlasEffect = Tools.loadTextureAtlas(GameData.RES_EFFECT,
					"effect.atlas");
			
			FileHandle fileEffect = Gdx.files.internal(GameData.PATH_DATA+"effect.bin");
			InputStream in = fileEffect.read();
			DataInputStream is = new DataInputStream(in);

			int effectNum = is.readInt();
			GameData.dataEffect = new Effect[effectNum];
			for (int i = 0; i < GameData.dataEffect.length; i++) {
				String aniFileName = is.readUTF();
				String soundFileID = is.readUTF();
				GameData.dataEffect[i] = new Effect(GameData.RES_EFFECT,atlasEffect, aniFileName);
				GameData.dataEffect[i].soundFileID = soundFileID;
                // Type is set to the file position, so an effect id used by addEffect is an index
                // into dataEffect.
                GameData.dataEffect[i].type=(byte)i;
			}
			
			is.close();
			in.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Created even when the effect file failed to read, so useBomb always has an object to
		// place.
		nuclearBomb = new NuclearBomb();
	}
	
	private void loadItem() {
		try {
			TextureAtlas atlasItem = Tools.loadTextureAtlas(GameData.RES_ITEM,
					"item.atlas");
			FileHandle fileItem = Gdx.files.internal(GameData.PATH_DATA+"item.bin");
			InputStream in = fileItem.read();
			DataInputStream is = new DataInputStream(in);

			int itemNum = is.readInt();
			GameData.dataItem = new Item[itemNum];
			for (int i = 0; i < GameData.dataItem.length; i++) {
				String aniFileName = is.readUTF();
				String soundFileID = is.readUTF();
				// Unlike effects, the item type comes from the file, and addItem matches on it
				// rather than on the index.
				int type = is.readInt();
				GameData.dataItem[i] = new Item(GameData.RES_ITEM, atlasItem,
						aniFileName);
				GameData.dataItem[i].soundFileID = soundFileID;
				GameData.dataItem[i].type = type;
			}
			
			is.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void loadAudio() {
		// Skipped while the sound map is non-empty; dispose clears it, so the next level reloads
		// every sound.
		if(GameData.dataSfx.size()<=0){
			FileHandle file = Gdx.files.internal(GameData.PATH_DATA+"audio.bin");
			InputStream in = file.read();
			DataInputStream is = new DataInputStream(in);
			try {
				int audioNum = is.readInt();
				for (int i = 0; i < audioNum; i++) {
					String key = is.readUTF();
					// Keys are the file names under PATH_SFX, which is why the rest of the class
					// looks sounds up by names such as "player_hurt.ogg".
					GameData.dataSfx.put(key, Gdx.audio.newSound(Gdx.files.internal(GameData.PATH_SFX + key)));
				}
				is.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Any state other than SCENE_GAME increments the counter for that state; when a counter
	 * reaches its Config threshold an interstitial is requested and the counter restarts. For
	 * example with Config.iPassCount at 3, every third level clear requests one. Ad calls are
	 * skipped when no action resolver is set.
	 */
	public void setState(byte state) {
		// Gameplay turns the banner off; every other state turns it on after the counters below.
		if (state == SCENE_GAME) {
			if (Raiden.actionResolver != null) {
				Raiden.actionResolver.showAdmobAds(false);
			}
		} else {
			if (state == SCENE_RANKCLEAR) {
				iPassCount++;
				if (iPassCount == Config.iPassCount) {
					if (Raiden.actionResolver != null) {
						Raiden.actionResolver.showStAd("pass ad");	
					}
					iPassCount = 0;
				}
			}
			if (state == SCENE_GAMEOVER) {
				iFailCount++;
				if (iFailCount == Config.iFailCount) {
					if (Raiden.actionResolver != null) {
						Raiden.actionResolver.showStAd("fail ad");
					}
					iFailCount = 0;
				}
			}
			if (state == SCENE_GAMEPAUSE) {
				iPauseCount++;
				if (iPauseCount == Config.iPauseCount) {
					if (Raiden.actionResolver != null) {
						Raiden.actionResolver.showStAd("pause ad");
					}
					iPauseCount = 0;
				}
			}
			if (state == SCENE_ITEMSTORE) {
				iStoreCount++;
				if (iStoreCount == Config.iStoreCount) {
					if (Raiden.actionResolver != null) {
						Raiden.actionResolver.showStAd("store ad");
					}
					iStoreCount = 0;
				}
			}
			if (Raiden.actionResolver != null) {
				Raiden.actionResolver.showAdmobAds(true);
			}
		}
		// Assigned last, after the ad bookkeeping, so the state seen by update and render only
		// changes here.
		this.state = state;
	}
	
	/**
	 * Maps the role file's class type to an enemy subclass built from an atlas; any unlisted id,
	 * including 0, gives an EnemyCommon.
	 */
	private Enemy produceEnemy1(int classID, String path, TextureAtlas atlas,
			String spriteName) {
		Enemy enemy;
		switch (classID) {
		case Const.ENEMY_TYPE_TANK:
			enemy = new EnemyTank(path, atlas, spriteName);
			break;
		case Const.ENEMY_TYPE_BOSS1:
			enemy = new EnemyBoss1(path, atlas, spriteName);
			break;
		case Const.ENEMY_TYPE_BOSS2:
			enemy = new EnemyBoss2(path, atlas, spriteName);
			break;
		case Const.ENEMY_TYPE_BOSS3:
			enemy = new EnemyBoss3(path, atlas, spriteName);
			break;
		case Const.ENEMY_TYPE_BOSS4:
			enemy = new EnemyBoss4(path, atlas, spriteName);
			break;
		case Const.ENEMY_TYPE_BOSS5:
			enemy = new EnemyBoss5(path, atlas, spriteName);
			break;
		case Const.ENEMY_TYPE_BOSS6:
			enemy = new EnemyBoss6(path, atlas, spriteName);
			break;
		case Const.ENEMY_TYPE_BUNKER:
			enemy = new EnemyBunker(path, atlas, spriteName);
			break;
		case Const.ENEMY_TYPE_LARGESIZE:
			enemy = new EnemyLarge(path, atlas, spriteName);
			break;
		case Const.ENEMY_TYPE_TRAIN:
			enemy = new EnemyTrain(path, atlas, spriteName);
			break;
		case Const.ENEMY_TYPE_AUTO:
			enemy = new EnemyAuto(path, atlas, spriteName);
			break;
		case Const.ENEMY_TYPE_SHIP:
			enemy = new EnemyShip(path, atlas, spriteName);
			break;
		default:
			// 0
			enemy = new EnemyCommon(path, atlas, spriteName);
			break;
		}

		return enemy;
	}
	
	private Enemy produceEnemy(int classID, String path, TextureAtlas atlas, String spriteName) {
		Enemy enemy;
		switch (classID) {
		case Const.ENEMY_TYPE_TANK:
			enemy = new EnemyTank(path, GameData.getTexture(GameData.RES_ENEMY+spriteName + ".bin") ,
					0, 92, 156, 290, spriteName);
			break;
		case Const.ENEMY_TYPE_BOSS1:
			enemy = new EnemyBoss1(path, GameData.getTexture(GameData.RES_ENEMY+ spriteName + ".bin"), 0, 0,
					438, 652, spriteName);
			break;
		case Const.ENEMY_TYPE_BOSS2:
			enemy = new EnemyBoss2(path, GameData.getTexture(GameData.RES_ENEMY+ spriteName + ".bin"), 0, 350,
					904, 613, spriteName);
			break;
		case Const.ENEMY_TYPE_BOSS3:
			enemy = new EnemyBoss3(path, GameData.getTexture(GameData.RES_ENEMY+ spriteName + ".bin"), 0, 0,
					1136, 1040, spriteName);
			break;
		case Const.ENEMY_TYPE_BOSS4:
			enemy = new EnemyBoss4(path, GameData.getTexture(GameData.RES_ENEMY+ spriteName + ".bin"), 0, 0,
					973, 905, spriteName);
			break;
		case Const.ENEMY_TYPE_BOSS5:
			enemy = new EnemyBoss5(path, GameData.getTexture(GameData.RES_ENEMY+ spriteName + ".bin"), 0, 288,
					881, 706, spriteName);
			break;
		case Const.ENEMY_TYPE_BOSS6:
			enemy = new EnemyBoss6(path, GameData.getTexture(GameData.RES_ENEMY+ spriteName + ".bin"), 0, 0,
					790, 625, spriteName);
			break;
		case Const.ENEMY_TYPE_BUNKER:
			enemy = new EnemyBunker(path, GameData.getTexture(GameData.RES_ENEMY+ spriteName + ".bin"), 0, 46,
					69, 187, spriteName);
			break;
		case Const.ENEMY_TYPE_LARGESIZE:
			int largeWidth = 0;
			int largeHeight = 0;
			if (spriteName == "plane-large01") {
				largeWidth = 375;
				largeHeight = 327;
			} else if (spriteName == "plane-large02") {
				largeWidth = 398;
				largeHeight = 326;
			} else if (spriteName == "plane-large03") {
				largeWidth = 347;
				largeHeight = 325;
			} else if (spriteName == "plane-large04") {
				largeWidth = 318;
				largeHeight = 467;
			}
			enemy = new EnemyLarge(path,GameData.getTexture(GameData.RES_ENEMY+ spriteName + ".bin"), 0, 0, largeWidth,
					largeHeight, spriteName);
			break;
		case Const.ENEMY_TYPE_TRAIN:
			enemy = new EnemyTrain(path, GameData.getTexture(GameData.RES_ENEMY+ spriteName + ".bin"), 0, 0,
					382, 190, spriteName);
			break;
		case Const.ENEMY_TYPE_AUTO:
			enemy = new EnemyAuto(path, GameData.getTexture(GameData.RES_ENEMY+ spriteName + ".bin"), 0, 0, 158,
					284, spriteName);
			break;
		case Const.ENEMY_TYPE_SHIP:
			int shipWidth = 0;
			int shipHeight = 0;
			if (spriteName == "ground-ship01") {
				shipWidth = 548;
				shipHeight = 684;
			} else if (spriteName == "ground-ship02") {
				shipWidth = 645;
				shipHeight = 765;
			}
			enemy = new EnemyShip(path,GameData.getTexture(GameData.RES_ENEMY+ spriteName + ".bin"), 0, 0, shipWidth,
					shipHeight, spriteName);
			break;
		default:// 0
			int width = 0;
			int height = 0;
			if (spriteName == "plane-small01") {
				width = 126;
				height = 393;
			} else if (spriteName == "plane-small02") {
				width = 174;
				height = 267;
			} else if (spriteName == "plane-small03") {
				width = 174;
				height = 280;
			} else if (spriteName == "plane-small04") {
				width = 186;
				height = 144;
			} else if (spriteName == "plane-small05") {
				width = 0;
				height = 0;
			} else if (spriteName == "plane-small06") {
				width = 145;
				height = 284;
			} else if (spriteName == "plane-small07") {
				width = 100;
				height = 248;
			} else if (spriteName == "plane-medium01") {
				width = 273;
				height = 325;
			} else if (spriteName == "plane-medium02") {
				width = 203;
				height = 352;
			} else if (spriteName == "plane-medium03") {
				width = 280;
				height = 300;
			} else if (spriteName == "plane-medium04") {
				width = 190;
				height = 364;
			} else if (spriteName == "plane-medium05") {
				width = 196;
				height = 394;
			} else if (spriteName == "plane-medium06") {
				width = 220;
				height = 308;
			} else if (spriteName == "plane-medium07") {
				width = 280;
				height = 310;
			}
			if (width != 0 && height != 0) {
				enemy = new EnemyCommon(path,GameData.getTexture(GameData.RES_ENEMY
						+ spriteName + ".bin"), 0, 0, width, height, spriteName);
			} else {
				enemy = new EnemyCommon(path, atlas, spriteName);
			}
			break;
		}
		return enemy;
	}
	
	@Override
	public void update(float delta) {
		
		// Only gameplay and the level-clear screen update; every other state leaves the world
		// frozen while its overlay takes input.
		switch (state) {
		case SCENE_GAME:
			// Runs even while isPause is set, so death and boss-exit handling keeps going.
			checkGame();
			if (!isPause) {
				scrollMap();
				checkCollides();

				updatePlayer();
				updateEnemy();

				updateBullet();
				updateParticle();
				updateItem();

				updateEffect();
				updateMapEffect();

				// A double tap fires the nuclear bomb, except in teaching mode.
				if (!GameData.isTeaching && isDoubleTouch()) {
					useBomb();
				}
				shakeScreen();
				slowMotion();
				checkAchievement(false);
			}
			break;
		case SCENE_RANKCLEAR:
			ui_RankClear.update();
			break;
		}
	}
	
	/**
	 * accTime counts frames left at the boosted scroll speed; speedupIndex counts frames between
	 * each one-step slowdown.
	 */
	private int accTime;// 速度归0期间
	private int speedupIndex;

	/** 地图滚屏 **/
	private void scrollMap() {
		// The whole tick, including script commands and gameIndex, is skipped on slowed frames, so
		// the level timeline slows down with the enemies.
		if (!isSlowMotion(SLOW_MULTIPLE)) {
			script.doCommand(this);
			if (isScroll) {
				// After setMapSpeedUp(30, 4) the speed stays at 4 for 30 frames, then drops by 1
				// every 13 frames (speedupIndex counts 0 to 12 first) until it reaches 1.
				if (accTime > 0) {
					accTime--;
				} else if (scrollSpeedY > 1) {
					if (speedupIndex < 12) {
						speedupIndex++;
					} else {
						speedupIndex = 0;
						scrollSpeedY--;
					}
				}
				// The camera stops at mapHeight while the script and gameIndex keep running.
				if (cam.position.y < mapHeight) {
					cam.position.y += scrollSpeedY;
					
				}
			}
			cam.update();
			gameIndex++;
		}
	}
	
	/**
	 * Handles the two ways a level ends: the boss falling and the player's hp reaching 0.
	 */
	private void checkGame() {
		if (isBossDown) {
			player.setFire(false);
			// The player stops firing at once but keeps control for 120 frames; from frame 121
			// control is removed and the ship moves up 30 units per frame until it is 50 above the
			// stage top.
			if (++clearDelay > 120) {
				player.setMoveControl(false);
				// Exactly one frame equals 121, so the clear music starts and enemy sounds stop
				// only once.
				if (clearDelay == 121) {
					Media.loadMusic("rankClear.ogg");
					Media.playMusic(false);
					stopEnemySound();
				}
				// 判断是否为站立定点
				if (player.getActionIndex() != 0) {
					player.SetActionFromIndex(0);
				}

				player.setY(player.getY() + 30);// 向上移出屏幕
				
				if (player.getY() > stage.getHeight() + 50) {
					ui_RankClear.RankClearInit();// 初始化“通关成功”界面
					setState(SCENE_RANKCLEAR);
					Gdx.input.setInputProcessor(this.ui_RankClear.stage);
				}
			}
		} else if (player.hp <= 0) {
			// Runs every frame while hp is 0 or below; with lives left newPlayer starts a new ship
			// and the power level drops by one, never below 0.
			player.life -= 1;
			if (player.life > 0) {
				player.newPlayer(false);
				GameData.powerLevel=GameData.powerLevel>0?GameData.powerLevel-1:0;
			} else {
				// Pins the lives at 0 because this branch repeats each frame until the 100-frame
				// delay ends.
				player.life = 0.0F;
				if (++clearDelay > 100) {
					// Fee types 2 and 3 offer the revive countdown; every other type goes straight
					// to game over. The overlay's stage takes the input.
					switch (Config.feeType) {
					case 2:
					case 3:
						ui_Countdown.countInit();
						setState(SCENE_COUNTDOWN);

						Gdx.input.setInputProcessor(ui_Countdown.stage_countdown);
						break;
					default:
						ui_GameOver.gameOverInit();
						setState(SCENE_GAMEOVER);
						Gdx.input.setInputProcessor(ui_GameOver.stage);
						break;

					}
				}
			}
		}

		checkGameActivation();
	}
	
	/**
	 * gameIndex must equal the configured value exactly, so the overlay opens on that one tick of
	 * the configured rank.
	 */
	private void checkGameActivation() {
		if (ui_Activation != null
				&& GameData.gameRank == Config.gameActivating[0]
				&& gameIndex == Config.gameActivating[1]) {
			setState(SCENE_ACTIVATION);
			Gdx.input.setInputProcessor(ui_Activation.stage_instructions);
		}
	}
	
	/**
	 * Called with true once from bossDown to award the end-of-level achievements, and with false
	 * every unpaused frame for score, combo and high-score checks. Nothing is awarded in teaching
	 * mode.
	 */
	private void checkAchievement(boolean isEndCheck) {
		if (!GameData.isTeaching) {
			if (isEndCheck) {
				if (!GameRecord.readAch(2)) {// 过一关！
					GameRecord.saveAch(2, true);
					messageManager.addMessageRight("msg-ach2");
				}
				if (!GameRecord.readAch(4)) {// 加满战斗
					if (player.life >= GameData.maxLife
							&& player.hp >= GameData.maxHp) {
						GameRecord.saveAch(4, true);
						messageManager.addMessageRight("msg-ach4");
					}
				}
				if (!GameRecord.readAch(5)) {// 不用大招
					if (!isUseSkill) {
						GameRecord.saveAch(5, true);
						messageManager.addMessageRight("msg-ach5");
					}
				}
				if (!GameRecord.readAch(6)) {// kill 'em all
					if (killedEnemyNumber == totalEnemyNumber) {
						GameRecord.saveAch(6, true);
						messageManager.addMessageRight("msg-ach6");
					}
				}
				if (!GameRecord.readAch(9)) {// 限时45秒
					// bossDownTime holds elapsed milliseconds by now and integer division drops
					// the remainder; for example 45900 ms gives 45 and still qualifies.
					if (bossDownTime / 1000 <= 45) {
						GameRecord.saveAch(9, true);
						messageManager.addMessageRight("msg-ach9");
					}
				}
				if (!GameRecord.readAch(10)) {// 一路向前
					if (GameData.gameRank + 1 > GameData.maxRank) {
						GameRecord.saveAch(10, true);
						messageManager.addMessageRight("msg-ach10");
					}
				}
				if (!GameRecord.readAch(11)) {// 无损棒
					if (GameData.gameRank + 1 > GameData.maxRank
							&& player.life >= GameData.maxLife) {
						GameRecord.saveAch(11, true);
						messageManager.addMessageRight("msg-ach11");
					}
				}
				if (!GameRecord.readAch(12)) {// 无坚不摧
					if (player.life >= GameData.maxLife) {
						GameRecord.saveAch(12, true);
						messageManager.addMessageRight("msg-ach12");
					}
				}
			} else {
				// The score ranges do not overlap, so only the tier the score is in can be
				// awarded; a score first checked at 25000 earns achievement 3 but not 1.
				if (gameScore >= ACH_SCORE1 && gameScore < ACH_SCORE2) {
					if (!GameRecord.readAch(1)) {// 小试牛刀
						GameRecord.saveAch(1, true);
						messageManager.addMessageRight("msg-ach1");
					}
				} else if (gameScore >= ACH_SCORE2 && gameScore < ACH_SCORE3) {
					if (!GameRecord.readAch(3)) {// 纵横天际
						GameRecord.saveAch(3, true);
						messageManager.addMessageRight("msg-ach3");
					}
				} else if (gameScore >= ACH_SCORE3) {
					if (!GameRecord.readAch(7)) {// 战争艺术家
						messageManager.addMessageRight("msg-ach7");
						GameRecord.saveAch(7, true);
					}
				}
				if (combo >= 1000) {
					if (!GameRecord.readAch(8)) {// 连击就是王道
						messageManager.addMessageRight("msg-ach8");
						GameRecord.saveAch(8, true);
					}
				}
				// 新的历史最高分
				if (!isNewHighScore && GameRecord.readHighScore() != 0) {
					if (gameScore > GameRecord.readHighScore()) {// 新的历史最高分
						isNewHighScore = true;
						messageManager.addMessageRight("msg-newScore");
						GameRecord.saveHighScore(gameScore);
					}
				}
			}
		}
	}
	
	private void updatePlayer() {
		// During slow motion the player updates every second frame, faster than the one-in-five
		// rate of enemies and their bullets.
		if (!isSlowMotion(2)) {
			player.update();
		}
		if (isPlayerCollides) {
			if (collidesIndex < 10) {
				collidesIndex++;
			} else {
				isPlayerCollides = false;
				collidesIndex = 0;
			}
		}
	}
	
	/** 更新敌人 **/
	private void updateEnemy() {

		// Forward loop over a group that shrinks: after removing an actor i is stepped back so the
		// next one, which moved into slot i, is not skipped.
		for (int i = 0; i < GameData.g1_groundEnemy.getChildren().size; i++) {
			final Enemy enemy = (Enemy) GameData.g1_groundEnemy.getChildren()
					.get(i);
			if (!isSlowMotion(SLOW_MULTIPLE)) {
				enemy.update(this);
			}
			// Invisible enemies get dead() before removal; this loop repeats for the ground, two
			// middle and sky groups.
			if (!enemy.IsVisible()) {
				enemy.dead();
				GameData.g1_groundEnemy.removeActor(enemy);
				i--;
			}
		}

		for (int i = 0; i < GameData.g2_midGround.getChildren().size; i++) {
			final Enemy enemy = (Enemy) GameData.g2_midGround.getChildren()
					.get(i);
			if (!isSlowMotion(SLOW_MULTIPLE)) {
				enemy.update(this);
			}
			if (!enemy.IsVisible()) {
				enemy.dead();
				GameData.g2_midGround.removeActor(enemy);
				i--;
			}
		}

		for (int i = 0; i < GameData.g3_midEnemy.getChildren().size; i++) {
			final Enemy enemy = (Enemy) GameData.g3_midEnemy.getChildren()
					.get(i);
			if (!isSlowMotion(SLOW_MULTIPLE)) {
				enemy.update(this);
			}
			if (!enemy.IsVisible()) {
				enemy.dead();
				GameData.g3_midEnemy.removeActor(enemy);
				i--;
			}
		}
		
		for (int i = 0; i < GameData.g5_skyEnemy.getChildren().size; i++) {
			final Enemy enemy = (Enemy) GameData.g5_skyEnemy.getChildren().get(i);
			if (!isSlowMotion(SLOW_MULTIPLE)) {
				enemy.update(this);
			}
			if (!enemy.IsVisible()) {
				enemy.dead();
				GameData.g5_skyEnemy.removeActor(enemy);
				i--;
			}
		}

	}
	
	private void updateBullet() {
		// 自己
		boolean isLaserC = false;
		int laserIndex = 0;
		// Walks backwards so removing a child does not shift the ones still to visit.
		for (int i = GameData.g6_bulletPlayer.getChildren().size - 1; i >= 0; i--) {
			final Bullet bullet = (Bullet) GameData.g6_bulletPlayer
					.getChildren().get(i);
			if (!isSlowMotion(2)) {
				// Laser segments (moveType -3) are numbered in walk order; once one invisible
				// segment is met, every later segment in the walk is hidden too.
				if (bullet.moveType == -3) {
					if (isLaserC) {
						bullet.SetVisible(false);
					} else if (!bullet.IsVisible()) {
						isLaserC = true;
					}
					bullet.laserIndex = laserIndex++;
				}
				bullet.update(this);
			}
			if (!bullet.IsVisible()) {
				GameData.g6_bulletPlayer.removeActor(bullet);
			}
		}

		// 敌人
		for (int i = GameData.g6_bulletEnemy.getChildren().size - 1; i >= 0; i--) {
			final Bullet bullet = (Bullet) GameData.g6_bulletEnemy
					.getChildren().get(i);
			if (!isSlowMotion(SLOW_MULTIPLE)) {
				bullet.update(this);
			}
			if (!bullet.IsVisible()) {
				GameData.g6_bulletEnemy.removeActor(bullet);
			}
		}
	}
	
	/**
	 * Tails are not updated here, only removed once invisible.
	 */
	private void updateParticle() {
		for (int i = 0; i < GameData.g7_particle.getChildren().size; i++) {
			final Tail tail = (Tail) GameData.g7_particle.getChildren().get(i);
			if (!tail.IsVisible()) {
				GameData.g7_particle.removeActor(tail);
				i--;
			}
		}
	}
	
	private void updateItem() {
		for (int i = 0; i < GameData.g10_item.getChildren().size; i++) {
			final Item item = (Item) GameData.g10_item.getChildren().get(i);
			if (!isSlowMotion(SLOW_MULTIPLE)) {
				item.update(this);
			}
			if (!item.IsVisible()) {
				GameData.g10_item.removeActor(item);
				i--;
			}
		}
	}

	private void updateEffect() {
		for (int i = 0; i < GameData.g9_skyEffect.getChildren().size; i++) {
			final Effect effect = (Effect) GameData.g9_skyEffect.getChildren()
					.get(i);
			if (!isSlowMotion(SLOW_MULTIPLE)) {
				effect.Update();
			}
			if (!effect.IsVisible()) {
				GameData.g9_skyEffect.removeActor(effect);
				i--;
			}
		}
	}
	
	/** 更新场景特效 **/
	private void updateMapEffect() {
		if (!isSlowMotion(SLOW_MULTIPLE)) {
			if (sceneEffect != null) {

				sceneEffect.update();
			}
		}
	}

	@Override
	public void render(float delta) {		
		// The tile map is drawn first, then the HUD, messages and, outside gameplay, the overlay
		// for the current state.
		tileMapRenderer.setView(cam);
		tileMapRenderer.render();
		sceneUI.render();
		messageManager.render();
		switch (state) {
		case SCENE_GAMEPAUSE:
			ui_GamePause.render();
			break;
		case SCENE_GAMEOVER:
			ui_GameOver.render();
			break;
		case SCENE_RANKCLEAR:
			ui_RankClear.render();
			break;
		case SCENE_ACTIVATION:
			ui_Activation.render();
			break;
		case SCENE_COUNTDOWN:
			ui_Countdown.render();
			break;
		case SCENE_ITEMSTORE:
			ui_store.render();			
		}
	}
	
	
	
	public void addEnemy(Enemy enemy) {
		// Adding a boss stores the start time that bossDown turns into elapsed time.
		if (enemy.isBoss) {
			bossDownTime = System.currentTimeMillis();
		}
		// The enemy's level picks its render and collision group; a level not listed adds nothing
		// to any group but still counts below.
		switch (enemy.level) {
		case Const.LEVEL_GROUND:
			GameData.g1_groundEnemy.addActor(enemy);
			break;
		case Const.LEVEL_MIDDLE1:
			GameData.g2_midGround.addActor(enemy);
			break;
		case Const.LEVEL_MIDDLE2:
			GameData.g3_midEnemy.addActor(enemy);
			break;		
		case Const.LEVEL_SKY:
			GameData.g5_skyEnemy.addActor(enemy);
			break;
		}
		if (enemy.hp > 0) {
			totalEnemyNumber++;
		}
	}
	
	/**
	 * Every listed level puts the effect in the sky effect group; an unlisted level adds none, yet
	 * the sound below still plays.
	 */
	private void addEffect(int id, float x, float y, int level) {

		switch (level) {
		case Const.LEVEL_GROUND:
		case Const.LEVEL_MIDDLE1:
		case Const.LEVEL_MIDDLE2:
			GameData.g9_skyEffect.addActor(Effect.newObject(id, x, y));
			break;
		case Const.LEVEL_SKY:
			GameData.g9_skyEffect.addActor(Effect.newObject(id, x, y));
			break;
		}
		// id indexes dataEffect, so it must be below the number of entries in effect.bin.
		Media.playSound(GameData.dataSfx.get(GameData.dataEffect[id].soundFileID));
	}
	
	private void addItem(int type, float x, float y) {
		// Every item template with a matching type is spawned at the point, so two entries of one
		// type give two items.
		for (int i = 0; i < GameData.dataItem.length; i++) {
			if (GameData.dataItem[i].type == type) {
				GameData.g10_item.addActor(Item.newObject(i, x, y));
			}
		}
	}

	public void addParticle(float x, float y) {
		if(Config.isOpenParticle){
			GameData.g7_particle.addActor(Tail.newObject(tr_tail, x, y));
		}
	}
	
	
	
	/**
	 * Holds the time the boss was added until bossDown replaces it with the milliseconds it took
	 * to kill.
	 */
	public long bossDownTime;// boss击伤时间
	
	/**
	 * Needs a bomb available and a visible player that can fire and move, which excludes the
	 * boss-exit sequence. Damage reaches the sky, second middle and ground groups, then both
	 * bullet groups are emptied.
	 */
	public void useBomb() {
		if(player.isUseBomb()){
			if (player.IsVisible() && player.isFire && player.isMoveControl) {
				isUseSkill = true;
				Media.playSound(GameData.dataSfx.get("useskill_bomb.ogg"));

				player.useUseBomb();
				nuclearBomb.setX(player.getX());// 调整核弹的位置
				nuclearBomb.setY(player.getY());
				nuclearBomb.init();
				GameData.g8_player.addActor(nuclearBomb);

				setShakeScreen(6, 10);

				Enemy enemy;
				for (int i = 0; i < GameData.g5_skyEnemy.getChildren().size; i++) {
					enemy = (Enemy) GameData.g5_skyEnemy.getChildren().get(i);
					bombToEnemy(enemy);
				}
				for (int i = 0; i < GameData.g3_midEnemy.getChildren().size; i++) {
					enemy = (Enemy) GameData.g3_midEnemy.getChildren().get(i);
					bombToEnemy(enemy);
				}
				for (int i = 0; i < GameData.g1_groundEnemy.getChildren().size; i++) {
					enemy = (Enemy) GameData.g1_groundEnemy.getChildren()
							.get(i);
					bombToEnemy(enemy);
				}
				GameData.g6_bulletPlayer.clear();
				GameData.g6_bulletEnemy.clear();
			}
		}
	}
	
	/**
	 * Hides every enemy bullet and drops an auto-score item at its place, each worth 10 points
	 * when picked up; the hidden bullets are removed on the next updateBullet.
	 */
	public void useScoreBomb() {
		if (player.isUseScoreBomb()) {
			if (player.IsVisible() && player.isFire && player.isMoveControl) {
				isUseSkill = true;

				player.useUseScoreBomb();

				addEffect(Const.EFFECT_PLAYER_SCOREBOMB, player.getX() -1, player.getY() + 40, Const.LEVEL_SKY);
				Media.playSound(GameData.dataSfx.get("useskill_absorb_bullets.ogg"));

				// 敌方子弹全部转为得分道具
				for (int i = 0; i < GameData.g6_bulletEnemy.getChildren().size; i++) {
					Bullet bullet = (Bullet) GameData.g6_bulletEnemy
							.getChildren().get(i);
					bullet.SetVisible(false);
					addItem(Const.ITEM_SCORE_AUTO, bullet.getX(), bullet.getY());
				}
			}
		}
	}

	public void useTimeWarp() {
		if (player.isUseTimeBomb()) {
			// Refused while slow motion is already running, so time warps do not stack; one lasts
			// SLOW_TIME frames.
			if (player.IsVisible() && player.isFire && player.isMoveControl && !isSlowMotion) {
				isUseSkill = true;
				Media.playSound(GameData.dataSfx.get("useskill_timewarp.ogg"));
				this.player.useUseTimeBomb();
				setSlowMotion(SLOW_TIME);
			}
		}
	}

	public void useShield() {
		// Shields held by the player and bought ones in Props are counted together.
		if (player.IsVisible() && player.shieldNum + Props.shieldNum > 0) {
			isUseSkill = true;
			player.useShield();
		}
	}
	
	private void bombToEnemy(Enemy enemy) {
		// Skips enemies already dead or without hp; for example hp 50 and bombPower 80 leave -30
		// and the enemy dies with score, item and explosion.
		if (enemy.IsVisible() && !enemy.isDead && enemy.hp > 0) {
			enemy.hp -= GameData.bombPower;
			if (enemy.hp <= 0) {
				addEffect(enemy.aniExplosionId , enemy.getX(), enemy.getY(), enemy.level);
				addItem(enemy.itemFallType, enemy.getX(), enemy.getY());
				enemy.setDead();
				killedEnemyNumber++;
				gameScore += enemy.score;
				if (enemy.isBoss) {
					bossDown();
				}
			}

		}
	}
	
	/**
	 * Returns true only on the frame of a valid second tap. A first tap is only accepted when |y -
	 * stage height| is below stage height - boardHeight, which for y between 0 and the stage
	 * height means y greater than boardHeight.
	 */
	private boolean isDoubleTouch() {
		if (isWaitDouble) {
			// For example a first tap at (200, 500) and a second at (250, 540) 300 ms later is a
			// double tap; after 400 ms the pending tap is dropped.
			if (System.currentTimeMillis() - touchTime < DOUBLE_CLICK_TIME) {
				if (Gdx.input.justTouched()) {
					if (Math.abs(Gdx.input.getX() - pointer[0]) < CLICK_RECT
							&& Math.abs(Gdx.input.getY() - pointer[1]) < CLICK_RECT) {
						isWaitDouble = false;
						return true;
					}
				}
			} else {
				isWaitDouble = false;
			}
		} else {
			if (Gdx.input.justTouched()) {
				if (Math.abs(Gdx.input.getY() - stage.getHeight()) < (stage
						.getHeight() - GameData.boardHeight)) {
					pointer[0] = Gdx.input.getX();
					pointer[1] = Gdx.input.getY();
					touchTime = System.currentTimeMillis();
					isWaitDouble = true;
				}
			}
		}
		return false;
	}
	
	private void checkCollides() {	
		// Counts frames since the last hit; collidesBulletEnemy sets it back to 0 and comboCount()
		// at the end breaks the combo after more than 10 frames.
		comboCount++;
		isCombo = false;
		
		// 子弹碰撞敌人
		for (int i = 0; i < GameData.g6_bulletPlayer.getChildren().size; i++) {
			Bullet bullet = (Bullet) GameData.g6_bulletPlayer.getChildren()
					.get(i);
			for (int j = 0; j < GameData.g5_skyEnemy.getChildren().size; j++) {
				Enemy enemy = (Enemy) GameData.g5_skyEnemy.getChildren().get(j);
				collidesBulletEnemy(bullet, enemy);
			}
			for (int j = 0; j < GameData.g3_midEnemy.getChildren().size; j++) {
				Enemy enemy = (Enemy) GameData.g3_midEnemy.getChildren().get(j);
				collidesBulletEnemy(bullet, enemy);
			}
			for (int j = 0; j < GameData.g1_groundEnemy.getChildren().size; j++) {
				Enemy enemy = (Enemy) GameData.g1_groundEnemy.getChildren()
						.get(j);
				collidesBulletEnemy(bullet, enemy);
			}
		}

		// 子弹碰撞玩家
		for (int i = 0; i < GameData.g6_bulletEnemy.getChildren().size; i++) {
			Bullet bullet = (Bullet) GameData.g6_bulletEnemy.getChildren()
					.get(i);
			if (!isBossDown && player.IsVisible()) {
				collidesBulletPlayer(bullet);
			}
		}

		// 敌人碰撞玩家
		if (!isBossDown && !player.isUseShield && player.IsVisible()) {
			for (int j = 0; j < GameData.g5_skyEnemy.getChildren().size; j++) {
				Enemy enemy = (Enemy) GameData.g5_skyEnemy.getChildren().get(j);
				collidesPlayerEnemy(enemy);
			}
		}

		if (player.IsVisible()) {
			// 碰撞物品
			for (int i = 0; i < GameData.g10_item.getChildren().size; i++) {
				Item item = (Item) GameData.g10_item.getChildren().get(i);
				collidesPlayerItem(item);
			}
		}
		comboCount();
	}
	
	/** 玩家碰撞物品 **/
	private void collidesPlayerItem(Item item) {
		// The auto-score pickup sound is throttled to once per 100 ms; other item sounds always
		// play.
		if (player.CollideWithFrame(item)) {
			item.SetVisible(false);
			if (item.type == Const.ITEM_SCORE_AUTO) {
				if (System.currentTimeMillis() - startPlay > 100) {
					Media.playSound(GameData.dataSfx.get(item.soundFileID));
					startPlay = System.currentTimeMillis();
				}
			} else {
				Media.playSound(GameData.dataSfx.get(item.soundFileID));
			}

			switch (item.type) {
			case Const.ITEM_POWER:
				// Picking up the weapon already in use raises the power level; a different one
				// switches the weapon and keeps the level.
				if (player.bulletType == item.powerType) {
					GameData.powerLevel++;
					this.messageManager.addMessage("msg-powerup",
							player.getX(), player.getY(), false, true);
				} else {
					player.bulletType = item.powerType;
				}
				break;
			case Const.ITEM_BOMB:
				NumberFont numBombNum = (NumberFont) this.sceneUI.stage
						.getRoot().findActor("numBombNum");
				// The HUD counter only starts its pulse when not already scaled, so rapid pickups
				// do not stack animations.
				if (numBombNum != null && numBombNum.getScaleX() == 1
						&& numBombNum.getScaleY() == 1) {
					numBombNum.addAction(Actions.sequence(
							Actions.scaleTo(1.8F, 1.8F, 0.4F),
							Actions.scaleTo(1, 1, 0.4F)));
				}
				player.bombNum++;
				break;
			case Const.ITEM_TIME_BOMB:

				NumberFont numTimeBombNum = (NumberFont) this.sceneUI.stage
						.getRoot().findActor("numTimeBombNum");
				if (numTimeBombNum != null && numTimeBombNum.getScaleX() == 1
						&& numTimeBombNum.getScaleY() == 1) {
					numTimeBombNum.addAction(Actions.sequence(
							Actions.scaleTo(1.8F, 1.8F, 0.4F),
							Actions.scaleTo(1, 1, 0.4F)));
				}
				player.bombTimeNum++;
				break;
			case Const.ITEM_SCORE_BOMB:

				NumberFont numScoreBombNum = (NumberFont) this.sceneUI.stage
						.getRoot().findActor("numScoreBombNum");
				if (numScoreBombNum != null
						&& numScoreBombNum.getScaleX() == 1
						&& numScoreBombNum.getScaleY() == 1) {
					numScoreBombNum.addAction(Actions.sequence(
							Actions.scaleTo(1.8F, 1.8F, 0.4F),
							Actions.scaleTo(1, 1, 0.4F)));
				}
				player.bombScoreNum++;
				break;
			case Const.ITEM_SHIELD:
				NumberFont numShieldNum = (NumberFont) this.sceneUI.stage
						.getRoot().findActor("numShieldNum");
				if (numShieldNum != null && numShieldNum.getScaleX() == 1
						&& numShieldNum.getScaleY() == 1) {
					numShieldNum.addAction(Actions.sequence(
							Actions.scaleTo(1.8F, 1.8F, 0.4F),
							Actions.scaleTo(1, 1, 0.4F)));
				}
				player.shieldNum++;
				break;
			case Const.ITEM_MISSILE:
				player.isUseMissile = true;
				break;
			case Const.ITEM_SCORE_GETLARGE:
				int getScore2 = 200;
				gameScore += getScore2;
				this.messageManager.addMessage("num02", getScore2,
						player.getX(), player.getY(), false, true);
				break;
			case Const.ITEM_SCORE_GETSMALL:
				int getScore1 = 100;
				gameScore += getScore1;
				this.messageManager.addMessage("num02", getScore1,
						player.getX(), player.getY(), false, true);
				break;
			case Const.ITEM_SCORE_AUTO:
				gameScore += 10;
				break;
			}
		}
	}
	
	/** 玩家碰撞敌人 **/
	private void collidesPlayerEnemy(Enemy enemy) {
		// Ramming is instant death: hp goes to 0 and checkGame handles the life loss next frame.
		if (enemy.level == Const.LEVEL_SKY) {// 碰撞空中敌人
			if (player.CollideWithFrame(enemy)) {
				setShakeScreen(6, 10);
				addEffect(Const.EFFECT_PLAYER_BLAST, player.getX(), player.getY(), enemy.level);
				player.SetVisible(false);
				player.hp = 0;
				Tools.vibrate(300);
			}
		}
	}
	
	/** 敌人子弹碰撞玩家 **/
	private void collidesBulletPlayer(Bullet bullet) {
		if (bullet.CollideWithFrame(player)) {
			// With the shield up no damage is taken but the bullet is still removed below.
			if (!player.isUseShield) {
				// Damage is only applied outside the short window after the last hit, but the hurt
				// sound and vibration play on every hit while hp is above 0.
				if (!isPlayerCollides) {
					player.hp -= bullet.damage;
					// 减血
					if (player.hp < 0)
						player.hp = 0;
					isPlayerCollides = true;
				}
				if (player.hp > 0) {
					Media.playSound(GameData.dataSfx.get("player_hurt.ogg"));
					Tools.vibrate(50);
				} else {
					addEffect(Const.EFFECT_PLAYER_BLAST, player.getX(), player.getY(), Const.LEVEL_SKY);
					player.SetVisible(false);// 玩家消失
					setShakeScreen(6, 10);// 屏幕震动
					Tools.vibrate(1000);
				}
			}
			bullet.SetVisible(false);// 子弹销毁
		}
	}
	
	/** 子弹碰撞敌人 **/
	private void collidesBulletEnemy(Bullet bullet, Enemy enemy) {
		// Only enemies whose y lies between 0 and 710 can be hit.
		if (enemy.getY() > 0 && enemy.getY() < 710
				&& enemy.IsVisible() && !enemy.isDead
				&& bullet.CollideWithFrame(enemy)) {
			enemy.hp -= bullet.damage;
			if (enemy.hp <= 0) {
				addEffect(enemy.aniExplosionId, enemy.getX(), enemy.getY(), enemy.level);
				enemy.setDead();
				killedEnemyNumber++;
				gameScore += enemy.score;
				addItem(enemy.itemFallType, enemy.getX(), enemy.getY());
				if (enemy.isBoss) {
					bossDown();// boss死亡后的设置
				}
			} else {
				// Player bullets with moveType -2 always spark with EFFECT_SPARKS1; other hits
				// pick the spark from the player's current weapon type.
				if (bullet.factionType == GameData.BULLET_PLAYER
						&& bullet.moveType == -2) {
					addEffect(Const.EFFECT_SPARKS1, bullet.getX(), bullet.getY(), enemy.level);// 激光命中效果
				} else {
					switch (player.bulletType) {
					case GameData.FIRE_NORMAL:
						addEffect(Const.EFFECT_SPARKS1, bullet.getX(), bullet.getY(), enemy.level);// 普通命中效果
						break;
					case GameData.FIRE_HELIX:
						addEffect(Const.EFFECT_SPARKS2, bullet.getX(), bullet.getY(), enemy.level);// 双弹命中效果
						break;
					case GameData.FIRE_LASER:
						addEffect(Const.EFFECT_SPARKS3, bullet.getX(), bullet.getY(), enemy.level);// 激光命中效果
						break;
					}
				}
			}
			bullet.SetVisible(false);// 子弹销毁

			// 连击判断，一次碰撞算一次连击
			if (!isCombo) {
				isCombo = true;
				combo++;
				comboCount = 0;
			}
		}
	}
	
	private void comboCount() {
		// For example hits on consecutive frames build the combo, and 11 frames without a hit
		// store it in maxCombo if larger and reset it to 0.
		if (comboCount > 10) {
			if (combo > maxCombo) {
				maxCombo = combo;
				Tools.log("new maxCombo=" + maxCombo);
			}
			combo = 0;
		}
	}

	/** boss死亡后的设置 **/
	private void bossDown() {
		// Turns the stored start time into the milliseconds taken, read by achievement 9 just
		// below.
		bossDownTime = System.currentTimeMillis() - bossDownTime;
		Tools.vibrate(1000);
		setShakeScreen(6, 10);
		isBossDown = true;

		Media.stopMusic();
		checkAchievement(true);
		
		if (gameScore > GameRecord.readHighScore()) {// 新的历史最高分
			GameRecord.saveHighScore(gameScore);
		}
	}
	
	public int shakeMargin;
	public int shakeTimes;
	public boolean isShake;

	/**
	 * A new shake is ignored while one is running.
	 */
	private void setShakeScreen(int time, int offset) {
		if (!isShake) {
			shakeTimes = time;
			shakeMargin = offset;
			GameData.shakeOffset = offset;
			isShake = true;
		}
	}
	
	/**
	 * Units the camera moves up per unslowed frame; setMapSpeedUp raises it and scrollMap brings
	 * it back down to 1.
	 */
	public int scrollSpeedY = 1;
	
	public void setMapEffect(int id) {
		if (sceneEffect != null) {
			sceneEffect.setMapEffect(id);
		}
	}
	
	/**
	 * Sets the boosted speed and how many frames it holds before scrollMap starts slowing it; the
	 * sound plays only while the player is visible.
	 */
	public void setMapSpeedUp(int time, int speed) {
		scrollSpeedY = speed;
		accTime = time;
		if (player.IsVisible()) {
			Media.playSound(GameData.dataSfx.get("player_speedup.ogg"));
		}
	}
	
	public boolean isSlowMotion;
	private int slowTime;
	private final int SLOW_TIME = 150;
	private final int SLOW_MULTIPLE = 5;

	/**
	 * Slow motion lasts time frames, counted down by slowMotion once per unpaused frame.
	 */
	private void setSlowMotion(int time) {
		slowTime = time;
		isSlowMotion = true;
	}

	private void slowMotion() {
		if (isSlowMotion) {
			if (slowTime > 0)
				slowTime--;
			else {
				isSlowMotion = false;
			}
		}
	}

	/** 慢动作期间，只有每隔slow帧才更新一次 **/
	private boolean isSlowMotion(int slow) {
		// During slow motion only frames where slowTime is a multiple of slow run; with slow 5
		// that is slowTime 150, 145, 140 and so on, one frame in five.
		return isSlowMotion && slowTime % slow != 0;
	}
	
	byte shakeIndex;
	byte shakeDelay;
	
	/**
	 * Each cycle takes three frames: up by the offset, back down, then a rest frame that counts
	 * down shakeTimes. setShakeScreen(6, 10) gives six cycles, 18 frames, with a net camera move
	 * of zero.
	 */
	private void shakeScreen() {
		if (isShake) {
			if (shakeIndex < 2) {
				cam.position.y += GameData.shakeOffset;
				mapHeight += GameData.shakeOffset;
				GameData.shakeOffset = -GameData.shakeOffset;
				shakeIndex++;
				shakeDelay = 0;
			} else {
				shakeIndex = 0;
				if (shakeTimes > 1) {
					shakeTimes--;
				} else {
					GameData.shakeOffset = 0;
					isShake = false;
				}
			}
		}
	}
	
	public void returnMainMenu() {
		// Saves the score if it beats the record, switches to the title music and replaces this
		// screen with the main menu.
		if (gameScore > GameRecord.readHighScore()) {// 新的历史最高分
			GameRecord.saveHighScore(gameScore);
		}
		Media.stopMusic();

		Media.loadMusic(GameData.TITLE_MUSIC_NAME);
		
		stopEnemySound();
		
		getGame().setScreen(new MainMenu(getGame()));
	}

	/**
	 * Only sky enemies are told to stop their sounds.
	 */
	public void stopEnemySound() {
		if (GameData.g5_skyEnemy != null) {
			for (int i = 0; i < GameData.g5_skyEnemy.getChildren().size; i++) {
				Enemy enemy = (Enemy) GameData.g5_skyEnemy.getChildren().get(i);
				enemy.stopSound();
			}
		}
	}
	
	/**
	 * Resetting clearDelay restarts the 100-frame delay for the next death. Input goes back to the
	 * game, its stage and its keys (Back pauses).
	 */
	public void relive() {
		setState(SCENE_GAME);
		// Lives are refilled to the maximum before the new ship is created.
		player.life = GameData.maxLife;
		player.newPlayer(true);
		clearDelay = 0;
		setInputEnabled(true);
	}

	@Override
	public void pause() {
		// Going to the background only opens the pause overlay from gameplay; enemy sounds are
		// stopped in every state.
		if (state == SCENE_GAME) {
			setState(SCENE_GAMEPAUSE);
			Gdx.input.setInputProcessor(ui_GamePause.stage);
		}
		
		stopEnemySound();
	}
	
	@Override
	public void resume() {

	}

	/**
	 * Empties the static groups and pools, releases the map, every template atlas, role texture
	 * and sound, then the stage and all overlays. dataBarrage is kept for the next level.
	 */
	@Override
	public void dispose() {

		GameData.g1_groundEnemy.clear();
		GameData.g2_midGround.clear();
		GameData.g3_midEnemy.clear();
		GameData.g4_bottomSe.clear();
		GameData.g5_skyEnemy.clear();
		GameData.g6_bulletPlayer.clear();
		GameData.g6_bulletEnemy.clear();
		GameData.g7_particle.clear();
		GameData.g8_player.clear();
		GameData.g9_skyEffect.clear();
		GameData.g10_item.clear();
		GameData.g11_topSe.clear();
		
		tileMapRenderer.dispose();
		map.dispose();
		
		for (int i = 0; i < GameData.nodes_bullet.length; i++) {
			if (GameData.nodes_bullet[i] != null) {
				GameData.nodes_bullet[i].atlas.dispose();
				GameData.nodes_bullet[i] = null;
			}
		}
		for (int i = 0; i < GameData.dataBullet.length; i++) {
			if (GameData.dataBullet[i] != null) {
				GameData.dataBullet[i].atlas.dispose();
				GameData.dataBullet[i] = null;
			}
		}

		for (int i = 0; i < GameData.nodes_item.length; i++) {
			if (GameData.nodes_item[i] != null) {
				GameData.nodes_item[i].atlas.dispose();
				GameData.nodes_item[i] = null;
			}
		}
		for (int i = 0; i < GameData.dataItem.length; i++) {
			if (GameData.dataItem[i] != null) {
				GameData.dataItem[i].atlas.dispose();
				GameData.dataItem[i] = null;
			}
		}

		for (int i = 0; i < GameData.nodes_effect.length; i++) {
			if (GameData.nodes_effect[i] != null) {
				GameData.nodes_effect[i].atlas.dispose();
				GameData.nodes_effect[i] = null;
			}
		}
		for (int i = 0; i < GameData.dataEffect.length; i++) {
			if (GameData.dataEffect[i] != null) {
				GameData.dataEffect[i].atlas.dispose();
				GameData.dataEffect[i] = null;
			}
		}

		player.atlas.dispose();

		script.dispose();

		for (Iterator<Map.Entry<String,Enemy>> it=GameData.dataRole.entrySet().iterator();it.hasNext();){
			Map.Entry<String,Enemy> entry = it.next();
			Object key = entry.getKey();
			Enemy val = GameData.dataRole.get(key);
			// A role owns either an atlas or a texture; only one of them is released.
			if(val.atlas!=null){
				val.atlas.dispose();
			}else if(val.txt!=null){
				val.txt.dispose();
			}
		}
		GameData.dataRole.clear();
		
		for (Iterator<Map.Entry<String,Sound>> it=GameData.dataSfx.entrySet().iterator();it.hasNext();){
			Map.Entry<String,Sound> entry = it.next();
			Object key = entry.getKey();
			Sound val = GameData.dataSfx.get(key);
			val.stop();
			val.dispose();
		}
		
		Assets.getInstance().loadAudio();

		// Clearing the sound map makes the next init's loadAudio reload all sounds.
		GameData.dataSfx.clear();
		stage.clear();
		stage.dispose();
		
		ScriptData.dispose();
		messageManager.dispose();
		ui_GamePause.dispose();
		if (sceneEffect != null) {
			sceneEffect.dispose();
		}
		sceneUI.dispose();
		if (ui_store != null) {
			ui_store.dispose();
		}
		ui_GameOver.dispose();
		ui_Countdown.dispose();
		ui_RankClear.dispose();
		if (ui_Activation != null) {
			ui_Activation.dispose();
		}
		
		nuclearBomb.dispose();
		
		System.gc();
		
		Tools.log("dispose gameScene>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	}
	/**
	 * Unlike pause(), this also pauses the music.
	 */
	public void pauseButton() {
		setState(SCENE_GAMEPAUSE);
		Gdx.input.setInputProcessor(ui_GamePause.stage);
		Media.pauseMusic();
	}

	/** Hands the Back key from an overlay's stage, which has the input alone, to onBackPressed. */
	public final InputListener backKey = new InputListener() {
		@Override
		public boolean keyUp(InputEvent event, int keycode) {
			return GameScene.this.keyUp(keycode);
		}
	};

	@Override
	public void onBackPressed() {
		// Back during the level-clear and countdown screens does nothing.
		switch (state) {
		case SCENE_GAME:
			pauseButton();
			break;
		case SCENE_GAMEPAUSE:
			ui_GamePause.onBackPressed();
			break;
		case SCENE_GAMEOVER:
			ui_GameOver.onBackPressed();
			break;
		case SCENE_ACTIVATION:
			ui_Activation.onBackPressed();
			break;
		case SCENE_ITEMSTORE:
			ui_store.onBackPressed();
		}
	}
	
	@Override
	public void show() {
		// Gives input back to the scene's own stage and keys.
		setInputEnabled(true);	
	}
	
	@Override
	public void hide() {

	}
}
