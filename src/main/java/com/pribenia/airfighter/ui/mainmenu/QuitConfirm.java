/*
 * Shows an exit confirmation on a 480x800 stage: layered backgrounds, a centred tip image, and OK
 * and cancel buttons in the bottom corners. OK only asks Raiden.actionResolver.showExitDialog, and
 * only when a resolver is set. Cancel starts MainMenu with a 0.3 s fade-out and saves nothing. The
 * three image fields are assigned only in init.
 */
package com.pribenia.airfighter.ui.mainmenu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.Game;
import com.pribenia.airfighter.Raiden;
import com.pribenia.airfighter.Scene;
import com.pribenia.airfighter.com.MediaManager;
import com.pribenia.airfighter.com.Tools;

public class QuitConfirm extends Scene {
	private Assets assets = Assets.getInstance();
	private Image imgBg;
	private Image imgFrontBg;
	private Image imgButtom;
	
	public QuitConfirm(Game game) {
		super(Tools.newStage(480, 800, Config.isScreenAdaptType), game, new MediaManager());
		setBackEnabled(true);
	}

	@Override
	public void init() {
		if(Raiden.actionResolver != null){
			// Requests the ad display only when a resolver exists; otherwise init builds the
			// screen without it.
			Raiden.actionResolver.showAdmobAds(true);
		}
		
		// actor
		Image actor = new Image(assets.tr_background);
		actor.setName("actor");
		actor.setScaling(Scaling.none);
		actor.setAlign(Align.center);
		actor.setX(0);
		actor.setY(0);
		stage.addActor(actor);
		
		//背景
		imgBg = new Image(assets.tr_background);
		imgBg.setName("tr_background");
		imgBg.setScaling(Scaling.none);
		imgBg.setAlign(Align.center);
		imgBg.setX(0);
		imgBg.setY(0);
		stage.addActor(imgBg);
		
		// 背景前透明黑框
		imgFrontBg = new Image(assets.tr_black_bg);
		imgFrontBg.setName("tr_black_bg");
		imgFrontBg.setScaling(Scaling.none);
		imgFrontBg.setAlign(Align.center);
		imgFrontBg.setX(0);
		imgFrontBg.setY(0);
		stage.addActor(imgFrontBg);
		
		//底部背景
		imgButtom = new Image(assets.tr_buttom);
		imgButtom.setName("buttom_bg");
		imgButtom.setScaling(Scaling.none);
		imgButtom.setAlign(Align.center);
		imgButtom.setX(0);
		imgButtom.setY(0);
		stage.addActor(imgButtom);
		
		//“是否退出游戏”提示
		Image  quitConfirmTitle=new Image(assets.tr_quitTip);
		quitConfirmTitle.setName("actor");
		quitConfirmTitle.setScaling(Scaling.none);
		quitConfirmTitle.setAlign(Align.center);
		// Centred horizontally by half the region width and placed at the fixed height y = 200.
		quitConfirmTitle.setX(stage.getWidth() / 2 - assets.tr_quitTip.getRegionWidth() / 2);
		quitConfirmTitle.setY(200);
		stage.addActor(quitConfirmTitle);
		
		//退出游戏按钮 OK
		Image btnOk = new Image(assets.tr_buttonOk);
		btnOk.setName("btnCancel");
		btnOk.setScaling(Scaling.none);
		btnOk.setAlign(Align.center);
		
		btnOk.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// With no resolver set, pressing OK does nothing and the screen stays open.
				if(Raiden.actionResolver != null){
					Raiden.actionResolver.showExitDialog();
				}
				
			}
		});
		// OK takes the bottom-left slot at (11, 37), matching the slot layout of the options
		// screen.
		btnOk.setX(11);
		btnOk.setY(37);
		stage.addActor(btnOk);
		
		// 返回按钮
		Image btnCancel = new Image(assets.tr_buttonCancel);
		btnCancel.setName("btnCancel");
		btnCancel.setScaling(Scaling.none);
		btnCancel.setAlign(Align.center);
		btnCancel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Returning from here does not persist anything, unlike leaving the options
				// screen.
				startScreen(new MainMenu(getGame()), Actions.fadeOut(0.3f)); // 返回mainmenu
			}
		});
		// Right-aligned with the same 11-unit margin: x = 480 - prefWidth - 11.
		btnCancel.setX(480 - btnCancel.getPrefWidth() - 11);
		btnCancel.setY(37);
		stage.addActor(btnCancel);
	}

	public void update() {

	}

	@Override
	public void show() {
		// Alpha is zeroed so that fadeIn, which starts from the current alpha, fades up from
		// transparent over 0.3 s.
		stage.getRoot().getColor().a = 0;
		showScreen(Actions.fadeIn(0.3f));
	}

	@Override
	public void hide() {		
	}

	@Override
	public void dispose() {
	}

}
