/*
 * Builds and animates the results screen shown after a level is cleared. The constructor loads the
 * texture atlases and the star sound. RankClearInit then lays out images and number fonts from the
 * finished GameScene's counters. update, called once per tick, drives a small state machine that
 * adds those actors to the stage in stages. RankClearInit must run before update, because setState
 * adds actors that RankClearInit creates. The Continue button either moves on to the next level or
 * shows the ending, and dispose releases the atlases.
 */
package com.pribenia.airfighter.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameRecord;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.NumberCharFont;
import com.pribenia.airfighter.NumberFont;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.ui.mainmenu.Loading;
import com.pribenia.airfighter.com.Tools;

public class RankClear {

	/**
	 * Created in init with a 480x800 layout; every hard-coded coordinate in RankClearInit assumes
	 * that size.
	 */
	public Stage stage;
	private TextureAtlas atlas_bg;
	private TextureAtlas atlas_option;
	private TextureAtlas atlas_coin;
	private TextureAtlas atlas_num07;
	private TextureAtlas atlas_num06; 
	private TextureAtlas atlas_rankClear;
	private TextureAtlas atlas_label;
	
	private Image imgScore;
	private Image imgPercent;
	private Image imgKill;
	private Image imgSecond;
	private Image imgClear;
	private Image imgBossdown;
	private Image[] imgStar;
	private Image[] imgStarBg;
	private Image imgRank;
	private Image imgBoard;
	private Image btnUpload;
	private Image btnContinue;	
		
	private Sound sound_star;

	private NumberCharFont numFontScore;// 得分
	private NumberFont numFontPercent;// 击杀百分比
	private NumberFont numFontSecond;// 击败boss时间：秒	
	private NumberFont numFontRank;//关卡等级
	
	private int state;
	/**
	 * Evaluates to 645, so the rank number sits at y 640.
	 */
	int titleH = 780 - 135;
	int space1 = 160;
	int space2 = 60;
	private int delay;
	/**
	 * Counts update calls, not seconds. State 0 moves on during the 7th update, because delay goes
	 * 0 to 6 and must exceed 5.
	 */
	private int NEXTTIME = 5;
	
	private GameScene gs;

	/**
	 * Only loads resources here; no actors are placed until RankClearInit runs.
	 */
	public RankClear(GameScene s) {
		gs = s;
		init();
	}

	/** 初始化 */
	private void init() {
		// 舞台
		stage = Tools.newStage(480, 800, Config.isScreenAdaptType);
		// 初始化资源
		atlas_bg = new TextureAtlas(Gdx.files
				.internal(GameData.RES_UI + "background.atlas"),
				Gdx.files.internal(GameData.RES_UI)); 
		// Config.language is used as a directory prefix (compared with "en/" below), so localized
		// atlases load from a per-language folder.
		atlas_option = new TextureAtlas(Gdx.files
				.internal(GameData.RES_UI + Config.language+"option.atlas"),
				Gdx.files.internal(GameData.RES_UI + Config.language));
		
		atlas_num06 = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS
				+ "num06.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
		atlas_num07 = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS
				+ "num07.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
		atlas_coin = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS
				+ "coin_money.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
		atlas_rankClear = new TextureAtlas(Gdx.files
				.internal(GameData.RES_UI + "rankClear.atlas"),
				Gdx.files.internal(GameData.RES_UI));
		atlas_label = new TextureAtlas(Gdx.files
				.internal(GameData.RES_UI + Config.language + "rankClearLabel.atlas"),
				Gdx.files.internal(GameData.RES_UI + Config.language));		
		
		sound_star = Media.loadSound("star.ogg");
	}

