/*
 * Builds and runs the in-game heads-up display on the GameScene's shared stage. The display has a
 * top board with score digits, HP bar, life count and pause, skip and store buttons, plus a combo
 * readout, an animated head portrait and up to four skill buttons in the bottom corners. init
 * creates the actors once and gives each a name, and later code finds them again through the stage
 * root's findActor. render runs each frame: update reads the scene, its player and Props,
 * refreshes the actors, and then the stage is drawn and advanced. dispose releases the texture
 * atlases loaded here.
 */
package com.pribenia.airfighter.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.NumberFont;
import com.pribenia.airfighter.ProgressBar;
import com.pribenia.airfighter.Props;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.com.Tools;
import com.pribenia.airfighter.spx.SpxSprite;
import com.pribenia.airfighter.ui.mainmenu.Loading;

public class SceneUi {

	/**
	 * Taken from gs.stage in init rather than created here, so this class adds actors to a stage
	 * it does not dispose.
	 */
	public Stage stage;
	
	/**
	 * Atlases are kept as fields only so dispose can release them.
	 */
	TextureAtlas atlas_board;
	TextureAtlas atlas_button;
	TextureAtlas atlas_num08;
	TextureAtlas atlas_label;
	TextureAtlas menuTips;
	TextureAtlas atlas_num03;
	TextureAtlas atlas_num09;
	/**
	 * Each of these four is set only when its skill button is inserted, so any of them may still
	 * be null at dispose time.
	 */
	TextureAtlas atlas_numBomb, atlas_numScore, atlas_numTime, atlas_numShield;
	
	/**
	 * Kept as a field so dispose can reach its atlas; per-frame code looks it up again by the name
	 * "head".
	 */
	private SpxSprite head;
	private Sprite tr_hpBar;
	private TextureRegion tr_board;
	private TextureRegion tr_buttonPause;
	private TextureRegion tr_buttonBomb;
	private TextureRegion tr_buttonScore;
	private TextureRegion tr_buttonTime;
	private TextureRegion tr_buttonShield;
	private TextureRegion tr_labelScore;
	private TextureRegion tr_labelHp;
	private TextureRegion tr_buttonStore;
	private TextureRegion tr_buttonSkip;
	
	private GameScene gs;
	
	/**
	 * RGBA tint for a dimmed skill button: 0.6 grey at 0.4 alpha, used when the stock is empty or
	 * the effect is already running.
	 */
	private final float[] BUTTON_ALPHA = {0.6f, 0.6f, 0.6f, 0.4f};
	/**
	 * Bottom-left x,y of each skill slot in stage coordinates, where y grows upward: index 0 bomb,
	 * 1 score bomb, 2 time warp, 3 shield. The left column is at x=5 and the right at x=411, with
	 * rows at y=10 and y=110.
	 */
	private int[][] BUTTON_POSITION = {{5, 10}, {5, 110}, {411, 10}, {411, 110}};
	
	/**
	 * 构造函数
	 */
	public SceneUi(GameScene gs) {
		super();
		this.gs = gs;
		// init runs inside the constructor, so gs.stage and gs.player must already be set when a
		// SceneUi is built.
		init();
	}
	
