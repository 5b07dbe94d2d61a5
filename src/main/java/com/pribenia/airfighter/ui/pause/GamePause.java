/*
 * Builds the in-game pause menu on its own 480x800 stage and sends each frame and each Back press
 * to whichever screen is active. That screen is either the button menu itself or an Option, Help
 * or ReturnConfirm object, which is created when its button is pressed. The byte field state
 * selects the screen, and Option and Help set it back to STATE_SUBMENU and hand input back to this
 * stage. For that reason render and onBackPressed rely on the object for the current state already
 * existing. Resume returns control to the GameScene, and Retry records the high score and loads a
 * fresh GameScene.
 */
package com.pribenia.airfighter.ui.pause;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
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
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameRecord;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.ui.mainmenu.Loading;
import com.pribenia.airfighter.com.Tools;

public class GamePause {
	/**
	 * The state constants are instance fields, not static, so other classes reach them through an
	 * instance, as Option and Help do with gamePause.STATE_SUBMENU.
	 */
	public final byte STATE_SUBMENU = 0; // 暂停菜单
	public final byte STATE_OPTION = 1; // 选项
	public final byte STATE_HELP = 2; // 帮助界面
	public final byte STATE_QUIT = 3; // 退出当前关卡确认界面

	/**
	 * Defaults to 0, which is STATE_SUBMENU, so a new pause object opens on the button menu.
	 */
	public byte state; // 当前画面状态

	public GameScene scene;
	TextureAtlas atlas_bg;
	private TextureRegion tr_bg;

	TextureAtlas atlas_button;
	private TextureRegion tr_buttonResume;
	private TextureRegion tr_buttonOption;
	private TextureRegion tr_buttonHelp;
	private TextureRegion tr_buttonQuit;
	private TextureRegion tr_buttonRetry;

	public Stage stage;

	// 音效
	private Sound sound_click;
	// 选项
	private Option option;
	// 帮助
	private Help help;
	// 返回
	private ReturnConfirm returnConfirm;
	
	public GamePause(GameScene scene) {

		this.scene = scene;
		init();
	}

