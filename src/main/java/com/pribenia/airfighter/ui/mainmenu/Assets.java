/*
 * Holds the menu screens' texture regions, click sounds and skin in one lazily created shared
 * instance. loadAssets runs loadAssets1 (sounds, then the background, main menu, button and help
 * atlases) and then loadAssets2 (achievement, label, tips, option, skin and loading data). Until
 * those run, every public field is null. Atlases under RES_UI + Config.language are picked per
 * language, so the language must be set before loading, and each atlas stays in a private field so
 * the textures behind its regions remain reachable.
 */
package com.pribenia.airfighter.ui.mainmenu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.com.Media;

public class Assets {
	//Background
	private TextureAtlas atlas_bg;
	public TextureRegion tr_background;
	public TextureRegion tr_black_bg;
	public TextureRegion tr_mid;
	public TextureRegion tr_buttom;
	public TextureRegion tr_tuijianGame;
	public TextureRegion tr_downLoad;
	//MainMenu
	private TextureAtlas atlas_mainmenu;
	public TextureRegion tr_title;
	public TextureRegion tr_continue;
	public TextureRegion tr_start;
	public TextureRegion tr_option;
	public TextureRegion tr_achievement;	
	public TextureRegion tr_help;
	public TextureRegion tr_quit;
	public TextureRegion tr_moreGame;
	//button
	private TextureAtlas atlas_button;
	public TextureRegion tr_buttonOk;
	public TextureRegion tr_buttonCancel;
	public TextureRegion tr_btnContinue;
	public TextureRegion tr_btnContinue2;
	//Help
	private TextureAtlas atlas_Help;
	public TextureRegion tr_imgHelp1;
	public TextureRegion tr_imgHelp2;
	public TextureRegion tr_imgHelp3;
	
	public Sound sound_click1;
	public Sound sound_click2;
	//achievement
	private TextureAtlas atlas_ach;
	public TextureRegion tr_button;
	public TextureRegion tr_board;
	
	public TextureRegion tr_box;
	public TextureRegion tr_hook;
	public TextureRegion tr_buttonNothing;

	public TextureRegion tr_highscore;
	public TextureRegion tr_ach;
	public TextureRegion tr_finished;
	public TextureRegion tr_barbg;
	private TextureAtlas atlas_achLabel;
	public TextureRegion tr_notopen;
	/**
	 * Sizes tr_name and tr_req and bounds the achievement screen's loops; for this count N the
	 * label atlas is searched for regions name1..nameN and req1..reqN.
	 */
	public int achCount = 14;
	public TextureRegion[] tr_name;
	public  TextureRegion[] tr_req; 
	//Menu Tips
	private TextureAtlas atlas_menuTips;
	public TextureRegion tr_quitTip;
	public TextureRegion tr_labelLoading;
	//Option
	private TextureAtlas atlas_option;
	public TextureRegion tr_optionBoard;
	//skin
	public Skin skin;
	/**
	 * Created on the first getInstance call and returned unchanged on every later call.
	 */
	private static Assets s_instance = null;
		
	private TextureAtlas atlas_loading;
	public TextureRegion tr_loadingBg;
	
	public static Assets getInstance(){
		if(s_instance == null)
			s_instance = new Assets();
		return s_instance;
	}
	
	public void loadAssets(){
		loadAssets1();
		loadAssets2();
	}
	
	public void loadAudio(){
		sound_click1 = Media.loadSound("click1.ogg");
		sound_click2 = Media.loadSound("click2.ogg");
	}
	
