/*
 * Builds the dialog that asks whether to leave for the main menu from the game-over screen. The
 * dialog stacks shared Assets backgrounds, a localized label and OK and Cancel buttons on its own
 * 480x800 stage. OK and the back key both call scene.returnMainMenu. Cancel puts GameOver back
 * into its game-over state and gives input back to its stage. GameOver creates a new instance each
 * time the dialog opens.
 */
package com.pribenia.airfighter.ui.gameover;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.ui.mainmenu.Assets;
import com.pribenia.airfighter.com.Tools;

/**
 * 返回主菜单
 */
public  class ReturnConfirm {
	public GameScene scene;
	private TextureAtlas atlasTips;
	public Stage stage;
	private Image img,imgBg,imgFrontBg,imgButtom;
	private TextureRegion trTips,trButtonOk,trButtonCancel;
	/**
	 * The three background regions come from the shared Assets instance rather than from atlases
	 * loaded here.
	 */
	private Assets assets = Assets.getInstance();
	
	public ReturnConfirm(GameScene scene) {
		this.scene=scene;
		init();
	}

	/**
	 * Actors are drawn in the order they are added: backdrop, black overlay, bottom bar, label,
	 * then the two buttons on top.
	 */
	public  void init() {
		stage = Tools.newStage(480,800, Config.isScreenAdaptType);
		atlasTips=new TextureAtlas(Gdx.files.internal(GameData.RES_UI+Config.language+"menuTips.atlas"),Gdx.files.internal(GameData.RES_UI+Config.language));
		TextureAtlas atlasButton = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+Config.language+"button.atlas"),Gdx.files.internal(GameData.RES_UI+Config.language));
		trTips = atlasTips.findRegion("labelReturn");
		trButtonOk= atlasButton.findRegion("buttonOk");
		trButtonCancel = atlasButton.findRegion("buttonCancel");
		imgBg = new Image(assets.tr_background);
		imgBg.setName("tr_background");
		imgBg.setScaling(Scaling.none);
		imgBg.setAlign(Align.center);
		imgBg.setX(0);
		imgBg.setY(0);
		stage.addActor(imgBg);
		imgFrontBg = new Image(assets.tr_black_bg);
		imgFrontBg.setName("tr_black_bg");
		imgFrontBg.setScaling(Scaling.none);
		imgFrontBg.setAlign(Align.center);
		imgFrontBg.setX(0);
		imgFrontBg.setY(0);
		stage.addActor(imgFrontBg);
		imgButtom = new Image(assets.tr_buttom);
		imgButtom.setName("buttom_bg");
		imgButtom.setScaling(Scaling.none);
		imgButtom.setAlign(Align.center);
		imgButtom.setX(0);
		imgButtom.setY(0);
		stage.addActor(imgButtom);
		
		img= new Image(trTips);
		img.setName("actor");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX((int)stage.getWidth()/2-trTips.getRegionWidth()/2);
		// The label's bottom edge sits 30 px above centre, at y = 430.
		img.setY((int)stage.getHeight()/2+30);
		stage.addActor(img);
		
		Image btnOk= new Image(trButtonOk);
		btnOk.setName("btnCancel");
		btnOk.setScaling(Scaling.none);
		btnOk.setAlign(Align.center);
		btnOk.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				scene.returnMainMenu();
			}
		});
		btnOk.setX(11);
		btnOk.setY(37);
		stage.addActor(btnOk);
		
		Image btnCancel= new Image(trButtonCancel);
		btnCancel.setName("btnCancel");
		btnCancel.setScaling(Scaling.none);
		btnCancel.setAlign(Align.center);
		btnCancel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				ReturnConfirm.this.cancel();
			}
		});
		// Mirrors the OK button's 11 px margin from the right edge: x = 480 - prefWidth - 11.
		btnCancel.setX(stage.getWidth()-btnCancel.getPrefWidth()-11);
		btnCancel.setY(37);
		stage.addActor(btnCancel);
		// The scene's backKey listener is added so back-key input on this stage reaches the scene.
		stage.addListener(scene.backKey);
	}

	/**
	 * Only GameOver's state and input processor change. This stage is simply no longer drawn,
	 * because GameOver.render now takes the game-over branch.
	 */
	protected void cancel() {
		scene.ui_GameOver.state=scene.ui_GameOver.STATE_GAMEOVER;
		Gdx.input.setInputProcessor(scene.ui_GameOver.stage);
	}

	/**
	 * On this dialog the back key confirms leaving instead of cancelling.
	 */
	public void onBackPressed() {
		scene.returnMainMenu();
	}


	
}