	private void init() {

		// 加载背景

		atlas_bg = new TextureAtlas(Gdx.files.internal(GameData.RES_UI
				+ "pauseBg.atlas"), Gdx.files.internal(GameData.RES_UI));
		// The background atlas is read straight from RES_UI, while the button atlas below comes
		// from a subfolder named by Config.language, so only the buttons change with language.
		tr_bg = atlas_bg.findRegion("pauseBg");

		// 加载按钮

		atlas_button = new TextureAtlas(Gdx.files.internal(GameData.RES_UI
				+ Config.language + "button.atlas"), Gdx.files
				.internal(GameData.RES_UI + Config.language));
		tr_buttonResume = atlas_button.findRegion("buttonResume");
		tr_buttonOption = atlas_button.findRegion("buttonOption");
		tr_buttonHelp = atlas_button.findRegion("buttonHelp");
		tr_buttonQuit = atlas_button.findRegion("buttonQuit");
		tr_buttonRetry = atlas_button.findRegion("buttonRetry");
		// 初始化舞台并且添加按钮控件

		stage = Tools.newStage(480, 800, Config.isScreenAdaptType);

		// 背景
		Image img = new Image(tr_bg);
		img.setName("bg");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(0);
		img.setY(0);
		img.getColor().a = 0.7f;
		stage.addActor(img);

		// 继续
		int offY = 550;
		// offY steps down the screen: Resume at y = 550, Option at 430, Help at 340, Retry at 250
		// and Quit at 160. Each button is centred by subtracting half its region width from half
		// the stage width.
		img = new Image(tr_buttonResume);
		img.setName("btnResume");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Switches the scene back to play, re-enables its input and resumes music; the
				// menu's own stage is not disposed here.
				scene.setState(scene.SCENE_GAME);

				scene.setInputEnabled(true);
				Media.resumeMusic();
			}
		});
		img.setX(stage.getWidth() / 2 - tr_buttonResume.getRegionWidth() / 2);
		img.setY(offY);

		stage.addActor(img);

		// 选项
		offY -= 120;
		img = new Image(tr_buttonOption);
		img.setName("btnOption");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Media.playSound(sound_click);
				// The state is set first, and then a new Option is built; its constructor takes
				// the input processor away from this stage.
				state = STATE_OPTION;
				option = new Option(GamePause.this);
			}
		});
		img.setX(stage.getWidth() / 2 - tr_buttonOption.getRegionWidth() / 2);
		img.setY(offY);

		stage.addActor(img);

		// 帮助
		offY -= 90;
		img = new Image(tr_buttonHelp);
		img.setName("btnHelp");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Media.playSound(sound_click);
				state = STATE_HELP;
				// Each Help owns a stage, so an earlier one is disposed before it is replaced.
				if (help != null) help.dispose();
				help = new Help(GamePause.this);
			}
		});
		img.setX(stage.getWidth() / 2 - tr_buttonHelp.getRegionWidth() / 2);
		img.setY(offY);

		stage.addActor(img);
		
		//重新开始
		offY -= 90;
		img = new Image(tr_buttonRetry);
		img.setName("btnQuit");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// 记录最高分
				if (scene.gameScore > GameRecord.readHighScore()) {
					GameRecord.saveHighScore(scene.gameScore);
				}
				Media.stopMusic();
				GameData.powerLevel=0;
				scene.startScreen(
						new Loading(scene.getGame(), new GameScene(scene
								.getGame())), Actions.fadeOut(0.3f));
			}
		});
		img.setX(stage.getWidth() / 2 - tr_buttonRetry.getRegionWidth() / 2);
		img.setY(offY);

		stage.addActor(img);
		
		// 退出
		offY -= 90;
		img = new Image(tr_buttonQuit);
		img.setName("btnQuit");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				quitButton();
			}
		});
		img.setX(stage.getWidth() / 2 - tr_buttonQuit.getRegionWidth() / 2);
		img.setY(offY);

		// The click sound is loaded after every listener is attached. This works because listeners
		// read sound_click only when a click fires, and no click can arrive while init runs.
		stage.addActor(img);

		// 设置输入处理对象
		Gdx.input.setInputProcessor(stage);

		// 加载音效
		sound_click = Media.loadSound("click1.ogg");
	}

	// 渲染画面
	public void render() {

		// Only the submenu case draws and acts this stage. Every other case hands the whole frame
		// to the sub-screen, which must exist for that state.
		switch (state) {
		case STATE_SUBMENU:

			// The stage draws before it acts, so actions started this frame show from the next
			// frame.
			stage.draw();
			stage.act(Gdx.graphics.getDeltaTime());
			break;
		case STATE_OPTION:
			option.render();
			break;
		case STATE_HELP:
			help.render();
			break;
		case STATE_QUIT:
			returnConfirm.render();
			break;
		}

	}

	// 退出按钮
	private void quitButton() {
		Media.playSound(sound_click);
		// ReturnConfirm is given the scene, not this pause object.
		state = STATE_QUIT;
		returnConfirm = new ReturnConfirm(scene);
	}

	public void onBackPressed() {
		// Back on the button menu behaves like the Quit button and opens the confirmation; on a
		// sub-screen it is forwarded to that screen.
		switch (state) {
		case STATE_SUBMENU:
			quitButton();
			break;
		case STATE_OPTION:
			option.onBackPressed();
			break;
		case STATE_HELP:
			help.onBackPressed();
			break;
		case STATE_QUIT:
			returnConfirm.onBackPressed();
			break;
		}
	}

	public void dispose() {
		atlas_bg.dispose();
		atlas_button.dispose();
		stage.dispose();
		if (help != null) help.dispose();

		// The regions point into atlases that were just disposed, so they are cleared to drop
		// those references.
		tr_bg = null;

		tr_buttonResume = null;
		tr_buttonOption = null;
		tr_buttonHelp = null;
		tr_buttonQuit = null;
	}
}
