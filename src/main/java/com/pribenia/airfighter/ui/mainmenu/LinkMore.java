/*
 * Shows a promotional page from its own texture atlas: a full-screen picture, a download button at
 * the lower left and a cancel button at the lower right. Cancel and the back key both fade out to
 * the main menu. The atlas is created in init and released in dispose, so dispose depends on init
 * having run first.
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

public class LinkMore extends Scene{

	public LinkMore(Game game) {
		super(Tools.newStage(480f, 800f, Config.isScreenAdaptType),game, new MediaManager());
		setBackEnabled(true);
	}

	@Override
	public void init() {
		//logo
		atlas_moregame = new TextureAtlas(Gdx.files.internal(GameData.PATH_LOGO+"moreGame"),Gdx.files.internal(GameData.PATH_LOGO));
		
		// The atlas is read from the pack file GameData.PATH_LOGO + "moreGame", with its page
		// images looked up in the PATH_LOGO directory; the picture, download and cancel regions
		// all come from this one atlas.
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
		
		//cancel
		textureRegion = atlas_moregame.findRegion("btnCancel");
		Image btnCancel = new Image(textureRegion);
		btnCancel.setName("btnCancel");
		btnCancel.setScaling(Scaling.none);
		btnCancel.setAlign(Align.center);
		btnCancel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				startScreen(new MainMenu(getGame()), Actions.fadeOut(0.3f));
			}
		});
		// Flush with the right edge: x = 480 - prefWidth, so a 150 px wide button sits at x = 330.
		btnCancel.setX(480f-btnCancel.getPrefWidth());
		btnCancel.setY(10);
		stage.addActor(btnCancel);
	}

	@Override
	public void onBackPressed() {
		startScreen(new MainMenu(getGame()), Actions.fadeOut(0.3f));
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
		// Frees the atlas textures loaded in init; the images built from its regions must not be
		// drawn after this.
		atlas_moregame.dispose();
	}

	/**
	 * Package-private and assigned only in init, which dispose relies on.
	 */
	TextureAtlas atlas_moregame;
}
