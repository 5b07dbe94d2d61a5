/*
 * Builds the main menu: background, centre panel and bottom bar, three stacked buttons (continue,
 * start, achievement), and a bottom row of option, help and quit. init first reloads the saved
 * rank into GameData.gameRank, which decides whether continue is live. Continue and start both
 * stop the music and pass a new GameScene to a Loading scene. Achievement, option and help open
 * their scenes with a 0.3 s fade, and quit asks the platform for an exit dialog. show restarts the
 * music and fades the stage in.
 */
package com.pribenia.airfighter.ui.mainmenu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.Game;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameRecord;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.Raiden;
import com.pribenia.airfighter.Scene;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.com.MediaManager;
import com.pribenia.airfighter.com.Tools;

public class MainMenu extends Scene{
	public byte state;
	public final byte STATE_MAINMENU = 0;
	public final byte STATE_START = 1;
	public final byte STATE_OPTION = 2;
	public final byte STATE_HELP = 3;
	public final byte STATE_ABOUT = 4;
	public final byte STATE_QUIT = 5;
	
	private Assets assets = Assets.getInstance();
	public MainMenu(Game game) {
		super(Tools.newStage(480f, 800f, Config.isScreenAdaptType),game, new MediaManager());
		setBackEnabled(true);
	}
	
	@Override
	public void init() {
		if(Raiden.actionResolver != null){
			Raiden.actionResolver.showAdmobAds(false);
		}
		// Must run before the buttons are built, because the continue button's tint and its click
		// check both read gameRank.
		GameRecord.readRankRecord();
		
		Tools.log("gameRank="+GameData.gameRank);
		float titleY = 400;
		// Spacing is a ninth of the stage height; on a stage 800 high space is about 88.9, so
		// continue sits at 400 - 88.9 + 15 ≈ 326, start at about 237, achievement at about 148 and
		// the bottom row at 400 - 355.6 - 7 ≈ 37.
		float space = stage.getHeight()/9;
		
		Image img = new Image(assets.tr_background);
		img.setName("bg");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(0);
		img.setY(0);
		img.getColor().a = 0.95f;
		stage.addActor(img);

		Image img1 = new Image(assets.tr_mid);
		img1.setName("mid_bg");
		img1.setScaling(Scaling.none);
		img1.setAlign(Align.center);
		img1.setX(stage.getWidth()/2-assets.tr_mid.getRegionWidth()/2);
		// Centred horizontally and placed 13 px below the stage bottom.
		img1.setY(-13);
		stage.addActor(img1);
		
		Image img2 = new Image(assets.tr_buttom);
		img2.setName("buttom_bg");
		img2.setScaling(Scaling.none);
		img2.setAlign(Align.center);
		img2.setX(0);
		img2.setY(0);
		stage.addActor(img2);

		Image btn = new Image(assets.tr_continue);
		btn.setName("btn1");
		btn.setScaling(Scaling.none);
		btn.setAlign(Align.center);
		btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Continue only acts when the stored rank is above 1; otherwise the click is
				// dropped with no sound, matching the dimmed tint set below.
				if(GameData.gameRank>1){
					Media.playSound(assets.sound_click2);
					Media.stopMusic();
					
					// Power level is reset while the stored rank is kept.
					GameData.powerLevel = 0;
					// The GameScene is created now, and Loading shows it after its short delay.
					startScreen(new Loading(getGame(),new GameScene(getGame())), Actions.fadeOut(0.3f));
				}
			}
		});
		btn.setX(stage.getWidth()/2-btn.getPrefWidth()/2);
		btn.setY(titleY-1*space+15);
		// A rank of 0 or 1 dims the button to half brightness so it reads as unavailable.
		if(GameData.gameRank>1){
			btn.getColor().set(1, 1, 1, 1);
		}else{
			btn.getColor().set(0.5f, 0.5f, 0.5f, 1f);
		}
		stage.addActor(btn);
		
		btn = new Image(assets.tr_start);
		btn.setName("btn2");
		btn.setScaling(Scaling.none);
		btn.setAlign(Align.center);
		btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A new game starts at rank 0 on first start, otherwise at Config.initRank
				// narrowed to byte; the rank is saved at once, so a later continue reads it.
				if(Config.isGameFirstStart){
					GameData.gameRank = 0;
				}else{
					GameData.gameRank = (byte) Config.initRank;
				}
				GameData.powerLevel = 0;
				GameRecord.saveRankRecord();
				
				Media.playSound(assets.sound_click2);
				Media.stopMusic();
				startScreen(new Loading(getGame(),new GameScene(getGame())), Actions.fadeOut(0.3f));
			}
		});
		btn.setX(stage.getWidth()/2-btn.getPrefWidth()/2);
		btn.setY(titleY-2*space+15);
		stage.addActor(btn);
		
		btn = new Image(assets.tr_achievement);
		btn.setName("btn4");
		btn.setScaling(Scaling.none);
		btn.setAlign(Align.center);
		btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Media.playSound(assets.sound_click1);
				startScreen(new Achievement(getGame()), Actions.fadeOut(0.3f));
				
			}
		});
		btn.setX(stage.getWidth()/2-btn.getPrefWidth()/2);
		btn.setY(titleY-3*space+15);
		stage.addActor(btn);
		
		btn = new Image(assets.tr_option);
		btn.setName("btn3");
		btn.setScaling(Scaling.none);
		btn.setAlign(Align.center);
		btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Media.playSound(assets.sound_click1);
				startScreen(new Option(getGame()), Actions.fadeOut(0.3f));
			}
		});
		// Bottom row: option 10 px from the left, help centred, quit 10 px from the right, all at
		// the same y.
		btn.setX(10);
		btn.setY(titleY-4*space-7);
		stage.addActor(btn);
		
		btn = new Image(assets.tr_help);
		btn.setName("btn5");
		btn.setScaling(Scaling.none);
		btn.setAlign(Align.center);
		btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Media.playSound(assets.sound_click1);
				startScreen(new Help(getGame()), Actions.fadeOut(0.3f));
			}
		});
		btn.setX(stage.getWidth()/2-btn.getPrefWidth()/2);
		btn.setY(titleY-4*space-7);
		stage.addActor(btn);
		
		btn = new Image(assets.tr_quit);
		btn.setName("btn6");
		btn.setScaling(Scaling.none);
		btn.setAlign(Align.center);
		btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Media.playSound(assets.sound_click1);
				// Without a resolver the quit button only plays the click sound.
				if(Raiden.actionResolver != null){
					Raiden.actionResolver.showExitDialog();
				}
			}
		});
		btn.setX(stage.getWidth()-btn.getPrefWidth()-10);
		btn.setY(titleY-4*space-7);
		stage.addActor(btn);
	}
	
	@Override
	public void show() {
		Media.playMusic(true);
		// Root alpha is zeroed so the fadeIn starts from fully transparent.
		stage.getRoot().getColor().a=0;
		showScreen(Actions.fadeIn(0.3f));
	}
	
	@Override
	public void hide() {
	}

	@Override
	public void update(float deltaTime) {
		
	}

	/**
	 * Back does nothing on the main menu; the app is left through the quit button's exit dialog.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
