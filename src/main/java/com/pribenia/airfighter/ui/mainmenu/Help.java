/*
 * Shows a paged help screen on a 480 by 800 stage. init builds every image once, then setState
 * clears the stage and adds the actors for the current page. Page one shows the first help picture
 * with a centred continue button. Page two layers the menu background, a dark overlay, the bottom
 * bar and the second help picture under a continue button at the lower right. Continue on page one
 * moves to page two, continue on page two fades out to the main menu, and the back key goes to the
 * main menu from any page.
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
import com.pribenia.airfighter.Raiden;
import com.pribenia.airfighter.Scene;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.com.MediaManager;
import com.pribenia.airfighter.com.Tools;

public class Help extends Scene{
	private Image imgBg;
	private Image imgFrontBg;
	private Image imgButtom;
	private Image imgButtonNo;
	private Image imgHelp1;
	private Image imgHelp2;
	private Image imgHelp3;
	
	private Image btnContinue;
	private Image btnContinue2;
	/**
	 * Current page, read by both click listeners to choose the next step; it is only changed
	 * through setState, which also rebuilds the stage to match.
	 */
	private byte state;
	private final byte STATE_HELP1 = 0;
	private final byte STATE_HELP2 = 1;
	private final byte STATE_HELP3 = 2;
	
	private Assets assets = Assets.getInstance();
	public Help(Game game) {
		super(Tools.newStage(480f, 800f, Config.isScreenAdaptType),game, new MediaManager());
		setBackEnabled(true);
	}

	@Override
	public void init() {
		// The ad hook is optional; when no resolver is set the help screen opens without the
		// interstitial call.
		if(Raiden.actionResolver != null){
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
		// Inset 11 px from the left at y 37; page two puts btnContinue at the mirrored spot, 11 px
		// in from the right edge at the same height.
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
		// Both continue buttons run the same switch, so whichever one is on stage advances the
		// same way: page one goes to page two, page two fades out to MainMenu.
		btnContinue.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Media.playSound(assets.sound_click1);
				switch(state){
				case STATE_HELP1:
					setState(STATE_HELP2);
					break;
				case STATE_HELP2:
					startScreen(new MainMenu(getGame()), Actions.fadeOut(0.3f));
					break;
				}
			}
		});
		// Centres the button from the region width; a 200 px region on the 480 wide stage gives x
		// = 240 - 100 = 140.
		btnContinue.setX(stage.getWidth()/2-assets.tr_btnContinue.getRegionWidth()/2);
		btnContinue.setY(10);
		
		btnContinue2 = new Image(assets.tr_btnContinue2);
		btnContinue2.setName("btnCancel");
		btnContinue2.setScaling(Scaling.none);
		btnContinue2.setAlign(Align.center);
		btnContinue2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Media.playSound(assets.sound_click1);
				switch(state){
				case STATE_HELP1:
					setState(STATE_HELP2);
					break;
				case STATE_HELP2:
					startScreen(new MainMenu(getGame()), Actions.fadeOut(0.3f));
					break;
				}
			}
		});
		btnContinue2.setX(stage.getWidth()/2-assets.tr_btnContinue2.getRegionWidth()/2);
		btnContinue2.setY(10);
		// Runs last because setState positions and adds the buttons, so both must already exist.
		setState(STATE_HELP1);
	}
	
	private void setState(byte state){
		this.state = state;
		// Clearing first drops the previous page's actors, so each page is built from scratch;
		// actors added later are drawn over earlier ones, which is why the backgrounds go in
		// first.
		stage.clear();
		switch(state){
		case STATE_HELP1:
			btnContinue2.setX(stage.getWidth()/2-assets.tr_btnContinue2.getRegionWidth()/2);
			// Replaces the y of 10 set in init, so this button sits at 30 on page one.
			btnContinue2.setY(30);
			stage.addActor(imgHelp1);
			stage.addActor(btnContinue2);
			break;
		case STATE_HELP2:
			// Right-aligned with an 11 px margin: a 120 px wide button gets x = 480 - 120 - 11 =
			// 349.
			btnContinue.setX(480f-btnContinue.getPrefWidth()-11);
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
			btnContinue.setX(stage.getWidth()/2-assets.tr_btnContinue.getRegionWidth()/2);
			btnContinue.setY(10);
			stage.getRoot().removeActor(imgHelp2);
			stage.getRoot().removeActor(btnContinue);
			
			stage.addActor(imgBg);
			stage.addActor(imgHelp3);
			stage.addActor(btnContinue);
			break;
		}
	}

	public void update() {
	}

	@Override
	public void onBackPressed() {
		startScreen(new MainMenu(getGame()), Actions.fadeOut(0.3f));
	}

	@Override
	public void show() {
		// Root alpha is set to zero first so the 0.3 s fadeIn starts from fully transparent.
		stage.getRoot().getColor().a=0;
		showScreen(Actions.fadeIn(0.3f));
	}
	
	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}

}
