/*
 * Builds the pause menu's settings screen on its own stage. It has a volume slider and three rows
 * of two boxes, for control type, vibration and particle effects. Each row has a hook image that
 * marks the current choice. Clicks write straight into Media and the static Config fields. On
 * every frame, update moves each hook to the box that matches Config before drawing. Back saves
 * the options through GameRecord and returns the state and input to the pause menu.
 */
package com.pribenia.airfighter.ui.pause;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.GameRecord;
import com.pribenia.airfighter.Raiden;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.ui.mainmenu.Assets;
import com.pribenia.airfighter.com.Tools;

public class Option {
	private Assets assets = Assets.getInstance();
	private Stage stage;
	private GamePause gamePause;

	/**
	 * Row y is topY1 - space1 * n - 10, giving 430, 315 and 200 for rows 1 to 3. The left box x is
	 * 133 + 80 - 10 = 203 and the right box x is 133 + 80 + 125 = 338.
	 */
	int topY1 = 555;
	int topX1 = 133;
	int space1 = 115;
	
	/**
	 * The counter belongs to each instance and starts at 0. Because GamePause builds a new Option
	 * on each Option click, init raises it to exactly 1 each time, so the ad request runs only
	 * when Config.iSettingCount is 1.
	 */
	int iSettingCount=0;

	public Option(GamePause gamePause) {
		this.gamePause = gamePause;
		stage = Tools.newStage(480, 800, Config.isScreenAdaptType);// 初始化舞台
		// The scene's backKey listener sits on the stage root and stays for the life of the stage,
		// since nothing here clears it.
		stage.addListener(gamePause.scene.backKey);
		Gdx.input.setInputProcessor(stage);
		init();
	}

