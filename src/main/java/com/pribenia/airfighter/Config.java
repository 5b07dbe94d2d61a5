/*
 * Holds mutable static settings that the rest of the game reads: channel, fee mode, gold mode,
 * control scheme, language folder, start page, debug and option switches, and store links.
 * GameRecord overwrites several of these values from saved preferences at startup. GameData.init
 * also sets filter from the screen width and derives the player's limits from feeType.
 */
package com.pribenia.airfighter;

public class Config {
	// 渠道
	public static final byte CHANNEL_FREEWAP = 0;// 官方
	public static final byte CHANNEL_QQGAME =4;// QQ游戏
	public static final byte CHANNEL_CM = 2;
	public static final byte CHANNEL_MM =3;
	public static final byte CHANNEL_GOOGLEPLAY = 1;// GOOGLE_PLAY
	
	//配置渠道
	public static byte channelType = Config.CHANNEL_FREEWAP;//在这里配置渠道类型
	
	// 计费模式
	public static final byte FEETYPE_FREE = 0;		//免费关闭计费模式
	/**
	 * GameData.init maps these values to player limits. ACT$ITEM and ITEM give 3 bombs, 3 lives
	 * and 100 HP. AD gives 3 bombs, 4 lives and 100 HP. Any other value, including FREE and ACT,
	 * gives 6 bombs, 6 lives and 120 HP.
	 */
	public static final byte FEETYPE_ACT = 1;		//激活码计费模式
	public static final byte FEETYPE_ITEM = 2;		//道具购买计费模式
	public static final byte FEETYPE_ACT$ITEM = 3;	//激活码+道具购买计费模式
	public static final byte FEETYPE_AD = 4;		//广告计费模式
	
	//配置计费模式
	public static byte feeType = FEETYPE_ACT$ITEM;//在这里配置计费模式
	
	//获得虚拟币模式
	public static final byte GOLD_FEE = 0;//付费得币模式
	public static final byte GOLD_AD = 1;//广告得币模式
	public static final byte GOLD_FEE$AD = 2;//付费和广告得币模式
	
	//配置获得虚拟币模式
	public static byte getGoldType = GOLD_FEE$AD;//在这里配置获得虚拟币模式
	
	//重力感应和屏幕触摸操作模式
	public static final byte TOUCH=0;
	/**
	 * GameRecord saves controlType as an integer and casts it back to byte when it reads it.
	 */
	public static final byte ACCEL=1;
	
	//配置主操作模式
	public static byte controlType=TOUCH;
	
	//设置屏幕适配方式 为true的时候代表为自适应适配。false则为16：9
	public static boolean isScreenAdaptType = false;
	
	//语言包
	public static final String CHINESE_S = "ch/";
	/**
	 * Both Chinese variants resolve to the same "ch/" folder, so selecting either loads the same
	 * assets.
	 */
	public static final String CHINESE_T = "ch/";
	public static final String ENGLISH = "en/";
	/**
	 * Used as a path segment, so it must end with a slash. MessageManager loads, for example,
	 * data/images/ui/en/message.atlas. Message2 compares it with ENGLISH to choose its stop
	 * offset.
	 */
	public static String language = ENGLISH;//如需输出中文包，格式为language=CHINESE_S或CHINESE_T
	
	public static int initRank = 1;	
	public static int initIndex = 0;
	
	/**
	 * Game.create maps 0 to MainMenu, 1 to Logo2, and 2 or any other value to Logo1. GameData.init
	 * loads Assets up front only when this is 0 or the app runs on desktop.
	 */
	public static int logoPage =1;//2展示Logo1，1展示Logo2，0直接到主菜单
	
	public static int[] gameActivating = { 2, 0xDC };
	//激活短信的号码和内容
	public static String activatingSmsNumber = "YOUR_ACTIVATION_SMS_NUMBER";
	public static String activatingSmsText = "AIRFIGHTER ACTIVATE";
	public static boolean isDebug = false;
	public static boolean isDebugJiami = false;
	public static boolean isScriptDebug = false;
	
	/**
	 * These two switches keep their defaults until GameRecord.readOptionRecord finds stored
	 * values; saveOptionRecord writes them back.
	 */
	public static boolean isOpenVibrate = true;
	public static boolean isOpenParticle = true;
	public static boolean isUseShadow = true;//是否使用阴影
	/**
	 * GameRecord.readActivationRecord replaces this flag, and reads false when nothing is stored.
	 */
	public static boolean isGameActivating = false;
	/**
	 * Stays true on a fresh install because GameRecord only replaces it when a stored key exists.
	 * While it is true, GameData.init grants 10 coins.
	 */
	public static boolean isGameFirstStart = true;
	public static boolean isMoreGame = false;
	
	public static String isOpenOfferWall = "on";
	public static String isOpenBannerAd = "on";
	public static String isOpenSNS = "on";
	
	public static int iPauseCount = 3;
	public static int iPassCount = 1;
	public static int iFailCount = 1;
	public static int iSettingCount = 10;
	public static int iStoreCount = 10;
	
	//过滤方式
	public static String filter="Nearest";//Linear
	
	//更多游戏地址
	public static String moreGameLink = "market://details?id=com.pribenia.airfighter";
	public static String moreGameLink_zh = "market://details?id=com.pribenia.airfighter";
}
