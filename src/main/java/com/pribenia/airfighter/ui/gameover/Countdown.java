/*
 * Runs the ten-step relive countdown shown after the player dies, offering to spend coins to
 * continue before the game-over screen appears. The field state selects what render draws, and
 * setState moves input among three stages: the countdown stage, the coin-shortage window and the
 * BuyGold store. Each call to update in the countdown state lowers the counter once 1200 ms have
 * passed. When it reaches zero, control passes to the scene's GameOver screen. A tap on the coin
 * either revives through the scene and deducts the price, or opens the shortage window, whose
 * buttons lead back to the countdown or on to the store.
 */
package com.pribenia.airfighter.ui.gameover;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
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
import com.pribenia.airfighter.NumberCharFont;
import com.pribenia.airfighter.NumberFont;
import com.pribenia.airfighter.Props;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.com.Tools;
import com.pribenia.airfighter.ui.store.BuyGold;

public class Countdown {
	/**
	 * Both stages are 480x800. stage_notenough is drawn on top of stage_countdown rather than
	 * replacing it.
	 */
	public Stage stage_countdown, stage_notenough;
	TextureAtlas atlas_bg,atlasCountdown,atlasTips,atlas_label,atlas_num04,atlas_num05;
	public BuyGold buyGold; 
	/**
	 * The coin cost of one relive, compared with and subtracted from Props.coinNum.
	 */
	private final byte PRICE_RELIVE=10;
	public GameScene scene;
	public byte state;
	/**
	 * setState and render handle only these three values; with any other value render draws
	 * nothing.
	 */
	public final byte STATE_COUNTDOWN=0,STATE_NOTENOUGH=1,STATE_BUYGOLD=3;
	/**
	 * The time of the last tick in milliseconds; countInit sets it to 0, so the first update after
	 * a restart ticks at once.
	 */
	private long time;
	/**
	 * The number of ticks left, which is also the number drawn; zero hands over to the game-over
	 * screen.
	 */
	private int countdownIndex=10;
	private Sound sound_coin,sound_countdown;
	TextureRegion trbuttonTipwindows,trButtonX,trCoin,trCoinBg,trNotEnough,trGetcoin,trFreecoin;
	
	public Countdown(GameScene scene) {
		this.scene=scene;
		init();
	}