	public void init() {
		
		if (Tools.imsi == Tools.CM || Tools.imsi == Tools.CT || Tools.imsi == Tools.CU) {
			
		} else {

		}
		
		stage = gs.stage;
		
		// The second argument gives the folder where the atlas page images are looked up.
		atlas_board = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+"sceneUi.atlas"), Gdx.files.internal(GameData.RES_UI));
		tr_board = atlas_board.findRegion("board");
		tr_buttonBomb = atlas_board.findRegion("buttonBomb");
		tr_buttonScore = atlas_board.findRegion("buttonScore");
		tr_buttonTime = atlas_board.findRegion("buttonTime");
		tr_buttonShield = atlas_board.findRegion("buttonShield");
		tr_buttonPause = atlas_board.findRegion("buttonPause");
		tr_hpBar = new Sprite(atlas_board.findRegion("hpBar"));
		// Config.language is concatenated into the path, so it has to be a folder segment under
		// RES_UI.
		atlas_label = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+Config.language+"menuTips.atlas"), Gdx.files.internal(GameData.RES_UI+Config.language));
		tr_labelScore = atlas_label.findRegion("label-score");
		tr_labelHp = atlas_label.findRegion("label-hp");
		tr_buttonStore = atlas_label.findRegion("store");
		atlas_button = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+Config.language+"button.atlas"), Gdx.files.internal(GameData.RES_UI+Config.language));
		tr_buttonSkip = atlas_button.findRegion("buttonSkip");

		//面板
		GameData.boardHeight = tr_board.getRegionHeight();
		Tools.log("GameData.boardHeight="+GameData.boardHeight);
		// The board height was just published to GameData.boardHeight for other code; the image
		// sits at natural size with no scaling.
		Image img = new Image(tr_board);
		img.setName("bg");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		// Returning true from touchDown makes scene2d send the matching touchUp to this listener,
		// so move control is turned off while a finger rests on the board and turned back on when
		// it lifts.
		img.addListener(new InputListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				gs.player.setMoveControl(false);
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				gs.player.setMoveControl(true);
			}
			
		});
		img.setX(0);
		// Stage y grows upward, so subtracting the region height puts the board's top edge on the
		// stage's top edge.
		img.setY(stage.getHeight()-tr_board.getRegionHeight());
		stage.addActor(img);
		
		//炸弹按钮
		insertButtonBomb();
		
		//清分按钮
		insertButtonScore();
		
		//时缓按钮
		insertButtonTime();
		
		//护盾按钮
		insertButtonShield();
		
		//暂停按钮
		Image btnPause = new Image(tr_buttonPause);
		btnPause.setName("btnPause");
		btnPause.setScaling(Scaling.none);
		btnPause.setAlign(Align.center);
		btnPause.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				gs.player.setMoveControl(false);
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				// The pause fires on release, not on press, and move control is restored
				// afterwards.
				gs.pauseButton();
				gs.player.setMoveControl(true);
			}
			
		});
		// Placed 75 px in from the right edge and 80 px down from the top.
		btnPause.setX(stage.getWidth()-75);
		btnPause.setY(stage.getHeight()-80);
		stage.addActor(btnPause);
		
		//跳过剧情
		if (GameData.gameRank == 0) {
			Image btnSkip = new Image(tr_buttonSkip);
			btnSkip.setName("btnPause");
			btnSkip.setScaling(Scaling.none);
			btnSkip.setAlign(Align.center);
			btnSkip.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer,
						int button) {
					gs.player.setMoveControl(false);
					GameData.gameRank = 1;
					Media.stopMusic();
					gs.startScreen(new Loading(gs.getGame(), new GameScene(gs.getGame())), Actions.fadeOut(0.3f));
					return true;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer,
						int button) {
					gs.player.setMoveControl(true);
				}
				
			});
			btnSkip.setX(stage.getWidth()-90);
			btnSkip.setY(stage.getHeight()-150);
			stage.addActor(btnSkip);
		}
		
		//商店
		if (Config.feeType == 2 || Config.feeType == 3) {
			Image btnStore = new Image(tr_buttonStore);
			btnStore.setName("btnStore");
			btnStore.setScaling(Scaling.none);
			btnStore.setAlign(Align.center);
			btnStore.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer,
						int button) {
					gs.player.setMoveControl(false);
					return true;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer,
						int button) {
					// store state
					gs.setState(gs.SCENE_ITEMSTORE);
					// Replaces the active input processor with the store's stage, so input stops
					// reaching this HUD stage through Gdx.input after the release.
					Gdx.input.setInputProcessor(gs.ui_store.stage_store);
					gs.player.setMoveControl(true);
				}
				
			});
			// Placed 185 px in from the right, on the same row as the pause button.
			btnStore.setX(stage.getWidth()-185);
			btnStore.setY(stage.getHeight()-80);
			stage.addActor(btnStore);
		}
		
		//分数数字
		atlas_num08 = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS+"num08.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
		TextureRegion tr_numFont = atlas_num08.findRegion("num08");
		NumberFont numFontScore = new NumberFont(tr_numFont, 8, "numFontScore");
		numFontScore.setName("numFontScore");
		numFontScore.setX(157);
		numFontScore.setY(stage.getHeight()-31);
		// Seeded with the current score; drawScore refreshes it every frame.
		numFontScore.setNumberValue(gs.gameScore);
		stage.addActor(numFontScore);
		
		//血条
		ProgressBar hpbar = new ProgressBar("hpBar", null, tr_hpBar);
		hpbar.setName("hpBar");
		// The bar's fill comes from drawHp, which sets progress from the player's hp each frame.
		hpbar.setX(158);
		hpbar.setY(stage.getHeight()-65);
		stage.addActor(hpbar);
		
		//连击
		menuTips = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+Config.language+"menuTips.atlas"), Gdx.files.internal(GameData.RES_UI+Config.language));
		// The "hit" image comes from the language-specific tips atlas.
		TextureRegion tr_hit = menuTips.findRegion("hit");
		Image img2 = new Image(tr_hit);
		img2.setName("combo");
		img2.setScaling(Scaling.none);
		img2.setAlign(Align.center);
		// This x is only a starting value; drawCombo moves the image beside the digits every
		// frame.
		img2.setX(stage.getWidth()/10);
		img2.setY(stage.getHeight()*2/3);
		// Both combo actors are drawn at 70% opacity.
		img2.getColor().a = 0.7f;
		stage.addActor(img2);
		
		//连击数字
		atlas_num03 = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS+"num03.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
		TextureRegion tr_numFontHit = atlas_num03.findRegion("num03");
		NumberFont numFontHit = new NumberFont(tr_numFontHit, 8, "numFontHit");
		numFontHit.setName("numFontHit");
		numFontHit.setX(10);
		numFontHit.setY(stage.getHeight()*2/3);
		numFontHit.getColor().a = 0.7f;
		stage.addActor(numFontHit);
		
		atlas_num09 = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS+"num09.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
		tr_numFont = atlas_num09.findRegion("num09");
		NumberFont numFontLife = new NumberFont(tr_numFont, 1, "numFontLife");
		numFontLife.setName("numFontLife");
		numFontLife.setX(stage.getWidth()-119);
		numFontLife.setY(stage.getHeight()-32);
		// life is cast to int for display, so any fractional part is dropped.
		numFontLife.setNumberValue((int)gs.player.life);
		stage.addActor(numFontLife);
		
		// The countdown actor exists only when gameRank is 6 at init, and setCountdown depends on
		// it. It starts at x=-119, off the left edge, until setCountdown moves it.
		if (GameData.gameRank == 6) {
			//倒计时数字
			NumberFont countdown = new NumberFont(tr_numFontHit, 1, "countdown");
			countdown.setName("countdown");
			countdown.setX(-119);
			countdown.setY(stage.getHeight()-100);
			stage.addActor(countdown);
		}
		
		//角色头像
		head = new SpxSprite(GameData.RES_UI, Tools.loadTextureAtlas(GameData.RES_UI, "head.atlas"), "head");
		head.setName("head");
		head.setX(40);
		head.setY(751);
		head.isNotShake = true;
		head.Play();
		stage.addActor(head);
		
		// Debug labels for frame rate and gameIndex, refreshed by drawDebug only while
		// Config.isDebug is true.
		if (Config.isDebug) {
			//FPS
			BitmapFont fontDefault = new BitmapFont(Gdx.files.internal("data/fonts/arial-15.fnt"), Tools.loadTextureRegion("data/fonts/arial-15.bin"), false);
			Label fps = new Label("fps: 0", new Label.LabelStyle(fontDefault, Color.WHITE));
			fps.setName("fps");
			fps.setX(stage.getWidth()-200);
			// The fps label sits one label height above the gameIndex label.
			fps.setY(fps.getHeight()*2-10);
			stage.addActor(fps);
			
			//index
			Label gameIndex = new Label("index: 0", new Label.LabelStyle(fontDefault, Color.WHITE));
			gameIndex.setName("gameIndex");
			gameIndex.setX(stage.getWidth()-200);
			gameIndex.setY(fps.getHeight()-10);
			stage.addActor(gameIndex);
		}
	}
	
	/**
	 * 插入炸弹按钮
	 */
	private void insertButtonBomb() {
		// A skill button is added only when the player's count plus the Props count is above zero.
		// If it is not added here, drawSkillButton calls this again every frame until the sum
		// turns positive.
		if (gs.player.bombNum + Props.bombNum > 0) {
			Image btnBomb = new Image(tr_buttonBomb);
			btnBomb.setName("btnBomb");
			btnBomb.setScaling(Scaling.none);
			// Drawn at 75% scale.
			btnBomb.setScale(0.75f);
			btnBomb.setAlign(Align.center);
			btnBomb.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer,
						int button) {
					// The bomb fires on touch down, and only when gameRank is above 0. touchUp
					// still restores move control either way.
					if (GameData.gameRank > 0) {
						gs.useBomb();
						gs.player.setMoveControl(false);
					}
					return true;
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer,
						int button) {
					gs.player.setMoveControl(true);
				}
				
			});
			btnBomb.setX(BUTTON_POSITION[0][0]);
			btnBomb.setY(BUTTON_POSITION[0][1]);
			stage.addActor(btnBomb);
			
			// Each skill button loads its own num09 atlas into its own field, which dispose
			// releases separately.
			atlas_numBomb = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS+"num09.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
			TextureRegion tr_numFont = atlas_numBomb.findRegion("num09");
			NumberFont numFontCount = new NumberFont(tr_numFont, 1, "numBombNum");
			numFontCount.setName("numBombNum");
			// Centres the digits over a 65 px span from the slot's x: digits 15 px wide give x = 5
			// + (65 - 15) / 2 = 30.
			numFontCount.setX(BUTTON_POSITION[0][0]+(65-numFontCount.getWidth())/2);
			numFontCount.setY(BUTTON_POSITION[0][1]+4);
			stage.addActor(numFontCount);
		}
	}
	
	/**
	 * 插入清分按钮
	 */
	private void insertButtonScore() {
		// Same pattern as the bomb button, driven by bombScoreNum, firing useScoreBomb from slot
		// 1.
		if (gs.player.bombScoreNum + Props.bombScoreNum > 0) {
			Image btnScore = new Image(tr_buttonScore);
			btnScore.setName("btnScore");
			btnScore.setScaling(Scaling.none);
			btnScore.setScale(0.75f);
			btnScore.setAlign(Align.center);
			btnScore.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer,
						int button) {
					if (GameData.gameRank > 0) {
						gs.useScoreBomb();
						gs.player.setMoveControl(false);
					}
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer,
						int button) {
					gs.player.setMoveControl(true);
				}
				
			});
			btnScore.setX(BUTTON_POSITION[1][0]);
			btnScore.setY(BUTTON_POSITION[1][1]);
			stage.addActor(btnScore);
			
			atlas_numScore = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS+"num09.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
			TextureRegion tr_numFont = atlas_numScore.findRegion("num09");
			NumberFont numFontCount = new NumberFont(tr_numFont, 1, "numScoreBombNum");
			numFontCount.setName("numScoreBombNum");
			numFontCount.setX(BUTTON_POSITION[1][0]+(65-numFontCount.getWidth())/2);
			numFontCount.setY(BUTTON_POSITION[1][1]+4);
			stage.addActor(numFontCount);
		}
	}
	
	/**
	 * 插入时缓按钮
	 */
	private void insertButtonTime() {
		// Same pattern, driven by bombTimeNum, firing useTimeWarp from slot 2 in the right column.
		if (gs.player.bombTimeNum + Props.bombTimeNum > 0) {
			Image btnTime = new Image(tr_buttonTime);
			btnTime.setName("btnTime");
			btnTime.setScaling(Scaling.none);
			btnTime.setScale(0.75f);
			btnTime.setAlign(Align.center);
			btnTime.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer,
						int button) {
					if (GameData.gameRank > 0) {
						gs.useTimeWarp();
						gs.player.setMoveControl(false);
					}
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer,
						int button) {
					gs.player.setMoveControl(true);
				}
				
			});
			btnTime.setX(BUTTON_POSITION[2][0]);
			btnTime.setY(BUTTON_POSITION[2][1]);
			stage.addActor(btnTime);
			
			atlas_numTime = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS+"num09.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
			TextureRegion tr_numFont = atlas_numTime.findRegion("num09");
			NumberFont numFontCount = new NumberFont(tr_numFont, 1, "numTimeBombNum");
			numFontCount.setName("numTimeBombNum");
			numFontCount.setX(BUTTON_POSITION[2][0]+(65-numFontCount.getWidth())/2);
			numFontCount.setY(BUTTON_POSITION[2][1]+4);
			stage.addActor(numFontCount);
		}
	}
	
	/**
	 * 插入护盾按钮
	 */
	private void insertButtonShield() {
		// Same pattern, driven by shieldNum, firing useShield from slot 3.
		if (gs.player.shieldNum + Props.shieldNum > 0) {
			Image btnShield = new Image(tr_buttonShield);
			btnShield.setName("btnShield");
			btnShield.setScaling(Scaling.none);
			btnShield.setScale(0.75f);
			btnShield.setAlign(Align.center);
			btnShield.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer,
						int button) {
					if (GameData.gameRank > 0) {
						gs.useShield();
						gs.player.setMoveControl(false);
					}
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer,
						int button) {
					gs.player.setMoveControl(true);
				}
				
			});
			btnShield.setX(BUTTON_POSITION[3][0]);
			btnShield.setY(BUTTON_POSITION[3][1]);
			stage.addActor(btnShield);
			
			atlas_numShield = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS+"num09.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
			TextureRegion tr_numFont = atlas_numShield.findRegion("num09");
			NumberFont numFontCount = new NumberFont(tr_numFont, 1, "numShieldNum");
			numFontCount.setName("numShieldNum");
			numFontCount.setX(BUTTON_POSITION[3][0]+(65-numFontCount.getWidth())/2);
			numFontCount.setY(BUTTON_POSITION[3][1]+4);
			stage.addActor(numFontCount);
		}
	}
	
	/**
	 * 绘制技能按钮
	 */
	private void drawSkillButton() {
		// Runs each frame for all four slots. If a slot's button exists, the count digits are
		// refreshed and both actors are re-tinted; if not, the insert method is retried. The digit
		// actor is looked up on the assumption that it was added with its button.
		Image btnBomb = (Image)stage.getRoot().findActor("btnBomb");
		int totalBombNum = (gs.player.bombNum + Props.bombNum);
		if (btnBomb != null) {//炸弹
			NumberFont label = (NumberFont)stage.getRoot().findActor("numBombNum");
			label.setNumberValue(totalBombNum);
			// An empty stock hides the digits with alpha 0. Any positive stock shows them at 0.8
			// alpha.
			if (totalBombNum <= 0) {
				label.getColor().set(1, 1, 1, 0);
			} else {
				label.getColor().set(1, 1, 1, 0.8f);
			}
			// The button is dimmed with BUTTON_ALPHA when empty and restored to full white
			// otherwise.
			if (totalBombNum <= 0) {
				btnBomb.getColor().set(BUTTON_ALPHA[0],BUTTON_ALPHA[1], BUTTON_ALPHA[2], BUTTON_ALPHA[3]);
			} else {
				btnBomb.getColor().set(1, 1, 1, 1);
			}
		} else {
			insertButtonBomb();
		}
		
		Image btnScore = (Image)stage.getRoot().findActor("btnScore");
		int totalBombScoreNum = (gs.player.bombScoreNum + Props.bombScoreNum);
		if (btnScore != null) {//清分
			NumberFont label = (NumberFont)stage.getRoot().findActor("numScoreBombNum");
			label.setNumberValue(totalBombScoreNum);
			if (totalBombScoreNum <= 0) {
				label.getColor().set(1, 1, 1, 0);
			} else {
				label.getColor().set(1, 1, 1, 0.8f);
			}
			if (totalBombScoreNum <= 0) {
				btnScore.getColor().set(BUTTON_ALPHA[0],BUTTON_ALPHA[1], BUTTON_ALPHA[2], BUTTON_ALPHA[3]);
			} else {
				btnScore.getColor().set(1, 1, 1, 1);
			}
		} else {
			insertButtonScore();
		}
		
		Image btnTime = (Image)stage.getRoot().findActor("btnTime");
		int totalBombTimeNum = (gs.player.bombTimeNum + Props.bombTimeNum);
		if (btnTime != null) {//时缓
			NumberFont label = (NumberFont)stage.getRoot().findActor("numTimeBombNum");
			label.setNumberValue(totalBombTimeNum);
			// While slow motion is active the time button stays dimmed even with stock left, and
			// the digits take the same dim tint instead of being hidden.
			if (gs.isSlowMotion) {
				if (totalBombTimeNum <= 0) {
					btnTime.getColor().set(BUTTON_ALPHA[0],BUTTON_ALPHA[1], BUTTON_ALPHA[2], BUTTON_ALPHA[3]);
					label.getColor().set(1, 1, 1, 0);
				} else {
					btnTime.getColor().set(BUTTON_ALPHA[0],BUTTON_ALPHA[1], BUTTON_ALPHA[2], BUTTON_ALPHA[3]);
					label.getColor().set(BUTTON_ALPHA[0],BUTTON_ALPHA[1], BUTTON_ALPHA[2], BUTTON_ALPHA[3]);
				}
			} else {
				if (totalBombTimeNum <= 0) {
					btnTime.getColor().set(BUTTON_ALPHA[0],BUTTON_ALPHA[1], BUTTON_ALPHA[2], BUTTON_ALPHA[3]);
					label.getColor().set(1, 1, 1, 0);
				} else {
					btnTime.getColor().set(1, 1, 1, 1);
					label.getColor().set(1, 1, 1, 0.8f);
				}
			}
		} else {
			insertButtonTime();
		}
		
		Image btnShield = (Image)stage.getRoot().findActor("btnShield");
		int totalShieldNum = (gs.player.shieldNum + Props.shieldNum);
		if (btnShield != null) {//护盾
			NumberFont label = (NumberFont)stage.getRoot().findActor("numShieldNum");
			label.setNumberValue(totalShieldNum);
			// Same rule as the time button, keyed on the player's isUseShield flag.
			if (gs.player.isUseShield) {
				if (totalShieldNum <= 0) {
					btnShield.getColor().set(BUTTON_ALPHA[0],BUTTON_ALPHA[1], BUTTON_ALPHA[2], BUTTON_ALPHA[3]);
					label.getColor().set(1, 1, 1, 0);
				} else {
					btnShield.getColor().set(BUTTON_ALPHA[0],BUTTON_ALPHA[1], BUTTON_ALPHA[2], BUTTON_ALPHA[3]);
					label.getColor().set(BUTTON_ALPHA[0],BUTTON_ALPHA[1], BUTTON_ALPHA[2], BUTTON_ALPHA[3]);
				}
			} else {
				if (totalShieldNum <= 0) {
					btnShield.getColor().set(BUTTON_ALPHA[0],BUTTON_ALPHA[1], BUTTON_ALPHA[2], BUTTON_ALPHA[3]);
					label.getColor().set(1, 1, 1, 0);
				} else {
					btnShield.getColor().set(1, 1, 1, 1);
					label.getColor().set(1, 1, 1, 0.8f);
				}
			}
		} else {
			insertButtonShield();
		}
	}
	
	/**
	 * 绘制生命
	 */
	private void drawLife() {
		NumberFont numFontLife = (NumberFont)stage.getRoot().findActor("numFontLife");
		numFontLife.setNumberValue((int)gs.player.life);
	}
	
	/**
	 * 绘制血量
	 */
	private void drawHp() {
		ProgressBar pb = (ProgressBar)stage.getRoot().findActor("hpBar");
		// Progress is the player's hp divided by GameData.maxHp.
		pb.setProgress(gs.player.hp/GameData.maxHp);
	}
	
	/**
	 * 绘制连击
	 */
	private void drawCombo() {
		Image img = (Image)stage.getRoot().findActor("combo");
		NumberFont numberFont = (NumberFont)stage.getRoot().findActor("numFontHit");
		if (gs.combo > 0) {
			numberFont.setVisible(true);
			numberFont.setNumberValue(gs.combo);
			img.setVisible(true);
			// Places the "hit" image right after the digits, overlapping them by 15 px: digits at
			// x=10 with a preferred width of 40 put the image at x=35.
			img.setX(numberFont.getX()+numberFont.getPrefWidth()-15);
		} else {
			numberFont.setVisible(false);
			img.setVisible(false);
		}
	}
	
	/**
	 * 绘制分数
	 */
	private void drawScore() {
		NumberFont numFontScore = (NumberFont)stage.getRoot().findActor("numFontScore");
		numFontScore.setNumberValue(gs.gameScore);
	}
	
	/**
	 * 设置倒计时数字
	 * @param number
	 */
	public void setCountdown(int number) {
		// findActor returns the actor added in init only when gameRank was 6 then.
		NumberFont countdown = (NumberFont) stage.getRoot().findActor("countdown");
		// A negative number hides the countdown by moving it to x=-999. Any other value shows it
		// at the fixed point (450, 650).
		if (number < 0) {
			countdown.setX(-999);
		} else {
			countdown.setX(450);
		}
		countdown.setY(650);
		countdown.setNumberValue(number);
	}
	
	/**
	 * 绘制头像
	 */
	private void drawHead() {
		SpxSprite head = (SpxSprite)stage.getRoot().findActor("head");
		// Update is called on every frame, whatever action is selected.
		head.Update();
		if (gs.player.life > 0) {//活着
			// At or below 40% of maxHp the head switches to action 1. This is applied again each
			// frame while the condition holds.
			if (gs.player.hp/GameData.maxHp <= 0.4) {//血量少变脸
				head.SetActionFromIndex(1);
			} else {
				// Back above 40%, the looping action 0 (play count -1) restarts only when another
				// action is showing, so a running loop is not reset each frame.
				if (head.getActionIndex() != 0) {
					head.Stop();
					head.SetPlayCount(-1);
					head.SetActionFromIndex(0);
					head.Play();
				}
			}
		} else {//死了
			// On death, action 2 is set up once to play a single time. The index check stops it
			// from restarting every frame.
			if (head.getActionIndex() != 2) {
				head.Stop();
				head.SetPlayCount(1);
				head.Play(5, 0);
				head.SetActionFromIndex(2);
			}
		}
	}
	
	/**
	 * 测试信息
	 */
	private void drawDebug() {
		if (Config.isDebug) {
			Label fps = (Label) stage.getRoot().findActor("fps");
			fps.setText("fps: "+Gdx.graphics.getFramesPerSecond());
			Label index = (Label) stage.getRoot().findActor("gameIndex");
			index.setText("index: "+gs.gameIndex);
		}
	}
	
	/**
	 * 游戏逻辑更新
	 */
	private void update() {
		// Every draw method reads live values from gs, the player and Props; nothing is cached
		// between frames.
		drawDebug();
		// This may add skill button actors on the frame their stock first turns positive.
		drawSkillButton();
		drawScore();
		drawHp();
		drawLife();
		drawCombo();
		drawHead();
	}
	
	/**
	 * 画出界面
	 */
	public void render() {
		// Values are refreshed before draw so the frame shows current state.
		update();

		stage.draw();
		// act runs after draw, so actions advanced here show from the next frame.
		stage.act(Gdx.graphics.getDeltaTime());
	}
	
	/**
	 * 销毁结构
	 */
	public void dispose() {
		// The first seven atlases are always created in init, so no null checks are needed for
		// them.
		atlas_board.dispose();
		atlas_label.dispose();
		atlas_button.dispose();
		atlas_num08.dispose();
		menuTips.dispose();
		atlas_num03.dispose();
		atlas_num09.dispose();
		// The per-button atlases exist only for buttons that were actually inserted.
		if (atlas_numBomb != null) atlas_numBomb.dispose();
		if (atlas_numScore != null) atlas_numScore.dispose();
		if (atlas_numTime != null) atlas_numTime.dispose();
		if (atlas_numShield != null) atlas_numShield.dispose();
		// The stage itself is left to the GameScene that owns it.
		head.atlas.dispose();
	}
}
