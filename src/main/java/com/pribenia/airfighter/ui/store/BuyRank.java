/*
 * Builds three 480x800 stages: the activation offer over the menu background, a waiting tip and a
 * failure tip. The state field chooses which stage takes input and which is drawn over the offer.
 * Buy sends the activation SMS, and its callbacks are posted back to the game thread. They move to
 * waiting or failure, or on success they mark the game activated, save that and return the scene
 * to play. From failure, OK goes back to the offer for another try.
 */
package com.pribenia.airfighter.ui.store;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.FeeCallBack;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameRecord;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.com.Tools;
import com.pribenia.airfighter.com.sms.SMSUtil;
import com.pribenia.airfighter.ui.mainmenu.Assets;

/**
 * 激活游戏: the activation purchase that stops the game at rank Config.gameActivating[0]. Buy pays
 * by SMS; Cancel and Back leave for the main menu.
 */
public class BuyRank {
	/**
	 * The instructions stage is always drawn; the other two states draw their own stage on top of
	 * it.
	 */
	public final byte STATE_INSTRUCTIONS = 0;
	public final byte STATE_SENDING = 1;
	public final byte STATE_FAIL = 2;

	public byte state;
	public Stage stage_instructions, stage_sending, stage_fail;
	private TextureAtlas atlas_store, atlas_label, atlas_button;
	private GameScene scene;
	private Assets assets = Assets.getInstance();

	public BuyRank(GameScene scene) {
		this.scene = scene;
		atlas_store = new TextureAtlas(Gdx.files.internal(GameData.RES_UI + "store.atlas"), Gdx.files.internal(GameData.RES_UI));
		atlas_label = new TextureAtlas(Gdx.files.internal(GameData.RES_UI + Config.language + "storeLabel.atlas"),
				Gdx.files.internal(GameData.RES_UI + Config.language));
		atlas_button = new TextureAtlas(Gdx.files.internal(GameData.RES_UI + Config.language + "button.atlas"),
				Gdx.files.internal(GameData.RES_UI + Config.language));

		stage_instructions = newTip("label-activation");
		// Index 0 puts the menu background behind the window and label that newTip has already
		// added.
		stage_instructions.getRoot().addActorAt(0, new Image(assets.tr_background));
		addButton(stage_instructions, "buttonOk", 11, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buy();
			}
		});
		addButton(stage_instructions, "buttonCancel", -11, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onBackPressed();
			}
		});
		// stage_sending gets no buttons and no back listener, so while it holds input only an SMS
		// callback moves things on.
		stage_instructions.addListener(scene.backKey);
		stage_sending = newTip("label-waiting");
		stage_fail = newTip("label-fail");
		addButton(stage_fail, "buttonOk", 11, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setState(STATE_INSTRUCTIONS);
			}
		});
		stage_fail.addListener(scene.backKey);
	}

	/** A stage with the tip window and the label in its middle. */
	private Stage newTip(String label) {
		// Centred on (240, 400) using int halves: a 301x200 window lands at x 90, y 300.
		Stage stage = Tools.newStage(480, 800, Config.isScreenAdaptType);
		TextureRegion trWindow = atlas_store.findRegion("button-tipwindows");
		TextureRegion trLabel = atlas_label.findRegion(label);
		Image img = new Image(trWindow);
		img.setPosition(240 - trWindow.getRegionWidth() / 2, 400 - trWindow.getRegionHeight() / 2);
		stage.addActor(img);
		img = new Image(trLabel);
		img.setPosition(240 - trLabel.getRegionWidth() / 2, 400 - trLabel.getRegionHeight() / 2);
		stage.addActor(img);
		return stage;
	}

	/** A button at the bottom: x from the left edge, or from the right edge when negative. */
	private void addButton(Stage stage, String name, int x, ClickListener listener) {
		Image btn = new Image(atlas_button.findRegion(name));
		btn.setName(name);
		// A negative x sets the gap from the right edge: on a 480-wide stage, a 100-wide button at
		// -11 sits at 369. An x of 0 also takes this branch and sits flush right.
		btn.setX(x > 0 ? x : stage.getWidth() - btn.getPrefWidth() + x);
		btn.setY(37);
		btn.addListener(listener);
		stage.addActor(btn);
	}

	private void setState(byte state) {
		this.state = state;
		// Any state other than instructions or sending routes input to stage_fail.
		Gdx.input.setInputProcessor(state == STATE_INSTRUCTIONS ? stage_instructions
				: state == STATE_SENDING ? stage_sending : stage_fail);
	}

	private void buy() {
		// The cast to Context holds only where the application is an Android one.
		SMSUtil.sendSMS((Context) Gdx.app, Config.activatingSmsNumber, Config.activatingSmsText,
				SMSUtil.SMS_MO, new FeeCallBack() {
					// The SMS answer comes on Android's main thread; the game's thread acts on it.
					@Override
					public void onStart() {
						post(STATE_SENDING);
					}

					@Override
					public void onFailed() {
						post(STATE_FAIL);
					}

					@Override
					public void onSuccess() {
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								Config.isGameActivating = true;
								GameRecord.saveActivationRecord();
								// Set directly instead of through setState, so input is not handed
								// to stage_instructions; scene.setInputEnabled follows.
								state = STATE_INSTRUCTIONS;
								scene.setState(scene.SCENE_GAME);
								scene.setInputEnabled(true);
							}
						});
					}
				});
	}

	/**
	 * Called from the SMS callbacks, so both the state write and the input switch happen on the
	 * game thread.
	 */
	private void post(final byte state) {
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				setState(state);
			}
		});
	}

	public void render() {
		stage_instructions.draw();
		stage_instructions.act(Gdx.graphics.getDeltaTime());
		// Stages that are not drawn are not acted on either.
		if (state != STATE_INSTRUCTIONS) {
			Stage stage = state == STATE_SENDING ? stage_sending : stage_fail;
			stage.draw();
			stage.act(Gdx.graphics.getDeltaTime());
		}
	}

	public void onBackPressed() {
		scene.returnMainMenu();
	}

	/**
	 * tr_background belongs to the shared Assets and is left for it to dispose.
	 */
	public void dispose() {
		stage_instructions.dispose();
		stage_sending.dispose();
		stage_fail.dispose();
		atlas_store.dispose();
		atlas_label.dispose();
		atlas_button.dispose();
	}
}
