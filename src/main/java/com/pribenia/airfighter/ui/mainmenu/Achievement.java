/*
 * Builds a paged achievements screen on a 480×800 stage. init() lays out one board per achievement
 * in columns of four, each column 480 units further right, and adds the high score and a button
 * that advances the page. A press raises page and resets slideStep to 0; update() then calls
 * move() once per call for ten calls, shifting every row 48 units left so exactly one page width
 * scrolls in. move() finds actors again by the names init gives them ("board", "name", "req",
 * "finished" plus the index), so those names tie the two halves together. The two atlases loaded
 * in init are released in dispose, so dispose relies on init having run.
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
import com.pribenia.airfighter.GameRecord;
import com.pribenia.airfighter.NumberFont;
import com.pribenia.airfighter.Raiden;
import com.pribenia.airfighter.Scene;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.com.MediaManager;
import com.pribenia.airfighter.com.Tools;

public class Achievement extends Scene {
/**
 * init reads this shared instance's regions, so Assets.loadAssets must have run before this scene
 * is initialised, or the images get null regions.
 */
private Assets assets = Assets.getInstance();
	
	/**
	 * Index of the page being shown; the click handler moves it from 0 up to 3, one 480-wide
	 * column of up to four boards per page.
	 */
	int page;

	public Achievement(Game game) {
		// Fixed 480×800 virtual stage; every hard-coded coordinate below, including the 480 page
		// width, assumes this size.
		super(Tools.newStage(480.0F, 800.0F, Config.isScreenAdaptType), game,new MediaManager());
		setBackEnabled(true);
	}
	/**
	 * Counts slide steps. It starts at 10 so the screen is at rest and the first press is
	 * accepted; a press resets it to 0 and update counts it back to 10, calling move() once per
	 * step.
	 */
	int slideStep = 10;
	@Override
	public void init() {
		
		if (Raiden.actionResolver != null) 
			Raiden.actionResolver.showInterstitialAdSetting();
		
		// Counts the achievements GameRecord reports as unlocked; achievement ids are 1-based,
		// hence i+1.
		int count = 0;
		for(int i = 0; i < Assets.getInstance().achCount;++i){
			if(GameRecord.readAch(i+1))
				count ++;
		}
		
		// With achCount at 14, a count of 13 or 14 saves id 13 as unlocked; this runs before the
		// board loops read readAch, so the board shows it on this same visit.
		if(count >= Assets.getInstance().achCount-1){
			GameRecord.saveAch(13, true);
		}
		
		
		Image img;

		// Layers are added back to front (background, black overlay, bottom bar, then the
		// buttons), so each later actor draws over the earlier ones.
		img = new Image(assets.tr_background);
		img.setName("tr_background");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(0);
		img.setY(0);
		stage.addActor(img);
		
		img = new Image(assets.tr_black_bg);
		img.setName("tr_black_bg");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(0);
		img.setY(0);
		stage.addActor(img);
		
		img = new Image(assets.tr_buttom);
		img.setName("buttom_bg");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(0);
		img.setY(0);
		stage.addActor(img);

		
		
		img = new Image(assets.tr_buttonNothing);
		img.setName("btnButton");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(11);
		img.setY(37);
		stage.addActor(img);

		
		img = new Image(assets.tr_btnContinue);
		img.setName("btnCancel");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x,float y) {
				// On pages 0 to 2 the button advances a page; on page 3 the same button fades out
				// to the main menu.
				if(page < 3){
					// A press is ignored while a slide is still running (slideStep < 10), so pages
					// cannot be skipped mid-animation.
					if(slideStep>=10){
						page ++;
						slideStep = 0;
					}
					
				}else{
					startScreen(new MainMenu(getGame()), Actions.fadeOut(0.3F));
					
				}
				
				
				// The click sound plays on every press, including presses ignored because a slide
				// is still running.
				Media.playSound(assets.sound_click1);
			}
		});
		
		// Right-aligned with an 11-unit margin, mirroring the left button placed at x=11.
		img.setX(480.0F - img.getPrefWidth() -11);
		img.setY(37);
		stage.addActor(img);

		
		// Owned by this scene and freed in dispose, unlike the shared Assets regions.
		atlas_store = new TextureAtlas(Gdx.files.internal(GameData.RES_UI + "store.atlas"), Gdx.files.internal(GameData.RES_UI));

		
		TextureRegion trCoinBg = atlas_store.findRegion("coinBg");
		img = new Image(trCoinBg);
		img.setName("imgCoinBg");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		 
		// Centred horizontally: half the stage width minus half the image width.
		img.setX(stage.getWidth()/2 - img.getWidth()/2);		

		img.setY(599);
		
		stage.addActor(img);
		
		
		atlas_num07 = new TextureAtlas(Gdx.files.internal(
				GameData.PATH_FONTS + "num07.atlas"), 
				Gdx.files.internal(GameData.PATH_FONTS));
		TextureRegion tr_numScore = atlas_num07.findRegion("num07");
		NumberFont numFontScore = new NumberFont(tr_numScore, 1, 
				"numData");
		numFontScore.setName("numData");
		numFontScore.setX(stage.getWidth() / 2
				- numFontScore.getWidth() / 2);
		numFontScore.setY(610);
		// Shows the stored high score on the coin background placed just below it at y=599.
		numFontScore.setNumberValue(GameRecord.readHighScore());
		stage.addActor(numFontScore);

		img = new Image(assets.tr_ach);
		img.setName("bg");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		// Centres the title on x=240, half the stage width.
		img.setX(240 - assets.tr_ach.getRegionWidth()/2);
		
		if(Config.language.equals("en/"))
			img.setY(665);
		else
			img.setY(665);
		
		stage.addActor(img);
		
		// offX picks the page column (0, 480, 960, 1440) and the row index sets y. Rows step down
		// by boardH-5, the board height plus 14. For a board region 100 high, boardH is 119 and
		// the four rows sit at y 484, 370, 256 and 142.
		int offX = 0;
		int offY = 484;
		int boardW = assets.tr_board.getRegionWidth();
		int boardH = assets.tr_board.getRegionHeight() + 19;
		for (int i = 0; i < 4; i++) {
			img = new Image(assets.tr_board);
			img.setName("board" + i);
			img.setScaling(Scaling.none);
			img.setAlign(Align.center);
			img.setX(240 - boardW / 2 + offX);
			img.setY(offY - (boardH - 5) * i);
			stage.addActor(img);

			img = new Image(assets.tr_name[i]);
			img.setName("name" + i);
			img.setScaling(Scaling.none);
			img.setAlign(Align.center);
			img.setX(240 - assets.tr_name[i].getRegionWidth()/2 + offX);
			img.setY(542 - (boardH - 5) * i);
			stage.addActor(img);

			img = new Image(assets.tr_req[i]);
			img.setName("req" + i);
			img.setScaling(Scaling.none);
			img.setAlign(Align.center);
			// (480-122)/2 is 179, so x = 292 - width/2 + offX: each requirement label is centred
			// on x=292 within its page.
			img.setX((stage.getWidth() - 122)/2 - assets.tr_req[i].getRegionWidth()/2 + 113 + offX);

			img.setY(503 - (boardH - 5) * i);
			stage.addActor(img);
			// Unlocked rows get the finished mark and the others the not-open mark; both are named
			// "finished"+i so move() finds either one.
			if(GameRecord.readAch(i+1)){
				img = new Image(assets.tr_finished);
				img.setName("finished" + i);
				img.setScaling(Scaling.none);
				img.setAlign(Align.center);
				img.setX(18);
				if(Config.language.equals("en/"))
					img.setY(492 - (boardH - 5) * i);
				else
					img.setY(492 - (boardH - 5) * i);
				stage.addActor(img);
			}else{
				img = new Image(assets.tr_notopen);
				img.setName("finished" + i);
				img.setScaling(Scaling.none);
				img.setAlign(Align.center);
				img.setX(18);
				if(Config.language.equals("en/"))
					img.setY(494 - (boardH - 5) * i);
				else
					img.setY(494 - (boardH - 5) * i);
				stage.addActor(img);
			}
		}
		
		// Second page: the same layout shifted 480 right. offY restarts at 0 and counts rows on
		// this page, because i now starts at 4.
		offX = 480;
		offY = 0;
		for (int i = 4; i < 8; i++) {
			img = new Image(assets.tr_board);
			img.setName("board" + i);
			img.setScaling(Scaling.none);
			img.setAlign(Align.center);
			img.setX(240 - boardW / 2 + offX);
			img.setY(484 - (boardH - 5) * offY);
			stage.addActor(img);

			img = new Image(assets.tr_name[i]);
			img.setName("name" + i);
			img.setScaling(Scaling.none);
			img.setAlign(Align.center);
			img.setX(240 - assets.tr_name[i].getRegionWidth()/2 + offX);

			img.setY(542 - (boardH - 5) * offY);
			stage.addActor(img);

			img = new Image(assets.tr_req[i]);
			img.setName("req" + i);
			img.setScaling(Scaling.none);
			img.setAlign(Align.center);
			img.setX((stage.getWidth() - 122)/2 - assets.tr_req[i].getRegionWidth()/2 + 113 + offX);
			
			img.setY(503 - (boardH - 5) * offY);
			stage.addActor(img);
			if(GameRecord.readAch(i+1)){
				img = new Image(assets.tr_finished);
				img.setName("finished" + i);
				img.setScaling(Scaling.none);
				img.setAlign(Align.center);
				// 498 is the first page's x=18 plus the 480 page offset.
				img.setX(498);

				if(Config.language.equals("en/"))
					img.setY(492 - (boardH - 5) * offY);
				else
					img.setY(492 - (boardH - 5) * offY);
				
				stage.addActor(img);
			}else{
				img = new Image(assets.tr_notopen);
				img.setName("finished" + i);
				img.setScaling(Scaling.none);
				img.setAlign(Align.center);
				img.setX(498);

				if(Config.language.equals("en/"))
					img.setY(494 - (boardH - 5) * offY);
				else
					img.setY(494 - (boardH - 5) * offY);
				
				stage.addActor(img);
			}	
			offY ++;
		}
		
		// Third page, 960 to the right, holding achievements 8 to 11.
		offX = 960;
		offY = 0;
		for (int i = 8; i < 12; i++) {
			img = new Image(assets.tr_board);
			img.setName("board" + i);
			img.setScaling(Scaling.none);
			img.setAlign(Align.center);
			img.setX(240 - boardW / 2 + offX);
			img.setY(484 - (boardH - 5) * offY);
			stage.addActor(img);

			img = new Image(assets.tr_name[i]);
			img.setName("name" + i);
			img.setScaling(Scaling.none);
			img.setAlign(Align.center);
			img.setX(240 - assets.tr_name[i].getRegionWidth()/2 + offX);

			img.setY(542 - (boardH - 5) * offY);
			stage.addActor(img);

			img = new Image(assets.tr_req[i]);
			img.setName("req" + i);
			img.setScaling(Scaling.none);
			img.setAlign(Align.center);
			img.setX((stage.getWidth() - 122)/2 - assets.tr_req[i].getRegionWidth()/2 + 113 + offX);

			img.setY(503 - (boardH - 5) * offY);
			stage.addActor(img);
			if(GameRecord.readAch(i+1)){
				img = new Image(assets.tr_finished);
				img.setName("finished" + i);
				img.setScaling(Scaling.none);
				img.setAlign(Align.center);
				img.setX(978);

				if(Config.language.equals("en/"))
					img.setY(492 - (boardH - 5) * offY);
				else
					img.setY(492 - (boardH - 5) * offY);
				stage.addActor(img);
			}else{
				img = new Image(assets.tr_notopen);
				img.setName("finished" + i);
				img.setScaling(Scaling.none);
				img.setAlign(Align.center);
				img.setX(978);
				if(Config.language.equals("en/"))
					img.setY(494 - (boardH - 5) * offY);
				else					
					img.setY(494 - (boardH - 5) * offY);
				stage.addActor(img);
			}
			offY++;
		}	
		
		
		
		offY = 0;
		offX = 1440;
		// Last page holds the remaining indices from 12 to achCount-1, which is two rows with
		// achCount at 14.
		for (int i = 12; i < assets.achCount; i++) {
			if(i==13){
				img = new Image(assets.tr_board);
				img.setName("board" + i);
				img.setScaling(Scaling.none);
				img.setAlign(Align.center);
				img.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x,float y) {
						
					}
				});
			}else{
				img = new Image(assets.tr_board);
				img.setName("board" + i);
				img.setScaling(Scaling.none);
				img.setAlign(Align.center);
			}
		
			img.setX(240 - boardW / 2 + offX);
			img.setY(484 - (boardH - 5) * offY);
			stage.addActor(img);

			img = new Image(assets.tr_name[i]);
			img.setName("name" + i);
			img.setScaling(Scaling.none);
			img.setAlign(Align.center);
			img.setX(240 - assets.tr_name[i].getRegionWidth()/2 + offX);

			img.setY(542 - (boardH - 5) * offY);
			stage.addActor(img);

			img = new Image(assets.tr_req[i]);
			img.setName("req" + i);
			img.setScaling(Scaling.none);
			img.setAlign(Align.center);
			img.setX((stage.getWidth() - 122)/2 - assets.tr_req[i].getRegionWidth()/2 + 113 + offX);

			img.setY(503 - (boardH - 5) * offY);
			stage.addActor(img);
			if(GameRecord.readAch(i+1)){
				img = new Image(assets.tr_finished);
				img.setName("finished" + i);
				img.setScaling(Scaling.none);
				img.setAlign(Align.center);
				img.setX(1458);
				if(Config.language.equals("en/"))
					img.setY(492 - (boardH - 5) * offY);
				else
					img.setY(492 - (boardH - 5) * offY);
				stage.addActor(img);
			}else{
				img = new Image(assets.tr_notopen);
				img.setName("finished" + i);
				img.setScaling(Scaling.none);
				img.setAlign(Align.center);
				img.setX(1458);
				if(Config.language.equals("en/"))
					img.setY(494 - (boardH - 5) * offY);
				else
					img.setY(494 - (boardH - 5) * offY);
				stage.addActor(img);
			}
			offY++;
		}	
		
	}

	@Override
	public void update(float dt) {
		// Pages 1 to 4 slide the same way; page 0 is the resting start position, so nothing moves
		// before the first press.
		switch (page) {
		case 1:
			// Each call adds one step. After ten calls slideStep is back at 10, the rows have
			// moved 480 units and the next press is accepted.
			if(slideStep < 10) {
				slideStep ++;
				move();
			}
			break;
		case 2:
			if(slideStep < 10) {
				slideStep ++;
				move();
			}
			break;
		case 3:
			if(slideStep < 10) {
				slideStep ++;
				move();
			}
			break;
		case 4:
			if(slideStep < 10) {
				slideStep ++;
				move();
			}
			break;
		default:
			break;
		}

	}
	
	// Shifts every achievement row one tenth of a page to the left.
	private void move() {
		// Moves every achievement index together, so after ten calls the column that started at
		// offX=480 sits where column 0 began.
		for(int i = 0; i < assets.achCount; i++) {
			Image img = (Image)stage.getRoot().findActor("board" + i);
			// 480/10f is 48 units, a tenth of the stage width, so ten calls shift exactly one
			// page.
			img.setX(img.getX() - 480/10f);
			img = (Image)stage.getRoot().findActor("name" + i);
			img.setX(img.getX() - 480/10f);
			img = (Image)stage.getRoot().findActor("req" + i);
			img.setX(img.getX() - 480/10f);
			img = (Image)stage.getRoot().findActor("finished" + i);
			
			if(img != null){
				img.setX(img.getX() - 480/10f);
			}
			
		}
	}

	@Override
	public void show() {
		// The root starts fully transparent so the 0.3 s fade-in begins from invisible.
		stage.getRoot().getColor().a = 0;
		showScreen(Actions.fadeIn(0.3F));
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		// Frees only the two atlases this scene loaded in init; the regions held by Assets stay
		// loaded for the other screens.
		atlas_store.dispose();
		atlas_num07.dispose();
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the button on the last page: fade out for 0.3 s and start a new
		// MainMenu.
		startScreen(new MainMenu(getGame()), Actions.fadeOut(0.3F));
	}


	/**
	 * Both are assigned in init and disposed in dispose; they stay null until init runs.
	 */
	TextureAtlas atlas_store;
	TextureAtlas atlas_num07;

}
