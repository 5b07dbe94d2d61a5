/*
 * Global static store for the running game: asset path roots, the 480x800 logical stage, tuning
 * constants, sprite arrays, the sound map, player limits, and the scene2d root groups for the game
 * scene's layers. init must run before play begins. It loads the title music and sets limits from
 * Config.feeType. It then picks texture filtering from the screen width and restores saved options
 * and the first-start flag. On a first start it grants coins and asks the platform resolver for
 * its interstitial setting.
 */
package com.pribenia.airfighter;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.effect.Cloud;
import com.pribenia.airfighter.effect.Planet;
import com.pribenia.airfighter.spx.AndroidGdxGraphics;
import com.pribenia.airfighter.spx.sprite.BarrageData;
import com.pribenia.airfighter.spx.sprite.Bullet;
import com.pribenia.airfighter.spx.sprite.Effect;
import com.pribenia.airfighter.spx.sprite.Enemy;
import com.pribenia.airfighter.spx.sprite.Item;
import com.pribenia.airfighter.spx.sprite.Tail;
import com.pribenia.airfighter.ui.mainmenu.Assets;

import java.util.HashMap;

public class GameData {
	public static boolean isTeaching = false;

	public static final float DURATION = 0.3f;// 动画速度
	public static final int FIRE_NORMAL = 0;// 玩家普通子弹
	public static final int FIRE_LASER = 2;
	public static final int FIRE_HELIX = 1;

	public static final byte PLANET = 1;
	public static final byte CLOUD = 0;

	public static final int SHADOW_X = -30;// 玩家X偏移量
	public static final int SHADOW_Y = -50;// 玩家Y偏移量

	/**
	 * Logical stage size. Message2 starts at x = STAGE_WIDTH, just past the right edge of the
	 * stage.
	 */
	public static final int STAGE_WIDTH = 480;
	public static final int STAGE_HEIGHT = 800;

	public static AndroidGdxGraphics context;

	public static int boardHeight; // 按下技能时灰化的区域
	public static String ScreenSize;
	public static String PATH_LOGO = "data/logo/";
	// 数据包
	public static String PATH_DATA = "data/data/";
	// 图片路径

	public static String PATH_IMAGES = "data/images/";
	// 地图路径
	public static String PATH_MAP = "data/map/";
	// 字体路径
	public static String PATH_FONTS = "data/fonts/";
	// 音乐路径
	public static String PATH_MUSIC = "data/audio/music/";
	// 音效路径
	public static String PATH_SFX = "data/audio/sfx/";
	// 公用资源路径
	public static String RES_UI = GameData.PATH_IMAGES + "ui/";
	/**
	 * Like RES_UI, these paths are concatenated once when the class loads. Changing PATH_IMAGES
	 * later leaves them pointing at data/images/....
	 */
	public static String RES_EFFECT = GameData.PATH_IMAGES + "effect/";
	public static String RES_PLAYER = GameData.PATH_IMAGES + "player/";
	public static String RES_ENEMY = GameData.PATH_IMAGES + "enemy/";
	public static String RES_BULLET = GameData.PATH_IMAGES + "bullet/";
	public static String RES_ITEM = GameData.PATH_IMAGES + "item/";

	// 背景音乐
	public static String TITLE_MUSIC_NAME = "title.ogg";

	public static Tail[] nodes_tail = null;
	public static Cloud[] nodes_cloud = null;
	public static Planet[] nodes_planet = null;

	// 运行游戏时用到的数据
	public static HashMap<String, Enemy> dataRole = new HashMap<String, Enemy>();// 角色
	public static Bullet[] dataBullet;// 子弹
	public static Bullet[] nodes_bullet;// 子弹
	public static Effect[] dataEffect;// 特效
	public static Effect[] nodes_effect;// 特效
	public static BarrageData[] dataBarrage;// 弹幕
	public static Item[] dataItem;// 道具
	public static Item[] nodes_item;// 道具
	/**
	 * Keyed by file name; MessageManager looks up "message.mp3", for example. A name that was
	 * never added returns null from get.
	 */
	public static HashMap<String, Sound> dataSfx = new HashMap<String, Sound>();