	public void loadAssets1(){
		// Sounds are loaded first, so they are set even if a later atlas in this method throws.
		loadAudio();
		
		//Background
		atlas_bg = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+ "background.atlas"), Gdx.files.internal(GameData.RES_UI));
		tr_background = atlas_bg.findRegion("background");	
		tr_black_bg = atlas_bg.findRegion("black_bg");	
		tr_mid = atlas_bg.findRegion("mid_bg");	
		tr_buttom = atlas_bg.findRegion("buttom_bg");	
		tr_tuijianGame = atlas_bg.findRegion("moreGame");	
		tr_downLoad = atlas_bg.findRegion("btnDownload");	
		
		//MainMenu
		atlas_mainmenu = new TextureAtlas(Gdx.files.internal(GameData.RES_UI + Config.language + "mainMenu.atlas"), Gdx.files.internal(GameData.RES_UI + Config.language));
		tr_title = atlas_mainmenu.findRegion("title");
		tr_continue = atlas_mainmenu.findRegion("menuContinue");
		tr_start = atlas_mainmenu.findRegion("menuStart");
		tr_option = atlas_mainmenu.findRegion("menuOption");
		tr_achievement = atlas_mainmenu.findRegion("menuAchievement");
		tr_help = atlas_mainmenu.findRegion("menuHelp");
		tr_quit = atlas_mainmenu.findRegion("menuQuit");
		tr_moreGame = atlas_mainmenu.findRegion("menuMore");
		
		//button
		atlas_button = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+ Config.language +"button.atlas"), Gdx.files.internal(GameData.RES_UI + Config.language));
		tr_buttonOk = atlas_button.findRegion("buttonOk");
		tr_buttonCancel = atlas_button.findRegion("buttonCancel");
		tr_btnContinue = atlas_button.findRegion("btnContinue");
		tr_btnContinue2 = atlas_button.findRegion("btnContinue2");
		
		
		//help
		atlas_Help = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+ Config.language +"help.atlas"), Gdx.files.internal(GameData.RES_UI + Config.language));
		tr_imgHelp1 = atlas_Help.findRegion("help1");
		tr_imgHelp2 = atlas_Help.findRegion("help2");
		tr_imgHelp3 = atlas_Help.findRegion("help1");
	}
	
	public void loadAssets2(){
		// Language-neutral atlas holding the achievement board drawn behind every row.
		atlas_ach = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+ "achievement.atlas"), Gdx.files.internal(GameData.RES_UI));
		tr_button = atlas_ach.findRegion("button");	
		tr_board = atlas_ach.findRegion("board");
		
		atlas_achLabel = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+ Config.language +"achievementLabel.atlas"), Gdx.files.internal(GameData.RES_UI + Config.language));
		tr_highscore = atlas_achLabel.findRegion("label-highscore");
		tr_ach = atlas_achLabel.findRegion("label-ach");	
		tr_finished = atlas_achLabel.findRegion("finished");
		tr_barbg = atlas_achLabel.findRegion("barbg");
		tr_notopen = atlas_achLabel.findRegion("notopen");
	
		// Region names are 1-based: slot 0 holds name1 and slot 13 holds name14. findRegion
		// returns null when no region matches, so a missing name leaves that slot null.
		tr_name = new TextureRegion[achCount];
		for(int i = 0;i < tr_name.length;++i){
			tr_name[i] = atlas_achLabel.findRegion("name"+(i+1));
		}
		
		
		tr_req = new TextureRegion[achCount];
		for(int i = 0; i < tr_req.length; ++i) {
			tr_req[i] = atlas_achLabel.findRegion("req"+(i+1));
		}
		


		
		//MenuTips
		atlas_menuTips = new TextureAtlas(Gdx.files.internal(GameData.RES_UI + Config.language +"menuTips.atlas"),Gdx.files.internal(GameData.RES_UI + Config.language));
		tr_quitTip = atlas_menuTips.findRegion("labelQuit");
		tr_labelLoading = atlas_menuTips.findRegion("labelLoading");
		
		//Option
		atlas_option = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+ Config.language +"option.atlas"),Gdx.files.internal(GameData.RES_UI + Config.language));
		// Besides the option board, this atlas supplies the box, the hook and the plain button the
		// achievement screen places at its lower left.
		tr_optionBoard = atlas_option.findRegion("board");
		tr_box = atlas_option.findRegion("box");
		tr_hook = atlas_option.findRegion("hook");
		
		tr_buttonNothing = atlas_option.findRegion("btn");
		
		// The skin JSON sits directly under RES_UI and is shared by every language.
		skin = new Skin(Gdx.files.internal(GameData.RES_UI + "uiskin.json"));
		
		
		// Language-neutral atlas for the loading screen background.
		atlas_loading = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+ "loading.atlas"), Gdx.files.internal(GameData.RES_UI));
		tr_loadingBg = atlas_loading.findRegion("loadingBg");
		
		
		
		
	}
	
	public void dispose(){}
	
}
