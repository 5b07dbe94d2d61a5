/*
 * Integer codes grouped by kind: level layers, fire-angle modes, map effects, enemy movement and
 * action kinds, enemy and bullet types, music commands, items, effect ids and sprite play modes.
 * Codes are unique only within their group, and the same number appears in many groups, so a value
 * means something only alongside the field it is read for. Most groups count up from 0. The angle
 * modes and ITEM_NONE are negative, and the SPX play modes are bit flags.
 */
package com.pribenia.airfighter.script;

public class Const {
	//关卡地面类型
	public static final int LEVEL_GROUND = 0;
	public static final int LEVEL_MIDDLE1 = 1;
	public static final int LEVEL_MIDDLE2 = 2;
	public static final int LEVEL_SKY = 3;
	
	//角度为聚火状态
	public static final int ANGLE_AIM = -1;
	/**
	 * The angle modes are negative (-1 to -3), so they can never equal a non-negative angle value
	 * held in the same int.
	 */
	public static final int ANGLE_AUTO = -2;
	public static final int ANGLE_LASER = -3;
	
	
	//关卡地图特效类型
	public static final int MAPEFFECT_CLOUD = 0;
	public static final int MAPEFFECT_RAIN = 1;
	public static final int MAPEFFECT_SNOW = 2;
	public static final int MAPEFFECT_PLANET = 3;
	public static final int MAPEFFECT_STAR = 4;
	public static final int MAPEFFECT_BUBBLE = 5;
	
	//敌机移动方式
	public static final int MOVE_SET = 0;
	public static final int MOVE_AUTO = 1;
	public static final int MOVE_HIT = 2;
	
	//敌机子弹行为
	public static final int ENEMY_MOVE = 0;
	public static final int ENEMY_FIRE = 1;
	public static final int ENEMY_ACTION = 2;
	
	//游戏敌机类型
	public static final int ENEMY_TYPE_COMMON = 0;
	public static final int ENEMY_TYPE_TANK = 1;
	/**
	 * Boss types fill the unbroken run 2 to 9, between the tank code and the bunker code.
	 */
	public static final int ENEMY_TYPE_BOSS1 = 2;
	public static final int ENEMY_TYPE_BOSS2 = 3;
	public static final int ENEMY_TYPE_BOSS3 = 4;
	public static final int ENEMY_TYPE_BOSS4 = 5;
	public static final int ENEMY_TYPE_BOSS5 = 6;
	public static final int ENEMY_TYPE_BOSS6 = 7;
	public static final int ENEMY_TYPE_BOSS7 = 8;
	public static final int ENEMY_TYPE_BOSS8 = 9;
	public static final int ENEMY_TYPE_BUNKER = 10;
	public static final int ENEMY_TYPE_LARGESIZE = 11;
	public static final int ENEMY_TYPE_TRAIN = 12;
	public static final int ENEMY_TYPE_AUTO = 13;
	public final static int ENEMY_TYPE_SHIP = 14;
	
	//子弹类型
	public static final int BULLET_TYPE_COMMON = 0;
	public static final int BULLET_TYPE_AIMENEMY = 1;
	public static final int BULLET_TYPE_AIMPLAYER = 2;
	public static final int BULLET_TYPE_MISSILEENEMY = 3;
	public static final int BULLET_TYPE_MISSILEPLAYER = 4;
	/**
	 * These three codes sit far above the other bullet type codes, 0 to 4, so no run of ordinary
	 * types reaches them.
	 */
	public static final int BULLET_RANDOM1 = 999999;
	public static final int BULLET_RANDOM2 = 999998;
	public static final int BULLET_RANDOM3 = 999997;
	
	//背景音乐指令
	public final static int MUSIC_ACTION_STOP = 0;
	public final static int MUSIC_ACTION_PAUSE = 1;
	public final static int MUSIC_ACTION_PLAY = 2;
	
	//游戏物品
	public final static int ITEM_NONE = -1;
	/**
	 * ITEM_NONE is -1, one below the first real item code, so every real item code is 0 or
	 * greater.
	 */
	public final static int ITEM_POWER = 0;
	public final static int ITEM_BOMB = 1;
	public final static int ITEM_SCORE_BOMB = 2;
	public final static int ITEM_TIME_BOMB = 3;
	public final static int ITEM_SCORE_AUTO = 4;
	public final static int ITEM_MISSILE = 5;
	public final static int ITEM_SHIELD = 6;
	public final static int ITEM_SCORE_GETLARGE = 7;
	public final static int ITEM_SCORE_GETSMALL = 8;
	//主角死亡效果特效
	public final static int EFFECT_PLAYER_BOMB = 0;
	public final static int EFFECT_PLAYER_BLAST = 3;
	public final static int EFFECT_PLAYER_SCOREBOMB = 8;
	
	/**
	 * Effect ids are not consecutive: the spark ids 5 to 7 fill the gaps between the player effect
	 * ids 0, 3 and 8, so all six stay distinct.
	 */
	public final static int EFFECT_SPARKS1 = 5;
	public final static int EFFECT_SPARKS2 = 6;
	public final static int EFFECT_SPARKS3 = 7;
	
	//SPRITE动画播放模式
	public final static int SPX_PLAY_NORMAL = 0x01;
	/**
	 * The play modes are separate bits (1, 2, 4, 8, 16), so they can be combined with | and tested
	 * with &. For example, SPX_PLAY_NORMAL | SPX_STOP_END gives 0x05, and 0x05 & SPX_STOP_END is
	 * non-zero.
	 */
	public final static int SPX_PLAY_BACK	= 0x02;
	public final static int SPX_STOP_END	= 0x04;
	public final static int SPX_STOP_START	= 0x08;
	public final static int SPX_END_NO_VISIBLE = 0x10;
	
}