	// 游戏数值
	public static byte gameRank = 1;// 游戏难度
	/**
	 * GameRecord saves gameRank as an int in its rank store and casts it back to byte on read.
	 */
	public static byte maxRank = 6;// 最大难度
	public static float bombPower = 600;

	// 游戏角色系列
	public static final byte TOP = 1;// 控制绘制顺序用，上部
	public static final byte BOTTOM = 0;// 控制绘制顺序用，下部

	public static final byte SPEED_PLAYER_MOVE = 10;// 玩家移动速度
	public static final byte SPEED_PLAYER_BULLET = 10;// 玩家子弹速度

	public static final byte BULLET_SLOW = 5;
	public static final byte BULLET_NORMAL = 10;
	public static final byte BULLET_HIGH = 15;

	/**
	 * These limits stay at zero until init assigns them according to Config.feeType.
	 */
	public static int maxBomb;// 最大炸弹数
	public static int shakeOffset = 0;// 屏幕震动值
	public static float maxLife;// 初始生命值
	public static float maxHp;// 初始血值

	public static int powerLevel = 0;// 玩家攻击力级别

	public static final byte BULLET_PLAYER = 0;
	public static final byte BULLET_ENEMY = 1;

	// GameScene的根节点
	public static Group g1_groundEnemy;// 地面敌机
	public static Group g2_midGround;// 地面最底层
	public static Group g3_midEnemy;// 地面的建筑物
	public static Group g4_bottomSe;// 地面的特效
	public static Group g5_skyEnemy;// 天空的敌机
	public static Group g6_bulletPlayer;// 玩家的子弹
	public static Group g6_bulletEnemy;// 敌人的子弹
	public static Group g7_particle;
	public static Group g8_player;// 玩家
	public static Group g9_skyEffect;// 天空的attack特效
	public static Group g10_item;
	public static Group g11_topSe;

	/**
	 * Must run once before gameplay, because the limits, filter and option values below are read
	 * elsewhere.
	 */
	public static void init() {

		ScreenSize = "480x800/";
		Media.loadMusic(TITLE_MUSIC_NAME);
		// With the default fee type ACT$ITEM this branch yields 3 bombs, 3 lives and 100 HP.
		switch (Config.feeType) {
		case Config.FEETYPE_ACT$ITEM:
		case Config.FEETYPE_ITEM:
			maxBomb = 3;
			maxLife = 3;
			maxHp = 100;
			break;
		case Config.FEETYPE_AD:
			maxBomb = 3;
			maxLife = 4;
			maxHp = 100;
			break;
		default:
			maxBomb = 6;
			maxLife = 6;
			maxHp = 120;
			break;
		}

		// The width threshold picks the filter: a 480-wide screen uses Nearest, and a 720-wide
		// screen uses Linear.
		if (Gdx.graphics.getWidth() <= 480) {
			Config.filter = "Nearest";
		} else {
			Config.filter = "Linear";
		}

		// Restores volume, control type, vibration and particle switches. Keys that are absent
		// keep the Config defaults.
		GameRecord.readOptionRecord();

		// Outside these two cases, this method does not load Assets.
		if (Config.logoPage == 0 || Gdx.app.getType() == Application.ApplicationType.Desktop)
			Assets.getInstance().loadAssets();

		
		// Must come before the check below. With no stored key the default true remains, so a
		// fresh install takes the first-start branch.
		GameRecord.readFirstStartRecord();
		if (Config.isGameFirstStart) {
			isTeaching = true;
			// Saved immediately so the granted coins persist.
			Props.coinNum += 10;
			Props.saveData();
			
			// Skipped when no platform resolver has been set.
			if(Raiden.actionResolver!=null){
				Raiden.actionResolver.showInterstitialAdSetting();
			}
		}
	}

	/**
	 * Enemy sheets for GameScene.produceEnemy: the texture of the internal file at path.
	 */
	public static Texture getTexture(String path) {
		// Each call creates a new Texture that the caller owns and must dispose.
		return new Texture(Gdx.files.internal(path));
	}

}