	public void init() {
		iSettingCount++;
		if(iSettingCount == Config.iSettingCount){
			if (Raiden.actionResolver != null) {
				Raiden.actionResolver.showStAd("settings ad");
			}
			iSettingCount = 0;
		}
		// 背景
		Image img = new Image(assets.tr_background);
		img.setName("tr_background");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(0);
		img.setY(0);
		
		stage.addActor(img);

		Image img_black = new Image(assets.tr_black_bg);
		img_black.setName("tr_black_bg");
		img_black.setScaling(Scaling.none);
		img_black.setAlign(Align.center);
		img_black.setX(0);
		img_black.setY(0);
		stage.addActor(img_black);
		
		
		Image img_buttom = new Image(assets.tr_buttom);
		img_buttom.setName("buttom_bg");
		img_buttom.setScaling(Scaling.none);
		img_buttom.setAlign(Align.center);
		img_buttom.setX(0);
		img_buttom.setY(0);
		stage.addActor(img_buttom);
		
		Image img_buttonNo = new Image(assets.tr_buttonNothing);
		img_buttonNo.setName("btnButton");
		img_buttonNo.setScaling(Scaling.none);
		img_buttonNo.setAlign(Align.center);
		img_buttonNo.setX(11);
		img_buttonNo.setY(37);
		stage.addActor(img_buttonNo);
		
		// 返回
		img = new Image(assets.tr_buttonCancel);
		img.setName("btnCancel");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				backButton();
			}
		});
		// Right-aligns the cancel button with an 11-pixel margin at y = 37, matching imgButtonNo's
		// left position of (11, 37).
		img.setX(480-img.getPrefWidth()-11);
		img.setY(37);

		stage.addActor(img);
		
		
		img = new Image(assets.tr_optionBoard);
		img.setName("board");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(stage.getWidth() / 2 - assets.tr_optionBoard.getRegionWidth()
				/ 2);
		img.setY(stage.getHeight() / 2
				- assets.tr_optionBoard.getRegionHeight() / 2 + 30);

		stage.addActor(img);

		// 音乐设置
		final Slider volume = new Slider(0.0f, 1.0f, 0.01f, false,
				assets.skin);
		// The slider covers 0 to 1 in steps of 0.01 and starts at the current Media.volume. Each
		// change applies at once, but it is written to the record only by backButton.
		volume.setValue(Media.volume);
		volume.setWidth(400);
		volume.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Media.setVolume(volume.getValue());
			}
		});

		Table table = new Table();

		table.setWidth(stage.getWidth());
		// 800 - 227 = 573 high, so the slider sits centered near y = 573.
		table.setHeight(stage.getHeight() - 227);
		table.align(Align.center | Align.top);
		table.add(volume);

		stage.addActor(table);

		// 控制方式选择
		img = new Image(assets.tr_box);
		img.setName("controlTouch");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The click handlers only change Config; the hook moves on the next update, which
				// runs before the next draw.
				Config.controlType = 0;
			}
		});
		img.setX(topX1+80-10);
		img.setY(topY1 - space1 * 1-10);

		stage.addActor(img);

		img = new Image(assets.tr_box);
		img.setName("controlAcc");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Config.controlType = 1;
			}
		});
		
		img.setX(topX1+80+125);
		img.setY(topY1 - space1 * 1 -10);

		stage.addActor(img);

		// Hooks are added after their boxes so they draw on top. The left-box x set here is
		// corrected by the first update if Config holds the other choice.
		img = new Image(assets.tr_hook);
		img.setName("controlHook");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(topX1+80-10);
		img.setY(topY1 - space1 * 1 -10);
		stage.addActor(img);

		// 是否震动选择

		img = new Image(assets.tr_box);
		// In every row the left box stands for false, or 0, and the right box for true, or 1,
		// which is the same mapping update uses.
		img.setName("VibrateOn");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Config.isOpenVibrate = false;
			}
		});
		img.setX(topX1+80-10);
		img.setY(topY1 - space1 * 2 - 10);

		stage.addActor(img);

		img = new Image(assets.tr_box);
		img.setName("VibrateOff");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Config.isOpenVibrate = true;
			}
		});
		img.setX(topX1 +80+ 125);
		img.setY(topY1 - space1 * 2 -10);

		stage.addActor(img);

		img = new Image(assets.tr_hook);
		img.setName("vibrateHook");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(topX1+80-10);
		img.setY(topY1 - space1 * 2 - 10);

		stage.addActor(img);
		
		//是否开启粒子特效
		
		img = new Image(assets.tr_box);
		img.setName("particleOn");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Config.isOpenParticle = false;
			}
		});
		img.setX(topX1+80-10);
		img.setY(topY1 - space1 * 3 - 10);

		stage.addActor(img);

		img = new Image(assets.tr_box);
		img.setName("particleOff");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Config.isOpenParticle = true;
			}
		});
		img.setX(topX1 + 80+ 125);
		img.setY(topY1 - space1 * 3 - 10);

		stage.addActor(img);

		img = new Image(assets.tr_hook);
		img.setName("particleHook");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(topX1+80-10);
		img.setY(topY1 - space1 * 3 - 10);

		stage.addActor(img);
	
	}
	
	public void update() {
		// 更换控制方式
		Image img = (Image) stage.getRoot().findActor("controlHook");
		switch (Config.controlType) {
		case 0:
			img.setX(topX1+80-10);
			break;
		case 1:
			img.setX(topX1+80+125);
			break;
		}

		// 是否震动
		img = (Image) stage.getRoot().findActor("vibrateHook");
		if (!Config.isOpenVibrate) {
			img.setX(topX1+80-10);
		} else {
			img.setX(topX1+80+125);
		}
		
		// 是否开启粒子特效
		img = (Image) stage.getRoot().findActor("particleHook");
		if (!Config.isOpenParticle) {
			img.setX(topX1+80-10);
		} else {
			img.setX(topX1+80+125);
		}

	}

	public void render() {
		update();
		stage.draw();
		stage.act(Gdx.graphics.getDeltaTime());
	}

	// 返回按钮
	public void backButton() {
		Media.playSound(assets.sound_click1);
		// The options are saved before control returns to the menu. This Option instance is then
		// left behind, because GamePause builds a new one on the next click.
		GameRecord.saveOptionRecord();
		gamePause.state = gamePause.STATE_SUBMENU;
		// 设置输入处理对象
		Gdx.input.setInputProcessor(gamePause.stage);
	}

	public void onBackPressed() {
		backButton();
	}

}