	/**
	 * Reads the kill, boss-time, score and life counters from gs, so it must be called after the
	 * level has finished.
	 */
	public void RankClearInit() {
		/** 初始化背景 */
		TextureRegion tr_bg = atlas_bg.findRegion("black_bg");
		TextureRegion tr_buttom_bg = atlas_bg.findRegion("buttom_bg");
		TextureRegion tr_num06 = atlas_num06.findRegion("num06");
		TextureRegion tr_num07 = atlas_num07.findRegion("num07");
		TextureRegion tr_coin = atlas_coin.findRegion("coin_money");
		TextureRegion tr_Board = atlas_rankClear.findRegion("board");
		TextureRegion tr_buttonNothing = atlas_option.findRegion("btn");

		Image bgImage = new Image(tr_bg);
		bgImage.setName("bg");
		bgImage.setScaling(Scaling.none);
		bgImage.setAlign(Align.center);
		bgImage.setX(0);
		bgImage.setY(0);

		// Actors draw in the order they are added: the background first, then the bottom bar and
		// button base, then the board. Actors added later by setState appear on top of these.
		stage.addActor(bgImage);
		
		Image buttomBgImage = new Image(tr_buttom_bg);
		buttomBgImage.setName("buttom_bg");
		buttomBgImage.setScaling(Scaling.none);
		buttomBgImage.setAlign(Align.center);
		buttomBgImage.setX(0);
		buttomBgImage.setY(0);
		stage.addActor(buttomBgImage);
		
		Image btnButton = new Image(tr_buttonNothing);
		btnButton.setName("btnButton");
		btnButton.setScaling(Scaling.none);
		btnButton.setAlign(Align.center);
		btnButton.setX(11);
		btnButton.setY(37);
		stage.addActor(btnButton);
		
		numFontRank = new NumberFont(tr_num06, 1, "numFontRank");
		numFontRank.setName("numFontRank");
		if(Config.language.equals("en/")){
			numFontRank.setX(stage.getWidth()/2-numFontRank.getWidth()/2);
			numFontRank.setY(titleH-5);	
		}else{
			numFontRank.setX(stage.getWidth()/2-numFontRank.getWidth()/2);
			numFontRank.setY(titleH-5);	
		}
		
		// The font starts fully transparent. Its one-second fade-in only advances once state 1
		// adds it to the stage, because the stage acts only on actors it contains.
		numFontRank.getColor().a = 0;
		numFontRank.addAction(Actions.fadeIn(1));
		numFontRank.setNumberValue(GameData.gameRank);
		
		numFontPercent = new NumberFont(tr_num07, 1, "numFontPercent");
		numFontPercent.setName("numFontPercent");
		numFontPercent.setX((stage.getWidth()-numFontPercent.getWidth())/2);
		numFontPercent.setY(395+47);
		// Integer division truncates the result; for example, 37 of 45 kills gives 3700/45 = 82.
		numFontPercent.setNumberValue((gs.killedEnemyNumber*100)/gs.totalEnemyNumber);
		
		numFontSecond = new NumberFont(tr_num07, 1, "numFontSecond");
		numFontSecond.setName("numFontSecond");
		numFontSecond.setX((stage.getWidth()-numFontSecond.getWidth())/2);
		numFontSecond.setY(260+90);
		// bossDownTime is divided by 1000 and cast, so 44999 shows as 44.
		numFontSecond.setNumberValue((int)(gs.bossDownTime/1000));
	
		numFontScore = new NumberCharFont(tr_coin, 1, "numFontScore");
		numFontScore.setName("numFontScore");
		numFontScore.setX((stage.getWidth()-numFontScore.getWidth())/2);
		numFontScore.setY(180+20);
		numFontScore.setNumberValue(gs.gameScore, "");
		
		Image boardImage = new Image(tr_Board);
		boardImage.setName("bg");
		boardImage.setScaling(Scaling.none);
		boardImage.setAlign(Align.center);
		// Centers the board horizontally using the region's pixel width.
		boardImage.setX(stage.getWidth()/2-tr_Board.getRegionWidth()/2);
		boardImage.setY(112+68);
		stage.addActor(boardImage);
		
		TextureRegion tmp; 
		tmp = atlas_rankClear.findRegion("lablePercent");
		imgPercent = new Image(tmp);
		imgPercent.setName("lablePercent");
		imgPercent.setScaling(Scaling.none);
		imgPercent.setAlign(Align.center);
		// Places the label just after the number's preferred width, overlapping it by 10 pixels,
		// so it follows the digits at the same height.
		imgPercent.setX((stage.getWidth() - numFontPercent.getWidth()) / 2
				+ (numFontPercent.getPrefWidth())-10);
		imgPercent.setY(395+47);
		
		tmp = atlas_label.findRegion("lableSecond");
		imgSecond = new Image(tmp);
		imgSecond.setName("lableSecond");
		imgSecond.setScaling(Scaling.none);
		imgSecond.setAlign(Align.center);
		imgSecond.setX((stage.getWidth() - numFontSecond.getWidth()) / 2
				+ (numFontSecond.getPrefWidth())-10);
		imgSecond.setY(260+90);
		
		int starX = 148;

		// Four empty star slots at x 148, 198, 248 and 298, all at y 570.
		imgStarBg = new Image[4];
		for (int i = 0; i < 4; i++) {
			tmp = atlas_rankClear.findRegion("starBg");
			imgStarBg[i] = new Image(tmp);
			imgStarBg[i].setName("starBg");
			imgStarBg[i].setScaling(Scaling.none);
			imgStarBg[i].setAlign(Align.center);
			imgStarBg[i].setX(starX + i * 50);
			imgStarBg[i].setY(570);
		}

		// Clearing the level always earns one star; each of the three checks below can add one
		// more, up to the four slots.
		int starNum=1;
		// Integer percentage, as numFontPercent shows it, so totalEnemyNumber must be above zero.
		// It has to exceed 80: 40 of 50 gives 80 and earns no star, while 41 of 50 gives 82 and
		// earns one.
		if(gs.killedEnemyNumber*100/gs.totalEnemyNumber>80){
			starNum++;
		}
		// Same seconds value that numFontSecond displays; a boss time under 45 seconds earns a star.
		if(gs.bossDownTime/1000<45){
			starNum++;
		}
		// Allows at most one lost life; with maxLife 3, a life of 2 or 3 earns the star.
		if(gs.player.life>=GameData.maxLife-1){
			starNum++;
		}
		
		// Filled stars use the same x positions as the first starNum slots, so they cover those
		// backgrounds when state 5 adds them afterwards.
		imgStar = new Image[starNum];
		for (int i = 0; i<starNum; i++) {
			tmp = atlas_rankClear.findRegion("star");
			imgStar[i] = new Image(tmp);
			imgStar[i].setName("star");
			imgStar[i].setScaling(Scaling.none);
			imgStar[i].setAlign(Align.center);
			imgStar[i].setX(starX + i * 50);
			imgStar[i].setY(570);
		}

		tmp = atlas_label.findRegion("btnUpload");
		btnUpload = new Image(tmp);
		btnUpload.setName("btnUpload");
		btnUpload.setScaling(Scaling.none);
		btnUpload.setAlign(Align.center);
		btnUpload.addListener(new ClickListener() {// 添加消息监听器
			public void clicked(InputEvent event, float x, float y) {
			}
		});
		btnUpload.setX(120 - tmp.getRegionWidth() / 2);
		btnUpload.setY(50);

		tmp = atlas_label.findRegion("btnContinue");
		btnContinue = new Image(tmp);
		btnContinue.setName("btnContinue");
		btnContinue.setScaling(Scaling.none);
		btnContinue.setAlign(Align.center);
		btnContinue.addListener(new ClickListener() {// 添加消息监听器
							public void clicked(InputEvent event, float x, float y) {
								// 进入下一关
								GameData.gameRank++;
								if(GameData.gameRank<=GameData.maxRank){
									GameRecord.saveRankRecord();
								}
								if (GameData.gameRank > GameData.maxRank) {
									GameData.gameRank = 1;// 重玩
									gs.startScreen(
											new GameEnding(gs.getGame()),
											Actions.fadeOut(0.3f));
								} else {
									// A fresh GameScene is built for the new gameRank and shown
									// behind the Loading screen.
									gs.startScreen(
											new Loading(gs.getGame(),
													new GameScene(gs.getGame())),
											Actions.fadeOut(0.3f));
								}

							}
						});
		// Right-aligns the button with an 11-pixel margin, mirroring btnButton at x 11, y 37.
		btnContinue.setX(480 - btnContinue.getPrefWidth() - 11);
		btnContinue.setY(37);

		// Starts the sequence with nothing added yet and delay at zero.
		setState(0);
	}

