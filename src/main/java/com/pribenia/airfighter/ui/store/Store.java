/*
 * Runs the in-game item shop as a small state machine over four libGDX stages of 480 by 800, plus
 * a gold-purchase screen owned by a BuyGold object. The constructor builds every stage up front.
 * After that, setState decides which stage receives input and render decides which stages are
 * drawn, with dialogs drawn over the shop list. Buying goes from an item button through buyItem to
 * the buy dialog. There the plus and minus buttons change a shared quantity, and OK checks it
 * against Props.coinNum, updates the Props counters and saves them. backButton hands control back
 * to the GameScene, and dispose frees every atlas and stage.
 */
package com.pribenia.airfighter.ui.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.NumberCharFont;
import com.pribenia.airfighter.Props;
import com.pribenia.airfighter.Raiden;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.com.Tools;
import com.pribenia.airfighter.ui.mainmenu.Assets;

public class Store {
	/**
	 * Current screen, one of the STATE_ constants. It starts at 0, which is STATE_STORE, but no
	 * input processor is set until setState is called.
	 */
	public byte state;
	public Stage stage_store,stage_buyitem,stage_buyitemok,stage_notenough;
	public BuyGold buyGold;
	/**
	 * quantity stays between 1 and 9999 through the plus and minus buttons. type indexes PRICE and
	 * is set by buyItem. total is quantity times the unit price, shown in the dialog.
	 */
	private int quantity=1,type,total;
	private final int TYPE_SHIELD=0;//盾牌
	private final int TYPE_BOMB=1;//炸弹
	private final int TYPE_SCOREBOMB=2;//钻石炸弹
	private final int TYPE_TIMEWARP=3;//时光倒流
	/**
	 * Coin cost per unit, indexed by the TYPE_ constants: a shield costs 2 and every other item
	 * costs 1.
	 */
	private final int []PRICE={2,1,1,1};//价格
	
	TextureRegion trTitle,trBack,trNotEnough,trButtonCancel,trButtonOk,trShiled,trBomb,trScore,trTimewarp,trGetcoin,trbuttonTipwindows,
				  trCoin,trOk,trFail,trFreecoin,trButtonPlus,trButtonMinus,trbg;
	TextureAtlas atlas_store, atlas_label,atlas_num05,atlas_countCoin,atlas_button;
	private Sound sound_coin;
	
	public GameScene scene;
	
	public final byte STATE_STORE=0;//商城
	public final byte STATE_BUYITEM=4;//购买道具
	public final byte STATE_NOTENOUGHGOLD=1;//余额不足
	public final byte STATE_BUYITEMOK=2;//购买成功
	public final byte STATE_BUYGOLD=3;//购买金币
	private Assets assets = Assets.getInstance();
	public Store(GameScene scene) {
		this.scene=scene;
		init();
	}

	/**
	 * loadStore must run first: the later loaders use regions and atlases it fills
	 * (trbuttonTipwindows, trButtonPlus, atlas_countCoin, trNotEnough, trOk) and the size of
	 * stage_store. BuyGold is built last so the stages already exist.
	 */
	private void init() {
		if(Raiden.actionResolver != null) {
			Raiden.actionResolver.showInterstitialAdSetting();
		}
		// The sound is played only when a purchase succeeds.
		sound_coin= Media.loadSound("pickup_coin.ogg");
		loadStore();
		loadBuyItem();
		loadNotEnoughGoldTip();
		loadBuyItemOkTip();
		
		buyGold = new BuyGold(this);
		
	}
	