	private void init() {
		
		atlas_bg = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+"pauseBg.atlas"),Gdx.files.internal(GameData.RES_UI));
		TextureRegion tr_bg= atlas_bg.findRegion("pauseBg");
		
		atlasCountdown=new TextureAtlas(Gdx.files.internal(GameData.RES_UI+"countdown.atlas"),Gdx.files.internal(GameData.RES_UI));
		TextureRegion tr_coin=atlasCountdown.findRegion("coin");
		
		atlasTips=new TextureAtlas(Gdx.files.internal(GameData.RES_UI+Config.language+"menuTips.atlas"),Gdx.files.internal(GameData.RES_UI+Config.language));
		TextureRegion tr_countDownTip = atlasTips.findRegion("countDownTip");
		
		// atlas_store must be loaded before loadNotEnoughGoldTip runs at the end of init, because
		// that method reads trNotEnough, trButtonX, trbuttonTipwindows and trGetcoin.
		atlas_store = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+"store.atlas"),Gdx.files.internal(GameData.RES_UI));
		trbuttonTipwindows = atlas_store.findRegion("button-tipwindows");
		trButtonX = atlas_store.findRegion("button-x");
		trCoin = atlas_store.findRegion("coin");
		trCoinBg =atlas_store.findRegion("coinBg");
		
		atlas_label=new TextureAtlas(Gdx.files.internal(GameData.RES_UI+Config.language+"storeLabel.atlas"),Gdx.files.internal(GameData.RES_UI+Config.language));
		trGetcoin = atlas_label.findRegion("button-getcoin2");
		trFreecoin = atlas_label.findRegion("button-freecoin");
		trNotEnough = atlas_store.findRegion("more_required");
		
		if(buyGold==null){
			buyGold = new BuyGold(this);
		}
		
		stage_countdown = Tools.newStage(480,800, Config.isScreenAdaptType);
		//背景
		Image img = new Image(tr_bg);
		img.setName("bg");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(0);
		img.setY(0);
		// At 80% opacity the background dims the game behind it instead of hiding it.
		img.getColor().a=0.8f;
		stage_countdown.addActor(img);
		
		//提示购买窗口
		Image img2= new Image(tr_countDownTip);
		img2.setName("bg");
		img2.setScaling(Scaling.none);
		img2.setAlign(Align.center);
		img2.setX(98);
		img2.setY(560);
		stage_countdown.addActor(img2);
		//数字
		atlas_num04=new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS + "num04.atlas"),Gdx.files.internal(GameData.PATH_FONTS));
		TextureRegion textureRegion = atlas_num04.findRegion("num04");
		NumberFont numFontCountdown = new NumberFont(textureRegion,1,"numFontCountdown");
		numFontCountdown.setName("numFontCountdown");
		// Centres the counter horizontally: x = 480/2 - width/2.
		numFontCountdown.setX(stage_countdown.getWidth()/2-numFontCountdown.getWidth()/2);
		numFontCountdown.setY(335);
		numFontCountdown.setNumberValue(countdownIndex);
		stage_countdown.addActor(numFontCountdown);
		
		Image coin = new Image(tr_coin);
		coin.setName("btnCoin");
		coin.setScaling(Scaling.none);
		coin.setAlign(Align.center);
		coin.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only fee types 2 and 3 allow a paid relive; for any other type the tap does
				// nothing.
				switch(Config.feeType){
				case 2:
				case 3:
					// For example, 25 coins revives and leaves 15, while 9 coins opens the
					// shortage window and nothing is deducted.
					if(Props.coinNum>=PRICE_RELIVE){
						relive();
						if(Tools.imsi==Tools.CM||Tools.imsi==Tools.CT||Tools.imsi==Tools.CU){
							Thread t = new Thread(new Runnable() {
								public void run() {
									
								};
							});
							t.start();
						}
						// The price is deducted after the relive has started, and the new balance
						// is saved right away.
						Props.coinNum=Props.coinNum-PRICE_RELIVE;
						Props.saveData();
					}else{
						setState(STATE_NOTENOUGH);
					}
					break;
				default:
					break;
				}
			}
		});
		coin.setX(stage_countdown.getWidth()/2-coin.getWidth()/2);
		coin.setY(128);
		stage_countdown.addActor(coin);
		
		Image imgCoinBg =new Image(trCoinBg);
		imgCoinBg.setName("imgCoinBg");
		imgCoinBg.setScaling(Scaling.none);
		imgCoinBg.setAlign(Align.center);
		imgCoinBg.setX(92);
		imgCoinBg.setY(20);
		stage_countdown.addActor(imgCoinBg);
		
		Image imgCoin =new Image(trCoin);
		imgCoin.setName("imgCoin");
		imgCoin.setScaling(Scaling.none);
		imgCoin.setAlign(Align.center);
		imgCoin.setX(125);
		imgCoin.setY(28);
		stage_countdown.addActor(imgCoin);
		
		atlas_num05=new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS+"coin_money.atlas"),Gdx.files.internal(GameData.PATH_FONTS));
		TextureRegion tr_num05 =atlas_num05.findRegion("coin_money");
		NumberCharFont numCoin =new NumberCharFont(tr_num05,8,"numCoin");
		numCoin.setName("numCoin");
		numCoin.setX(175);
		numCoin.setY(31);
		stage_countdown.addActor(numCoin);
		
		time=System.currentTimeMillis();
		sound_countdown=(Media.loadSound("click1.ogg"));
		sound_coin=(Media.loadSound("pickup_coin.ogg"));
		loadNotEnoughGoldTip();
	}
	/**
	 * 加载金币不足的提示
	 */
	private void loadNotEnoughGoldTip() {
		stage_notenough=Tools.newStage(480,800,Config.isScreenAdaptType);
		Image img = new Image(trNotEnough);
		img.setName("imgWindow");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		// Centres the window horizontally and lifts it 50 px above centre: y = 400 -
		// regionHeight/2 + 50.
		img.setX((int)stage_notenough.getWidth()/2-trNotEnough.getRegionWidth()/2);
		img.setY((int)stage_notenough.getHeight()/2-trNotEnough.getRegionHeight()/2+50);
		stage_notenough.addActor(img);
		
		Image btnCancel = new Image(trButtonX);
		btnCancel.setName("btnCancel");
		btnCancel.setScaling(Scaling.none);
		btnCancel.setAlign(Align.center);
		btnCancel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setState(STATE_COUNTDOWN);
			}
		});
		// The close button is placed from the trbuttonTipwindows size rather than from the window
		// image it sits on.
		btnCancel.setX(240+trbuttonTipwindows.getRegionWidth()/2-30);
		btnCancel.setY(400+trbuttonTipwindows.getRegionHeight()/2-42);
		stage_notenough.addActor(btnCancel);
		
		Image btnGetcoin = new Image(trGetcoin);
		btnGetcoin.setName("trGetcoin");
		btnGetcoin.setScaling(Scaling.none);
		btnGetcoin.setAlign(Align.center);
		btnGetcoin.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buyGold();
			}
		});
		btnGetcoin.setX(240-trGetcoin.getRegionWidth()/2);
		btnGetcoin.setY(400-trbuttonTipwindows.getRegionHeight()/2+160);
		stage_notenough.addActor(btnGetcoin);
		
	}


	/**
	 * Only redirects input; what gets drawn follows from the stored state the next time render
	 * runs.
	 */
	public void setState(byte state) {
		this.state = state;
		switch(state){
		case STATE_COUNTDOWN:
			Gdx.input.setInputProcessor(stage_countdown);
			break;
		case STATE_NOTENOUGH:
			Gdx.input.setInputProcessor(stage_notenough);
			break;
		case STATE_BUYGOLD:
			Gdx.input.setInputProcessor(buyGold.stage_gold);
			break;
		}
		
	}


	private void relive() {
		Media.playSound(sound_coin);
		scene.relive();
	}
	

	/**
	 * Resets the counter before the screen is shown again. Because time is 0, the first frame
	 * drops 10 to 9, and zero is reached after nine more 1200 ms intervals, about 10.8 s.
	 */
	public void countInit() {
		countdownIndex=10;
		time=0;
		state=STATE_COUNTDOWN;
	}


	private void update() {
		if(countdownIndex>0){
			if((System.currentTimeMillis()-time)>1200){
				countdownIndex--;
				time=System.currentTimeMillis();
				Media.playSound(sound_countdown);
			}
		}else{
			// switch the scene to its game-over state
			scene.setState(scene.SCENE_GAMEOVER);
			scene.ui_GameOver.gameOverInit();
			Gdx.input.setInputProcessor(scene.ui_GameOver.stage);
		}
		
		// The display is refreshed on every call, including the call that hands over at zero.
		NumberFont numFontCountdown = (NumberFont)stage_countdown.getRoot().findActor("numFontCountdown");
		numFontCountdown.setNumberValue(countdownIndex);
	}

	/**
	 * In the shortage state the countdown is drawn underneath but update is not called, so the
	 * timer pauses while the window is open. In the store state only the store is drawn.
	 */
	public void render() {
		
		switch(state){
		case STATE_COUNTDOWN:
			update();
			drawCountdown();
			break;
		case STATE_NOTENOUGH:
			drawCountdown();
			stage_notenough.draw();
			stage_notenough.act(Gdx.graphics.getDeltaTime());
			break;
		case STATE_BUYGOLD:
			buyGold.render();
			break;
		}
	}
	
	/**
	 * 购买更多金币
	 */
	private void buyGold() {
		setState(STATE_BUYGOLD);
	}
	/**
	 * Props.coinNum is read every frame, so a deduction shows on the next frame. Drawing happens
	 * before act, so actions advance after each draw.
	 */
	private void drawCountdown() {
		NumberCharFont numCoin = (NumberCharFont)stage_countdown.getRoot().findActor("numCoin");
		numCoin.setNumberValue(Props.coinNum, "");
		stage_countdown.draw();
		stage_countdown.act(Gdx.graphics.getDeltaTime());
	}
	

	/**
	 * Disposes the seven atlases held in fields, both stages and the BuyGold store.
	 */
	public void dispose() {
		atlas_store.dispose();
		atlasTips.dispose();
		atlasCountdown.dispose();
		atlas_bg.dispose();
		atlas_label.dispose();
		atlas_num04.dispose();
		atlas_num05.dispose();
		stage_countdown.dispose();
		stage_notenough.dispose();
		buyGold.dispose();
	}
	TextureAtlas atlas_store;

	


	

	
}
