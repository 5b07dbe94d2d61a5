/*
 * Builds the options screen on a 480x800 stage: stacked background images, a cancel button, a
 * centred board, a volume slider and three rows of two click boxes, each row with a hook image.
 * Clicks only write the static Config fields controlType, isOpenVibrate and isOpenParticle, and
 * the slider writes the Media volume. Every update moves each hook over the box that matches the
 * current value, finding the hooks by the names that init gave them. Both the cancel button and
 * back call GameRecord.saveOptionRecord before starting MainMenu with a 0.3 s fade-out.
 */
package com.pribenia.airfighter.ui.mainmenu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.Game;
import com.pribenia.airfighter.GameRecord;
import com.pribenia.airfighter.Raiden;
import com.pribenia.airfighter.Scene;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.com.MediaManager;
import com.pribenia.airfighter.com.Tools;

public class Option extends Scene {
	/**
	 * Shared Assets instance that supplies every texture region, the skin and the click sound used
	 * below.
	 */
	private Assets assets = Assets.getInstance();
	
	public Option(Game game) {
		// All fixed coordinates in this class assume this 480x800 virtual stage size.
		super(Tools.newStage(480, 800, Config.isScreenAdaptType), game, new MediaManager());
		setBackEnabled(true);
	}

	/**
	 * Rows sit at topY1 - space1 * n - 10, so rows 1, 2 and 3 land at y = 430, 315 and 200.
	 */
	int topY1 = 555;//控制类型所在行
	/**
	 * Left boxes sit at x = 133 + 80 - 10 = 203 and right boxes at 133 + 80 + 125 = 338. Each hook
	 * uses the same pair, so it lands exactly on a box.
	 */
	int topX1 = 133;  
	int space1 = 115;  //每项间的距离
	@Override
	public void init() {
		// The interstitial call is skipped when no actionResolver is set.
		if(Raiden.actionResolver != null){
			Raiden.actionResolver.showInterstitialAdSetting();
		}
	
		// 背景
		Image tr_background = new Image(assets.tr_background);
		tr_background.setName("tr_background");
		tr_background.setScaling(Scaling.none);
		tr_background.setAlign(Align.center);
		tr_background.setX(0);
		tr_background.setY(0);
		// Scene2d draws actors in the order they were added, so each image added later is drawn
		// over the earlier ones.
		stage.addActor(tr_background);
		
		// 背景前黑框
		Image tr_black_bg = new Image(assets.tr_black_bg);
		tr_black_bg.setName("tr_black_bg");
		tr_black_bg.setScaling(Scaling.none);
		tr_black_bg.setAlign(Align.center);
		tr_black_bg.setX(0);
		tr_black_bg.setY(0);
		stage.addActor(tr_black_bg);
		
		// 底部背景
		Image buttom_bg = new Image(assets.tr_buttom);
		buttom_bg.setName("buttom_bg");
		buttom_bg.setScaling(Scaling.none);
		buttom_bg.setAlign(Align.center);
		buttom_bg.setX(0);
		buttom_bg.setY(0);
		stage.addActor(buttom_bg);
		
		// This image has no listener; it only fills the bottom-left button slot at (11, 37).
		Image btnButton = new Image(assets.tr_buttonNothing);
		btnButton.setName("btnButton");
		btnButton.setScaling(Scaling.none);
		btnButton.setAlign(Align.center);
		btnButton.setX(11);
		btnButton.setY(37);
		stage.addActor(btnButton);
		
		// 返回按钮
		Image btnCancel = new Image(assets.tr_buttonCancel);
		btnCancel.setName("btnCancel");
		btnCancel.setScaling(Scaling.none);
		btnCancel.setAlign(Align.center);
		btnCancel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Media.playSound(assets.sound_click1);
				// Settings are persisted on this button, and on Back as well.
				GameRecord.saveOptionRecord();
				startScreen(new MainMenu(getGame()), Actions.fadeOut(0.3f)); // 返回主菜单
			}
		});
		// Mirrors the left slot: x = 480 - prefWidth - 11 leaves the same 11-unit margin on the
		// right.
		btnCancel.setX(480 - btnCancel.getPrefWidth() - 11);
		btnCancel.setY(37);
		stage.addActor(btnCancel);
		
		// Board
		Image board = new Image(assets.tr_optionBoard);
		board.setName("board");
		board.setScaling(Scaling.none);
		board.setAlign(Align.center);
		// 以画面中心对齐
		board.setX(stage.getWidth() / 2
				- assets.tr_optionBoard.getRegionWidth() / 2);
		// The board is centred and then raised 30 units above the true centre.
		board.setY(stage.getHeight() / 2
				- assets.tr_optionBoard.getRegionHeight() / 2 + 30);
		stage.addActor(board);
		
		// 音量大小（效果音乐音量大小）
		final Slider volume = new Slider(0, 1.0f, 0.01f, false, assets.skin);
		// The value is set before the listener is added, so this initial setValue does not write
		// back into Media.
		volume.setValue(Media.volume);
		volume.setWidth(400);
		volume.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Every drag step of 0.01 between 0 and 1 goes straight to Media.setVolume. It is
				// saved only when leaving the screen.
				Media.setVolume(volume.getValue());
			}
		});
		// 顶部居中放置
		Table table = new Table();
		table.setWidth(stage.getWidth());
		// The table spans y = 0 to 800 - 227 = 573 and aligns its content to the top, so the
		// slider's top edge sits near y = 573.
		table.setHeight(stage.getHeight() - 227);
		table.align(Align.center | Align.top);
		table.add(volume);
		stage.addActor(table);
		
		// 触屏
		Image controlTouch = new Image(assets.tr_box);
		controlTouch.setName("controlTouch");
		controlTouch.setScaling(Scaling.none);
		controlTouch.setAlign(Align.center);
		controlTouch.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The left box stands for controlType 0 and the right box for 1. update reads
				// these same two values.
				Config.controlType = 0;
			}			
		});
		controlTouch.setX(topX1 + 80 - 10);
		controlTouch.setY(topY1 - space1 * 1 - 10);
		stage.addActor(controlTouch);

		
		//重力感应
		Image controlAcc = new Image(assets.tr_box);
		controlAcc.setName("controlAcc");
		controlAcc.setScaling(Scaling.none);
		controlAcc.setAlign(Align.center);
		controlAcc.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Config.controlType = 1;
			}			
		});
		controlAcc.setX(topX1 + 80 + 125);
		controlAcc.setY(topY1 - space1 * 1 - 10);
		stage.addActor(controlAcc);
		
		// 勾选标记
		Image controlHook = new Image(assets.tr_hook);
		controlHook.setName("controlHook");
		controlHook.setScaling(Scaling.none);
		controlHook.setAlign(Align.center);
		controlHook.setX(topX1 + 80 - 10);
		controlHook.setY(topY1 - space1 * 1 - 10);
		// The hook starts on the left box; update moves it to match Config on the next frame.
		stage.addActor(controlHook);
		
		//震动开
		Image vibrateOn = new Image(assets.tr_box);
		vibrateOn.setName("VibrateOn");
		vibrateOn.setScaling(Scaling.none);
		vibrateOn.setAlign(Align.center);
		vibrateOn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The left box in this row stores false, and update puts the hook on the left when
				// the value is false, so the hook follows the box that was clicked.
				Config.isOpenVibrate = false;
			}			
		});
		vibrateOn.setX(topX1 + 80 - 10);
		vibrateOn.setY(topY1 - space1 * 2 - 10);
		stage.addActor(vibrateOn);
		
		
		//震动自动-关闭
		Image vibrateOff = new Image(assets.tr_box);
		vibrateOff.setName("VibrateOff");
		vibrateOff.setScaling(Scaling.none);
		vibrateOff.setAlign(Align.center);
		vibrateOff.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The right box stores true, which update maps to the right column.
				Config.isOpenVibrate = true;
			}			
		});
		vibrateOff.setX(topX1 + 80 + 125);
		vibrateOff.setY(topY1 - space1 * 2 - 10);
		stage.addActor(vibrateOff);
		
		// 勾选标记
		Image vibrateHook = new Image(assets.tr_hook);
		vibrateHook.setName("vibrateHook");
		vibrateHook.setScaling(Scaling.none);
		vibrateHook.setAlign(Align.center);
		vibrateHook.setX(topX1 + 80 - 10);
		vibrateHook.setY(topY1 - space1 * 2 - 10);
		stage.addActor(vibrateHook);
		
		//粒子效果      开                    
		Image particleOn = new Image(assets.tr_box);
		particleOn.setName("particleOn");
		particleOn.setScaling(Scaling.none);
		particleOn.setAlign(Align.center);
		particleOn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The particle row follows the same rule: the left box stores false.
				Config.isOpenParticle = false;
			}			
		});
		particleOn.setX(topX1 + 80 - 10);
		particleOn.setY(topY1 - space1 * 3 - 10);
		stage.addActor(particleOn);
		
		//粒子效果      关                    
		Image particleOff = new Image(assets.tr_box);
		particleOff.setName("particleOff");
		particleOff.setScaling(Scaling.none);
		particleOff.setAlign(Align.center);
		particleOff.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Config.isOpenParticle = true;
			}			
		});
		particleOff.setX(topX1 + 80 + 125);
		particleOff.setY(topY1 - space1 * 3 - 10);
		stage.addActor(particleOff);
		
		// 勾选标记
		Image particleHook = new Image(assets.tr_hook);
		particleHook.setName("particleHook");
		particleHook.setScaling(Scaling.none);
		particleHook.setAlign(Align.center);
		particleHook.setX(topX1 + 80 - 10);
		particleHook.setY(topY1 - space1 * 3 - 10);
		stage.addActor(particleHook);
		
	}

	@Override
	public void update(float delta) {// 按当前设置移动勾选标记
		
		// findActor returns null if init has not added an actor with this name, and the setX below
		// would then throw.
		Image controlHook = (Image) stage.getRoot().findActor("controlHook");
		// Any controlType other than 0 or 1 leaves the hook where it last was.
		switch(Config.controlType){
		case 0: controlHook.setX(topX1 + 80 - 10);	break;
		case 1: controlHook.setX(topX1 + 80 + 125);	break;
		}
		
		Image vibrateHook = (Image) stage.getRoot().findActor("vibrateHook");
		// Vibration and particle hooks have only two states: false puts them on the left box and
		// true on the right.
		if(Config.isOpenVibrate == false ) 
			vibrateHook.setX(topX1 + 80 - 10);
		else
			vibrateHook.setX(topX1 + 80 + 125);
		
		Image particleHook = (Image) stage.getRoot().findActor("particleHook");
		if(Config.isOpenParticle == false)
			particleHook.setX(topX1 + 80 - 10);
		else
			particleHook.setX(topX1 + 80 + 125);
	}

	@Override
	public void dispose() {}

	@Override
	public void show() {
		// fadeIn animates from the current alpha, so the alpha is zeroed first to make the screen
		// fade up from transparent.
		stage.getRoot().getColor().a = 0;
		showScreen(Actions.fadeIn(0.3f));
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void onBackPressed() {
		// Same save-and-return path as the cancel button, so either way out saves the options.
		GameRecord.saveOptionRecord();
		startScreen(new MainMenu(getGame()), Actions.fadeOut(0.3f));
	}
}