	private void loadStore() {
		// Every layout value below is in this 480 by 800 coordinate space, so x 240 and y 400 are
		// the screen centre.
		stage_store = Tools.newStage(480, 800, Config.isScreenAdaptType);

    	//按钮资源
    	atlas_button = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+Config.language + "button.atlas"),Gdx.files.internal(GameData.RES_UI+Config.language));
    	trButtonCancel=atlas_button.findRegion("buttonCancel");//取消

		atlas_store = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+"store.atlas"),Gdx.files.internal(GameData.RES_UI));
		trButtonOk = atlas_store.findRegion("ok");
		trBack = atlas_store.findRegion("back");
		atlas_store.findRegion("board1");
		atlas_store.findRegion("board2");
		
		// These locals hide the same-named fields, so those fields stay unset. Only the regions
		// assigned without a type here are reused by the other loaders.
		TextureRegion trCoin = atlas_store.findRegion("coin");
		TextureRegion trCoinBg = atlas_store.findRegion("coinBg");
		trbuttonTipwindows=atlas_store.findRegion("button-tipwindows");

		trButtonPlus=atlas_store.findRegion("button-plus");
		trButtonMinus=atlas_store.findRegion("button-minus");
		
		atlas_label = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+Config.language+"storeLabel.atlas"),Gdx.files.internal(GameData.RES_UI+Config.language));
		
		TextureRegion trShiled = atlas_label.findRegion("button-shiled");
		TextureRegion trBomb = atlas_label.findRegion("button-bomb");
		TextureRegion trScore = atlas_label.findRegion("button-score");
		TextureRegion trTimewarp = atlas_label.findRegion("button-timewarp");
		TextureRegion trGetcoin = atlas_label.findRegion("button-getcoin");
		TextureRegion trFreecoin = atlas_label.findRegion("button-freecoin");
		
		TextureRegion trTitle = atlas_label.findRegion("label-title");//商店
		trNotEnough = atlas_store.findRegion("more_required");
		trOk=atlas_label.findRegion("label-ok");
		trFail=atlas_label.findRegion("label-fail");
		
		//黑色的背景
        Image img = new Image(assets.tr_background);
        img.setName("tr_background");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(0);
		img.setY(0);
		// Actors draw in the order they are added, so each later image (black layer, then bottom
		// bar) sits on top of the earlier ones.
		stage_store.addActor(img);
		
		Image img1 = new Image(assets.tr_black_bg);
		img1.setName("tr_black_bg");
		img1.setScaling(Scaling.none);
		img1.setAlign(Align.center);
		img1.setX(0);
		img1.setY(0);
		stage_store.addActor(img1);

		Image img2 = new Image(assets.tr_buttom);
		img2.setName("buttom_bg");
		img2.setScaling(Scaling.none);
		img2.setAlign(Align.center);
		img2.setX(0);
		img2.setY(0);
		stage_store.addActor(img2);

		
		Image imgTitle = new Image(trTitle);
		imgTitle.setName("trTitle");
		imgTitle.setScaling(Scaling.none);
		imgTitle.setAlign(Align.center);
		// Centres the title horizontally. For a region 200 wide, x is 240 - 100 = 140.
		// getRegionWidth is an int, so an odd width rounds down.
		imgTitle.setX(stage_store.getWidth()/2-trTitle.getRegionWidth()/2);
		imgTitle.setY(650);
		stage_store.addActor(imgTitle);
		
		Image btnCancel = new Image(trButtonCancel);
		btnCancel.setName("btnCancel");
		btnCancel.setScaling(Scaling.none);		
		btnCancel.setAlign(Align.center);
		btnCancel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				backButton();	
			}
		});		
		// Right-aligns the button with an 11-pixel margin, mirroring the get-coin button placed at
		// x 11.
		btnCancel.setX(480-btnCancel.getPrefWidth()-11);
		btnCancel.setY(37);
		stage_store.addActor(btnCancel);
		
		Image imgCoinBg = new Image(trCoinBg);
		imgCoinBg.setName("imgCoinBg");
		imgCoinBg.setScaling(Scaling.none);
		imgCoinBg.setAlign(Align.center);
		imgCoinBg.setX(stage_store.getWidth()/2-trCoinBg.getRegionWidth()/2);
		imgCoinBg.setY(563);
		stage_store.addActor(imgCoinBg);
		
		Image imgCoin = new Image(trCoin);
		imgCoin.setName("imgCoin");
		imgCoin.setScaling(Scaling.none);
		imgCoin.setAlign(Align.center);
		imgCoin.setX(125);
		imgCoin.setY(570);
		stage_store.addActor(imgCoin);
		
		
		atlas_num05 = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS+"coin_money.atlas"),Gdx.files.internal(GameData.PATH_FONTS));//金币
		TextureRegion tr_num05 = atlas_num05.findRegion("coin_money");
		NumberCharFont numCoin = new NumberCharFont(tr_num05,8, "numCoin");
		// drawStore finds this label by the name given to setName, so the two strings must match.
		numCoin.setName("numCoin");
		numCoin.setX(175);
		numCoin.setY(572);
		stage_store.addActor(numCoin);		
		
		//盾牌
		Image btnShiled = new Image(trShiled);
		btnShiled.setName("btnShiled");
		btnShiled.setScaling(Scaling.none);		
		btnShiled.setAlign(Align.center);
		btnShiled.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buyItem(TYPE_SHIELD);
			}
		});		
		btnShiled.setX(90);
		btnShiled.setY(360);
		stage_store.addActor(btnShiled);
		
		// The price labels and the buy dialog's counters share this atlas; loadBuyItem looks its
		// region up again.
		atlas_countCoin = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS+"coin_count.atlas"),Gdx.files.internal(GameData.PATH_FONTS));//金币
		TextureRegion tr_countCoin = atlas_countCoin.findRegion("coin_count");
		//盾牌价格
		NumberCharFont numCount = new NumberCharFont(tr_countCoin,8, "numCount");
		numCount.setName("numCount");
		numCount.setX(175);
		numCount.setY(373);
		stage_store.addActor(numCount);
		
		//炸弹
		Image btnBomb = new Image(trBomb);
		btnBomb.setName("btnBomb");
		btnBomb.setScaling(Scaling.none);		
		btnBomb.setAlign(Align.center);
		btnBomb.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buyItem(TYPE_BOMB);
			}
		});
		if(Config.language.equals("en/")){
			btnBomb.setX(253);
			btnBomb.setY(360);
		}else{
			btnBomb.setX(253);
			btnBomb.setY(360);
		}
		stage_store.addActor(btnBomb);
		
		//炸弹价格
		NumberCharFont numBomb = new NumberCharFont(tr_countCoin,8, "numBomb");
		numBomb.setName("numBomb");
		numBomb.setX(340);
		numBomb.setY(373);
		stage_store.addActor(numBomb);
		
		//钻石炸弹
		Image btnScore = new Image(trScore);
		btnScore.setName("btnScore");
		btnScore.setScaling(Scaling.none);		
		btnScore.setAlign(Align.center);
		btnScore.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buyItem(TYPE_SCOREBOMB);
			}
		});
		if(Config.language.equals("en/")){
			btnScore.setX(90);
			btnScore.setY(170);
		}else{
			btnScore.setX(90);
			btnScore.setY(170);
		}
		stage_store.addActor(btnScore);
		
		//钻石炸弹价格
		NumberCharFont numDiam = new NumberCharFont(tr_countCoin,8, "numDiam");
		numDiam.setName("numDiam");
		numDiam.setX(175);
		numDiam.setY(182);
		stage_store.addActor(numDiam);
		
		//时光倒流
		Image btnTimewarp = new Image(trTimewarp);
		btnTimewarp.setName("btnTimewarp");
		btnTimewarp.setScaling(Scaling.none);		
		btnTimewarp.setAlign(Align.center);
		btnTimewarp.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buyItem(TYPE_TIMEWARP);
			}
		});
		if(Config.language.equals("en/")){
			btnTimewarp.setX(253);
			btnTimewarp.setY(170);
		}else{
			btnTimewarp.setX(253);
			btnTimewarp.setY(170);
		}
		stage_store.addActor(btnTimewarp);
		
		//时光倒流价格
		NumberCharFont numTime = new NumberCharFont(tr_countCoin,8, "numTime");
		numTime.setName("numTime");
		numTime.setX(340);
		numTime.setY(182);
		stage_store.addActor(numTime);
		
		//获取金币
		Image btnGetcoin = new Image(trGetcoin);
		btnGetcoin.setName("btnGetcoin");
		btnGetcoin.setScaling(Scaling.none);		
		btnGetcoin.setAlign(Align.center);
		btnGetcoin.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {		 
				setState(STATE_BUYGOLD);				
			}
		});
		
		// With getGoldType 0 or 2, the get-coin button goes at the bottom left. With 1 it is left
		// out, and the free-coin button below may take its place. Any other value shows neither.
		switch(Config.getGoldType){
		case 0:
			btnGetcoin.setX(11);
			btnGetcoin.setY(37);
			stage_store.addActor(btnGetcoin);
			break;
			case 1:				
				break;
			case 2:
				btnGetcoin.setX(11);
				btnGetcoin.setY(37);
				stage_store.addActor(btnGetcoin);
				break;
		}
		
		//免费金币
		
		if (Config.isOpenOfferWall.equals("on")) {
		
			Image btnFreecoin = new Image(trFreecoin);
			btnFreecoin.setName("btnFreecoin");
			btnFreecoin.setScaling(Scaling.none);		
			btnFreecoin.setAlign(Align.center);
			// Only calls into Raiden.actionResolver when one is set; otherwise the click just
			// logs.
			btnFreecoin.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Tools.log("-----------"+Tools.imsi);
					
					if(Raiden.actionResolver != null) {
						Raiden.actionResolver.showTpJoy();
					}
				}
			});
			
			// Only getGoldType 1 adds the free-coin button, and only when the offer wall flag is
			// "on".
			switch(Config.getGoldType){
			case 1://免费金币入口
				btnFreecoin.setX(140);
				btnFreecoin.setY(105);
				stage_store.addActor(btnFreecoin);
				break;
			}
		}
	}
	
	//购买道具
	private void loadBuyItem(){
		stage_buyitem = Tools.newStage(480, 800, Config.isScreenAdaptType);

		Image imgWindow = new Image(trbuttonTipwindows);
		imgWindow.setName("buyBoard");
		imgWindow.setScaling(Scaling.none);
		imgWindow.setAlign(Align.center);
		imgWindow.setX(84);
		imgWindow.setY(170);
		stage_buyitem.addActor(imgWindow);
		
		//增加按钮
		Image btnPlus = new Image(trButtonPlus);
		btnPlus.setName("btnPlus");
		btnPlus.setScaling(Scaling.none);
		btnPlus.setAlign(Align.center);
		btnPlus.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Caps the quantity at 9999. At the top price of 2, that keeps the total at 19998
				// at most.
				if(quantity<9999)
				quantity++;			
			}
		});		
		btnPlus.setX(332);
		btnPlus.setY(393);
		stage_buyitem.addActor(btnPlus);		
		
		//减少按钮
		Image btnMinus = new Image(trButtonMinus);
		btnMinus.setName("btnMinus");
		btnMinus.setScaling(Scaling.none);
		btnMinus.setAlign(Align.center);
		btnMinus.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The quantity never drops below 1, so the dialog never offers a zero-cost
				// purchase.
				if(quantity>1)
					quantity--;				
			}
		});		
		btnMinus.setX(115);
		btnMinus.setY(393);
		stage_buyitem.addActor(btnMinus);
		
		TextureRegion tr_countCoin = atlas_countCoin.findRegion("coin_count");
		//批量
		NumberCharFont numQuantity = new NumberCharFont(tr_countCoin,1, "numQuantity");
		numQuantity.setName("numQuantity");
		// x is half the stage width, 240, and both counters are placed from that point.
		numQuantity.setX(stage_buyitem.getWidth()/2);
		numQuantity.setY(282);
		stage_buyitem.addActor(numQuantity);
		
		//总量
		NumberCharFont numTotal = new NumberCharFont(tr_countCoin,1, "numTotal");
		numTotal.setName("numTotal");
		numTotal.setX(stage_buyitem.getWidth()/2);
		numTotal.setY(400);
		stage_buyitem.addActor(numTotal);

		//按钮ok
		Image btnOk = new Image(trButtonOk);
		btnOk.setName("btnok");
		btnOk.setScaling(Scaling.none);
		btnOk.setAlign(Align.center);
		btnOk.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Example: 3 shields cost 3 × 2 = 6. With 10 coins, shieldNum rises by 3 and coins
				// drop to 4. With 5 coins, the not-enough tip opens and quantity is left as
				// chosen.
				if(quantity*PRICE[type]<=Props.coinNum){
					Media.playSound(sound_coin);
					switch(type){
					case TYPE_SHIELD:
						Props.shieldNum+=quantity;
						break;
					case TYPE_BOMB:
						Props.bombNum+=quantity;
						break;
					case TYPE_SCOREBOMB:
						Props.bombScoreNum+=quantity;
						break;
					case TYPE_TIMEWARP:
						Props.bombTimeNum+=quantity;
						break;
					}
					// The cost is taken after the item count is raised, and saveData then persists
					// both changes together.
					Props.coinNum-=quantity*PRICE[type];
					Props.saveData();
					if (Tools.imsi == Tools.CM||Tools.imsi == Tools.CT || Tools.imsi == Tools.CU) {
						new Thread(new Runnable() {
							@Override
							public void run() {
							}
						}).start();
						
					} 
					// Resets the quantity so the next item starts at 1, then returns straight to
					// the shop list.
					quantity=1;
					setState(STATE_STORE);
				}else{
					setState(STATE_NOTENOUGHGOLD);
				}
			}
		});		
		btnOk.setX(92);
		btnOk.setY(180);
		stage_buyitem.addActor(btnOk);
		
		//按钮Cancel
		Image btnCancel = new Image(trBack);
		btnCancel.setName("btncancel");
		btnCancel.setScaling(Scaling.none);
		btnCancel.setAlign(Align.center);
		btnCancel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Cancel also resets the quantity, so a discarded choice does not carry over to
				// the next item.
				quantity=1;
				setState(STATE_STORE);	
			}
		});		
		btnCancel.setX(244);
		btnCancel.setY(180);
		stage_buyitem.addActor(btnCancel);		
	}

	//余额不足
	private void loadNotEnoughGoldTip(){
		stage_notenough = Tools.newStage(480, 800, Config.isScreenAdaptType);
		
		
		Image imgWindow = new Image(trNotEnough);
		imgWindow.setName("imgWindow");
		imgWindow.setScaling(Scaling.none);
		imgWindow.setAlign(Align.center);
		imgWindow.setX(stage_store.getWidth()/2-trbuttonTipwindows.getRegionWidth()/2);
		imgWindow.setY(stage_store.getHeight()/2-trbuttonTipwindows.getRegionHeight()/2-55);
		stage_notenough.addActor(imgWindow);
		
		Image btnCancel = new Image(trButtonOk);
		btnCancel.setName("btnCancel");
		btnCancel.setScaling(Scaling.none);
		btnCancel.setAlign(Align.center);
		btnCancel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Returns to the buy dialog rather than the list, so the player can lower the
				// quantity. quantity and type are still as they were.
				setState(STATE_BUYITEM);
			}
		});		
		btnCancel.setX(240-btnCancel.getWidth()/2);
		// Places the OK button 80 below the bottom edge of a notice centred at y 400: 400 -
		// height/2 - 80.
		btnCancel.setY(400-trNotEnough.getRegionHeight()/2-80);
		stage_notenough.addActor(btnCancel);
	}
	//购买成功
	private void loadBuyItemOkTip(){
		stage_buyitemok = Tools.newStage(480, 800, Config.isScreenAdaptType);
		
		
		Image imgWindow = new Image(trbuttonTipwindows);
		imgWindow.setName("imgWindow");
		imgWindow.setScaling(Scaling.none);
		imgWindow.setAlign(Align.center);
		imgWindow.setX(stage_buyitemok.getWidth()/2-trbuttonTipwindows.getRegionWidth()/2);
		imgWindow.setY(stage_buyitemok.getHeight()/2-trbuttonTipwindows.getRegionHeight()/2);		
		stage_buyitemok.addActor(imgWindow);
		
		Image img = new Image(trOk);
		img.setName("imgWindow");
		img.setScaling(Scaling.none);
		img.setAlign(Align.center);
		img.setX(stage_buyitemok.getWidth()/2-trOk.getRegionWidth()/2);
		img.setY(stage_buyitemok.getHeight()/2-trOk.getRegionHeight()/2);
		stage_buyitemok.addActor(img);
		
		Image btnCancel = new Image(trButtonOk);
		btnCancel.setName("btnCancel");
		btnCancel.setScaling(Scaling.none);
		btnCancel.setAlign(Align.center);
		btnCancel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				setState(STATE_STORE);
			}
		});		
		// Positions the button relative to the tip window's lower-left corner when centred, offset
		// 20 right and 40 up.
		btnCancel.setX(240-trbuttonTipwindows.getRegionWidth()/2+20);
		btnCancel.setY(400-trbuttonTipwindows.getRegionHeight()/2+40);
		stage_buyitemok.addActor(btnCancel);
	}
	
	//==========================================================================================
	//购买道具
	private void buyItem(int type){
		this.type=type;
		// total is recomputed every frame in drawBuyItem as well, so later plus and minus clicks
		// show up.
		total=PRICE[type]*quantity;
		setState(STATE_BUYITEM);			
	}
	
	//==========================================================================================
	public void setState(byte state) {
		this.state = state;
		switch (state) {
		case STATE_STORE:
			Gdx.input.setInputProcessor(stage_store);
			break;
		case STATE_NOTENOUGHGOLD:
			Gdx.input.setInputProcessor(stage_notenough);
			break;	
		case STATE_BUYITEMOK:
			Gdx.input.setInputProcessor(stage_buyitemok);
			break;
		case STATE_BUYGOLD:			
			Gdx.input.setInputProcessor(buyGold.stage_gold);
			break;
		case STATE_BUYITEM:
			Gdx.input.setInputProcessor(stage_buyitem);
			break;
		};
	}

	/**
	 * Layers the stages for the current state: the shop list always sits at the bottom, except in
	 * STATE_BUYGOLD, where BuyGold draws everything. In the not-enough state the tip is drawn
	 * above both the list and the buy dialog. An unknown state draws nothing.
	 */
	public void render() {
		switch (state) {
		case STATE_STORE:
			drawStore();
			break;
		case STATE_NOTENOUGHGOLD:				
			drawStore();
			drawBuyItem();
			stage_notenough.draw();
			stage_notenough.act(Gdx.graphics.getDeltaTime());
			break;
		case STATE_BUYITEMOK:					
			drawStore();
			stage_buyitemok.draw();
			stage_buyitemok.act(Gdx.graphics.getDeltaTime());
			break;
		case STATE_BUYGOLD:	
			buyGold.render();		
			break;
		case STATE_BUYITEM:
			drawStore();
			drawBuyItem();			
			break;
		}
	}

	/**
	 * Labels are refreshed every frame, so coins spent in the buy dialog show at once. Each
	 * findActor name must match a name set in loadStore, or the call on the result fails.
	 */
	private void drawStore() {
		NumberCharFont numCoin = (NumberCharFont)stage_store.getRoot().findActor("numCoin");		
		numCoin.setNumberValue(Props.coinNum, "");
		
		NumberCharFont numCount = (NumberCharFont)stage_store.getRoot().findActor("numCount");
		// The price labels are fixed numbers with an "X" prefix; they are not read from PRICE.
		numCount.setNumberValue(2, "X");
		
		NumberCharFont numBomb = (NumberCharFont)stage_store.getRoot().findActor("numBomb");
		numBomb.setNumberValue(1, "X");
		
		NumberCharFont numDiam = (NumberCharFont)stage_store.getRoot().findActor("numDiam");
		numDiam.setNumberValue(1, "X");
		
		NumberCharFont numTime = (NumberCharFont)stage_store.getRoot().findActor("numTime");
		numTime.setNumberValue(1, "X");
		
		// draw runs before act, so each frame shows actor changes from the previous frame's act.
		stage_store.draw();
		stage_store.act(Gdx.graphics.getDeltaTime());
	}

	private void drawBuyItem(){
		NumberCharFont numQuantity = (NumberCharFont)stage_buyitem.getRoot().findActor("numQuantity");		
		numQuantity.setNumberValue(quantity, "");
		// Example: 5 bombs at price 1 show a total of 5; after one plus click, the next frame
		// shows 6.
		total=quantity*PRICE[type];
		NumberCharFont numTotal = (NumberCharFont)stage_buyitem.getRoot().findActor("numTotal");
		numTotal.setNumberValue(total, "");
		
		stage_buyitem.draw();
		stage_buyitem.act(Gdx.graphics.getDeltaTime());
	}
	
	/**
	 * Hands control back to the scene by setting its state to SCENE_GAME and re-enabling its input. Back
	 * also comes from the dialogs, so the store opens on its list again next time.
	 */
	private void backButton() {
		state = STATE_STORE;
		// The store state is reset before control leaves, and the scene's state switch and input
		// flag decide what runs next.
		scene.setState(scene.SCENE_GAME);
		scene.setInputEnabled(true);
	}
	
	/**
	 * The device back key behaves like the cancel button in every store state, including the open
	 * dialogs.
	 */
	public void onBackPressed(){
		backButton();
	}

	/**
	 * Frees the atlases before the stages. After this, render and the click handlers must not run,
	 * because they use these stages and regions. BuyGold is disposed only when it exists.
	 */
	public void dispose() {
		atlas_store.dispose();
		atlas_label.dispose();
		atlas_num05.dispose();
		atlas_countCoin.dispose();
		atlas_button.dispose();
		stage_store.dispose();
		stage_buyitem.dispose();
		stage_buyitemok.dispose();
		stage_notenough.dispose();
		if(null != buyGold){
			buyGold.dispose();
		}
	}
}
