/*
 * Shows the help pages on a separate stage opened from the pause menu. Construction moves input to
 * this stage and asks the ad hook for an interstitial when one is set. It builds every image once
 * and then shows page one. setState rebuilds the stage for each page. A continue click on page one
 * moves to page two, and on page two it returns to the pause menu. backButton only changes the
 * pause state and input, so this object stays alive until GamePause disposes it.
 */
package com.pribenia.airfighter.ui.pause;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.Raiden;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.ui.mainmenu.Assets;
import com.pribenia.airfighter.com.Tools;

public class Help {

	private final byte STATE_HELP1 = 0;
	private final byte STATE_HELP2 = 1;
	private final byte STATE_HELP3 = 2;

	private byte state;

	private Stage stage;

	/**
	 * Images come from the shared Assets singleton, so this class creates no textures and dispose
	 * frees only its stage.
	 */
	private Assets assets = Assets.getInstance();
	private GamePause gamePause;
	
	private Image btnContinue;
	private Image btnContinue2;
	private Image imgBg;
	private Image imgFrontBg;
	private Image imgButtom;
	private Image imgButtonNo;
	private Image imgHelp1;
	private Image imgHelp2;
	private Image imgHelp3;

	public Help(GamePause gamePause) {
		this.gamePause = gamePause;
		stage = Tools.newStage(480, 800, Config.isScreenAdaptType);
		// Input is switched before init, so this stage receives touches from the first frame.
		Gdx.input.setInputProcessor(stage);
		init();

	}

	public void init() {

		// When no ad hook is set, the help pages open without an ad request.
		if (Raiden.actionResolver != null) {
			Raiden.actionResolver.showInterstitialAdSetting();
		}

		imgBg = new Image(assets.tr_background);
		imgBg.setName("tr_background");
		imgBg.setScaling(Scaling.none);
		imgBg.setAlign(Align.center);
		imgBg.setX(0);
		imgBg.setY(0);

		imgFrontBg = new Image(assets.tr_black_bg);
		imgFrontBg.setName("tr_black_bg");
		imgFrontBg.setScaling(Scaling.none);
		imgFrontBg.setAlign(Align.center);
		imgFrontBg.setX(0);
		imgFrontBg.setY(0);

		imgButtom = new Image(assets.tr_buttom);
		imgButtom.setName("buttom_bg");
		imgButtom.setScaling(Scaling.none);
		imgButtom.setAlign(Align.center);
		imgButtom.setX(0);
		imgButtom.setY(0);

		imgButtonNo = new Image(assets.tr_buttonNothing);
		imgButtonNo.setName("btnButton");
		imgButtonNo.setScaling(Scaling.none);
		imgButtonNo.setAlign(Align.center);
		imgButtonNo.setX(11);
		imgButtonNo.setY(37);

		imgHelp1 = new Image(assets.tr_imgHelp1);
		imgHelp1.setName("actor");
		imgHelp1.setScaling(Scaling.none);
		imgHelp1.setAlign(Align.center);
		imgHelp1.setX(0);
		imgHelp1.setY(0);
		
		imgHelp2 = new Image(assets.tr_imgHelp2);
		imgHelp2.setName("actor");
		imgHelp2.setScaling(Scaling.none);
		imgHelp2.setAlign(Align.center);
		imgHelp2.setX(0);
		imgHelp2.setY(0);
		
		imgHelp3 = new Image(assets.tr_imgHelp3);
		imgHelp3.setName("actor");
		imgHelp3.setScaling(Scaling.none);
		imgHelp3.setAlign(Align.center);
		imgHelp3.setX(0);
		imgHelp3.setY(0);
		
		btnContinue = new Image(assets.tr_btnContinue);
		btnContinue.setName("btnCancel");
		btnContinue.setScaling(Scaling.none);
		btnContinue.setAlign(Align.center);
		// Both continue buttons use the same handler. On page one it advances to page two, on page
		// two it returns to the menu, and on page three a click only plays the sound.
		btnContinue.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Media.playSound(assets.sound_click1);
				switch (state) {
				case STATE_HELP1:
					setState(STATE_HELP2);
					break;
				case STATE_HELP2:
					backButton();
					break;
				}
			}
		});
		btnContinue.setX(stage.getWidth() / 2
				- assets.tr_btnContinue.getRegionWidth() / 2);
		// This position is temporary: setState moves btnContinue to the bottom right on page two,
		// or centres it at y = 10 on page three.
		btnContinue.setY(10);
		
		btnContinue2 = new Image(assets.tr_btnContinue2);
		btnContinue2.setName("btnCancel");
		btnContinue2.setScaling(Scaling.none);
		btnContinue2.setAlign(Align.center);
		btnContinue2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Media.playSound(assets.sound_click1);
				switch (state) {
				case STATE_HELP1:
					setState(STATE_HELP2);
					break;
				case STATE_HELP2:
					backButton();
					break;
				}
			}
		});
		btnContinue2.setX(stage.getWidth() / 2
				- assets.tr_btnContinue2.getRegionWidth() / 2);
		btnContinue2.setY(10);

		// This must run last, because every page layout adds images created above.
		setState(STATE_HELP1);
	}

	/**
	 * stage.clear() empties the stage and its listeners first, so the Back listener is added again
	 * and each case adds its whole layout back to front. The last actor added draws on top and is
	 * hit first.
	 */
	private void setState(final byte state) {
		this.state = state;
		stage.clear();
		stage.addListener(gamePause.scene.backKey);
		
		switch (state) {
		case STATE_HELP1:
			btnContinue2.setX(stage.getWidth() / 2
					- assets.tr_btnContinue2.getRegionWidth() / 2);
			btnContinue2.setY(30);
			stage.addActor(imgHelp1);
			stage.addActor(btnContinue2);
			break;
		case STATE_HELP2:
			// For a preferred width w, x = 480 - w - 11 = 469 - w. This leaves an 11-pixel right
			// margin that mirrors imgButtonNo at x = 11.
			btnContinue.setX(480 - btnContinue.getPrefWidth() - 11);
			btnContinue.setY(37);
			stage.getRoot().removeActor(imgHelp1);
			stage.getRoot().removeActor(btnContinue);
			stage.addActor(imgBg);
			stage.addActor(imgFrontBg);
			stage.addActor(imgButtom);
			stage.addActor(imgButtonNo);
			stage.addActor(imgHelp2);
			stage.addActor(btnContinue);
			break;
		case STATE_HELP3:
			
			btnContinue.setX(stage.getWidth() / 2
					- assets.tr_btnContinue.getRegionWidth() / 2);
			btnContinue.setY(10);
			stage.getRoot().removeActor(imgHelp2);
			stage.getRoot().removeActor(btnContinue);
			stage.addActor(imgBg);
			stage.addActor(imgHelp3);
			stage.addActor(btnContinue);
			break;
		}
	}

	public void render() {
		// update is empty, so each frame only draws the current page and advances its actions.
		update();
		stage.draw();
		stage.act(Gdx.graphics.getDeltaTime());
	}

	public void update() {

	}

	public void backButton() {
		// The stage is not disposed here. GamePause disposes this Help when Help is opened again,
		// or in its own dispose.
		gamePause.state = gamePause.STATE_SUBMENU;
		// 设置输入处理对象
		Gdx.input.setInputProcessor(gamePause.stage);
	}

	public void onBackPressed() {
		backButton();
	}

	public void dispose() {
		stage.dispose();
	}
}
