/*
 * Shows the same promotional atlas page as the more-games scene but acts as the quit screen. Its
 * right-hand button and the back key both end the application instead of returning to a menu. The
 * atlas is created in init and freed in dispose, so dispose depends on init having run first.
 */
package com.pribenia.airfighter.ui.mainmenu;

import com.badlogic.gdx.Gdx;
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
import com.pribenia.airfighter.Game;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.Scene;
import com.pribenia.airfighter.com.MediaManager;
import com.pribenia.airfighter.com.Tools;

public class LinkQuit extends Scene{

	public LinkQuit(Game game) {
		super(Tools.newStage(480f, 800f, Config.isScreenAdaptType),game, new MediaManager());
		setBackEnabled(true);
	}

	@Override
	public void init() {
		
		//logo
		atlas_moregame = new TextureAtlas(Gdx.files.internal(GameData.PATH_LOGO+"moreGame"),Gdx.files.internal(GameData.PATH_LOGO));
		
		// Regions for the picture, the download button and the exit button all come from the pack
		// file GameData.PATH_LOGO + "moreGame".
		TextureRegion textureRegion = atlas_moregame.findRegion("moreGame");
		Image img = new Image(textureRegion);
		img.setName("actor");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(0);
		img.setY(0);
		stage.addActor(img);
		
		//moregame..
		textureRegion = atlas_moregame.findRegion("btnDownload");
		Image btnDownload = new Image(textureRegion);
		btnDownload.setName("btnDownload");
		btnDownload.setScaling(Scaling.none);
		btnDownload.setAlign(Align.center);
		btnDownload.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
			}
		});
		btnDownload.setX(0);
		btnDownload.setY(10);
		stage.addActor(btnDownload);
		
		//exit
		textureRegion = atlas_moregame.findRegion("btnExit");
		Image btnExit = new Image(textureRegion);
		btnExit.setName("btnExit");
		btnExit.setScaling(Scaling.none);
		btnExit.setAlign(Align.center);
		btnExit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Ends the application directly; no scene change or fade is started.
				Gdx.app.exit();
			}
		});
		// Flush with the right edge: a 150 px wide button gets x = 480 - 150 = 330.
		btnExit.setX(480f-btnExit.getPrefWidth());
		btnExit.setY(10);
		stage.addActor(btnExit);
	}

	@Override
	public void onBackPressed() {
		// Back quits too, matching the exit button.
		Gdx.app.exit();
	}

	@Override
	public void show() {
		stage.getRoot().getColor().a=0;
		showScreen(Actions.fadeIn(0.3f));
	}
	
	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		// Frees the atlas textures created in init; images built from its regions must not be
		// drawn afterwards.
		atlas_moregame.dispose();
	}

	TextureAtlas atlas_moregame;
}
