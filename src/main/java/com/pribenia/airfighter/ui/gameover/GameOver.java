/*
 * Shows the game-over screen, with a retry button and a quit button drawn over a dimmed
 * background. state chooses between this screen and a ReturnConfirm dialog. quitButton creates
 * that dialog and hands it input, and ReturnConfirm.cancel switches back. Countdown calls
 * gameOverInit when its timer runs out. Retry stores a new high score and starts a fresh GameScene
 * behind a loading screen.
 */
package com.pribenia.airfighter.ui.gameover;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameRecord;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.ui.mainmenu.Loading;
import com.pribenia.airfighter.com.Tools;

/**
 * 游戏结束。
 * 
 */
public class GameOver {
	public Stage stage;
	private TextureAtlas atlas_bg,atlas_button;
	
	public GameScene scene;
	public byte state;
	public final byte STATE_GAMEOVER=0,STATE_QUIT=1;
	private ReturnConfirm returnConfirm;
	
	public GameOver(GameScene scene) {
		this.scene = scene;
		init();
	}

	private void init() {
		
		atlas_bg = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+"pauseBg.atlas"),Gdx.files.internal(GameData.RES_UI));
		TextureRegion tr_bg= atlas_bg.findRegion("pauseBg");
		atlas_button = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+Config.language+"button.atlas"),Gdx.files.internal(GameData.RES_UI+Config.language));
		TextureRegion tr_buttonRetry = atlas_button.findRegion("buttonRetry");
		TextureRegion tr_buttonQuit = atlas_button.findRegion("buttonQuit");
		
		stage = Tools.newStage(480,800, Config.isScreenAdaptType);
		//背景
		Image img = new Image(tr_bg);
		img.setName("bg");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(0);
		img.setY(0);
		img.getColor().a=0.7f;
		stage.addActor(img);
		
		Image btnResume = new Image(tr_buttonRetry);
		btnResume.setName("btnResume");
		btnResume.setScaling(Scaling.none);
		btnResume.setAlign(Align.center);
		btnResume.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The high score is saved only when the final score is strictly greater than the
				// stored one.
				if(scene.gameScore>GameRecord.readHighScore()){
					GameRecord.saveHighScore(scene.gameScore);
				}
				Media.stopMusic();
				// A new GameScene wrapped in Loading replaces the current screen with a 0.3 s
				// fade, so this scene's state is not reused.
				scene.startScreen(new Loading(scene.getGame(),new GameScene(scene.getGame())), Actions.fadeOut(0.3f));
			}
		});
		btnResume.setX((int)stage.getWidth()/2-tr_buttonRetry.getRegionWidth()/2);
		// The cast applies only to the height, so the arithmetic is integer: 800*3/6 = 400, and
		// the button's bottom sits at 400 + regionHeight.
		btnResume.setY((int)stage.getHeight()*3/6+tr_buttonRetry.getRegionHeight());
		stage.addActor(btnResume);
		
		Image btnOption= new Image(tr_buttonQuit);
		btnOption.setName("btnOption");
		btnOption.setScaling(Scaling.none);
		btnOption.setAlign(Align.center);
		btnOption.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				quitButton();
			
			}
		});
		btnOption.setX((int)stage.getWidth()/2-tr_buttonQuit.getRegionWidth()/2);
		// This is float arithmetic: 800*2/6 ≈ 266.7 plus regionHeight, which places the quit
		// button one sixth of the screen below retry.
		btnOption.setY(stage.getHeight()*2/6+tr_buttonQuit.getRegionHeight());
		stage.addActor(btnOption);
	
	}


	/**
	 * The state must be reset here because a dialog left open in an earlier round would otherwise
	 * still be drawn.
	 */
	public void gameOverInit() {
		playOverMusic();
		state=STATE_GAMEOVER;

	}

	private void playOverMusic() {
		Media.stopMusic();
		Media.loadMusic("gameover.ogg");
		Media.playMusic(false);
		scene.stopEnemySound();
	}

	public void render() {
		switch(state){
		case STATE_GAMEOVER:
			stage.draw();
			stage.act(Gdx.graphics.getDeltaTime());
			break;
		case STATE_QUIT:
			returnConfirm.stage.draw();
			returnConfirm.stage.act(Gdx.graphics.getDeltaTime());
			break;
		}
		
	}
	/**
	 * Each call builds a new ReturnConfirm, which loads its atlases again and replaces any earlier
	 * dialog.
	 */
	private void quitButton() {
		state=STATE_QUIT;
		returnConfirm= new ReturnConfirm(scene);
		Gdx.input.setInputProcessor(returnConfirm.stage);
	}

	/**
	 * The first back press opens the confirm dialog, and a second press goes straight to the main
	 * menu.
	 */
	public void onBackPressed(){
		switch(state){
		case STATE_GAMEOVER:
			quitButton();
			break;
		case STATE_QUIT:
			returnConfirm.onBackPressed();
			break;
		}
	}
	public void dispose() {
		atlas_bg.dispose();
		atlas_button.dispose();
	}

	
}