	/**
	 * Resets delay so each state's wait counts from the moment it is entered. States 2 to 4 each
	 * play the star sound as their values appear.
	 */
	private void setState(int s) {
		delay = 0;
		state = s;
		switch (s) {
		case 0:
			break;
		case 1:
			stage.addActor(numFontRank);
			break;
		case 2:
			Media.playSound(sound_star);
			stage.addActor(numFontPercent);
			stage.addActor(imgPercent);
			break;
		case 3:
			Media.playSound(sound_star);
			stage.addActor(numFontSecond);
			stage.addActor(imgSecond);
			break;
		case 4:
			Media.playSound(sound_star);
			stage.addActor(numFontScore);
			break;
		case 5:
			// Final state. update has no case 5, so the screen stays here until Continue is
			// clicked.
			stage.addActor(btnContinue);

			for (int i = 0; i < imgStarBg.length; i++) {
				stage.addActor(imgStarBg[i]);
			}
			for (int i = 0; i < imgStar.length; i++) {
				stage.addActor(imgStar[i]);
			}
			break;
		}
	}

	/**
	 * The transition check runs before delay is incremented. The first state takes NEXTTIME+1
	 * calls, and states 2 and 3 wait 5 further ticks each.
	 */
	public void update() {
		switch (state) {
		case 0:
			if (delay > NEXTTIME){
					setState(1);
			}			
			break;
		case 1:
			if (delay > NEXTTIME*4){
					setState(2);
			}			
			break;
		case 2:
			if (delay > NEXTTIME)
				setState(3);
			break;
		case 3:
			if (delay > NEXTTIME)
				setState(4);
			break;
		case 4:
			if (delay > NEXTTIME / 2)
				setState(5);
			break;
		}
		delay++;
	}

	/**
	 * Draws before acting, so changes made by actions, such as the fade-in, appear on the
	 * following frame.
	 */
	public void render() {
		stage.draw();
		stage.act(Gdx.graphics.getDeltaTime());
	}

	public void dispose() {
		atlas_bg.dispose();
		atlas_num06.dispose();
		atlas_num07.dispose();
		atlas_rankClear.dispose();
		atlas_label.dispose();
		atlas_option.dispose();
		atlas_coin.dispose();
	}

}
