/*
 * Shows a loading picture briefly and then hands control to the screen passed in, which the caller
 * builds beforehand. init turns on the banner ad hook when one is set and adds the background.
 * update counts calls and switches to the next screen from the second call on.
 */
package com.pribenia.airfighter.ui.mainmenu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.Game;
import com.pribenia.airfighter.Raiden;
import com.pribenia.airfighter.Scene;
import com.pribenia.airfighter.Screen;
import com.pribenia.airfighter.com.MediaManager;
import com.pribenia.airfighter.com.Tools;

public class Loading extends Scene{
	/**
	 * Counts update calls; it starts at zero, so the first call only increments it.
	 */
	private byte ticker;
	private Assets assets = Assets.getInstance();
	private Texture texture;

	private Screen nextScreen;
	public Loading(Game game, Screen nextScreen) {
		super(Tools.newStage(480f, 800f, Config.isScreenAdaptType),game, new MediaManager());
		setBackEnabled(true);
		this.nextScreen = nextScreen;
	}

	@Override
	public void init() {
		if(Raiden.actionResolver != null){
			Raiden.actionResolver.showAdmobAds(true);
		}
		Image img = new Image(assets.tr_loadingBg);
		img.setName("loadingBg");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(0);
		img.setY(0);
		stage.addActor(img);
	}

	@Override
	public void update(float deltaTime) {
		// Trace: the first call sees 0 and moves it to 1; the second sees 1 and calls setScreen
		// with nextScreen, so the loading picture gets at least one update before the switch.
		if(ticker>=1){
			this.getGame().setScreen(nextScreen);
		}
		ticker++;
	}

	/**
	 * Back is ignored while loading.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Disposes the shared Assets singleton that the other menu scenes also get through
		// getInstance.
		assets.dispose();
	}

}
