/*
 * Builds a gold-purchase screen on a 480 by 800 stage, plus three tip stages for success, failure
 * and a waiting message, and switches among them by a byte state. The constructor calls init,
 * which loads the atlases, looks up the shared texture regions, and only then builds the four
 * stages, because every load method reads those region fields. setState picks which stage receives
 * input, while render draws the gold stage for each of the four states and refreshes its number
 * actors by name every frame. Price buttons store a coin amount in priceType and open the action
 * resolver's dialog; the fee callback adds priceType to Props.coinNum.
 */
package com.pribenia.airfighter.ui.store;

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
import com.pribenia.airfighter.FeeCallBack;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.NumberCharFont;
import com.pribenia.airfighter.Props;
import com.pribenia.airfighter.Raiden;
import com.pribenia.airfighter.com.Tools;
import com.pribenia.airfighter.ui.gameover.Countdown;
import com.pribenia.airfighter.ui.mainmenu.Assets;

/**
 * Holds one screen per owner: exactly one of store or countdown is set, depending on which
 * constructor ran, and the cancel button returns control to it.
 */
public class BuyGold {
    /**
     * Byte codes kept in state; setState maps each one to the stage that receives input, and
     * render treats all four alike by drawing stage_gold.
     */
    public final byte STATE_BUYGOLD = 0;
    public final byte STATE_BUYGOLDOK = 1;
    public final byte STATE_BUYGOLDFAIL = 2;
    public final byte STATE_SENDING = 3;
    /**
     * These amounts match the literals passed to buyGold by the four price buttons and the counts
     * drawn by drawGold.
     */
    public final int PRICE1 = 10;
    public final int PRICE2 = 25;
    public final int PRICE3 = 60;
    public final int PRICE4 = 100;
    TextureAtlas atlas_bg;
    /**
     * Coin amount of the last price button pressed; buyGold writes it and the callback's onSuccess
     * reads it when it runs, so it always reflects the latest press.
     */
    public int priceType;
    /**
     * Null when built from a Store; cancel uses it only when store is null.
     */
    private Countdown countdown;
    TextureAtlas atlas_label;
    TextureAtlas atlas_button;
    TextureAtlas atlas_countCoin;
    TextureAtlas atlas_store, atlas05;
    TextureRegion trbg;
    TextureRegion trButtonOk, trButtonCancel;
    TextureRegion trDot;
    /**
     * All four regions are the same button_price region, so the rows look alike and differ only by
     * the number fonts drawn over them.
     */
    TextureRegion trPrice1, trPrice2, trPrice3, trPrice4;
    TextureRegion trFreecoin;
    TextureRegion trOk;
    TextureRegion trFail;
    TextureRegion trSending;
    TextureRegion trbuttonTipwindows;
    TextureRegion trCoinBg, trCoin;
    /**
     * Each stage is built once in init and reused; none is rebuilt when the state changes.
     */
    public Stage stage_gold;
    public Stage stage_buygoldok;
    public Stage stage_buygoldfail;
    public Stage stage_sending;
    /**
     * Starts at 0, STATE_BUYGOLD, because Java zero-initialises fields and neither constructor
     * sets it.
     */
    public byte state;
    private static final String TAG = "Dungeons";
    private Assets assets;
    private Store store;

    /**
     * Store-owned variant: cancel sets the store back to its STATE_STORE.
     */
    public BuyGold(Store store) {
        this.assets = Assets.getInstance();
        this.store = store;
        init();
    }

    /**
     * Countdown-owned variant: cancel sets the countdown back to its STATE_COUNTDOWN.
     */
    public BuyGold(Countdown countdown) {
        this.assets = Assets.getInstance();
        this.countdown = countdown;
        init();
    }

    /**
     * The region lookups must come before the four load calls, since those methods build Images
     * from the region fields and would otherwise read nulls.
     */
    public void init() {
        // The second argument is the directory that the atlas page images are resolved against, so
        // each pack file is read together with its own folder.
        atlas_bg = new TextureAtlas(Gdx.files.internal(GameData.RES_UI
                + "loading.atlas"), Gdx.files.internal(GameData.RES_UI));
        trbg = atlas_bg.findRegion("loadingBg");
        // Button and label atlases come from a per-language subfolder: Config.language is inserted
        // between RES_UI and the file name, both for the pack file and for its image directory.
        atlas_button = new TextureAtlas(Gdx.files.internal(GameData.RES_UI
                + Config.language
                + "button.atlas"), Gdx.files.internal(GameData.RES_UI
                + Config.language));
        trButtonOk = atlas_button.findRegion("buttonOk");
        trButtonCancel = atlas_button.findRegion("buttonCancel");
        atlas_store = new TextureAtlas(Gdx.files.internal(
                GameData.RES_UI + "store.atlas"), Gdx.files.internal(GameData.RES_UI));
        trCoin = atlas_store.findRegion("coin");
        trDot = atlas_store.findRegion("dot");
        trbuttonTipwindows = atlas_store.findRegion("button-tipwindows");
        trCoinBg = atlas_store.findRegion("coinBg");

        atlas_label = new TextureAtlas(Gdx.files.internal(GameData.RES_UI
                + Config.language
                + "storeLabel.atlas"), Gdx.files.internal(GameData.RES_UI
                + Config.language));
        trFreecoin = atlas_label.findRegion("button-freecoin");
        trPrice1 = atlas_label.findRegion("button_price");
        trPrice2 = atlas_label.findRegion("button_price");
        trPrice3 = atlas_label.findRegion("button_price");
        trPrice4 = atlas_label.findRegion("button_price");
        trOk = atlas_label.findRegion("label-ok");
        trFail = atlas_label.findRegion("label-fail");
        trSending = atlas_label.findRegion("label-waiting");
        // The gold stage is built first, then the success, failure and waiting tip stages; each is
        // independent of the others once the regions exist.
        loadGold();
        loadBuyGoldOkTip();
        loadBuyGoldFailTip();
        loadSending();
    }

    /**
     * Lays out the gold stage on a fixed 480 by 800 virtual size: backgrounds at the origin,
     * cancel at the bottom right, the balance near the top, and four price rows 100 units apart
     * with buttons at y 480, 380, 280 and 180. Number actors are named so that drawGold can find
     * them with findActor, and any name changed here must be changed there too.
     */
    private void loadGold() {
        stage_gold = Tools.newStage(480, 800, Config.isScreenAdaptType);
        Image img = new Image(assets.tr_background);
        img.setName("tr_background");
        img.setScaling(Scaling.none);
        img.setAlign(Align.center);
        img.setX(0);
        img.setY(0);
        stage_gold.addActor(img);

        // Actors draw in the order they are added, so the black layer covers the background and
        // the bottom bar and buttons sit above both.
        Image img1 = new Image(assets.tr_black_bg);
        img1.setName("tr_black_bg");
        img1.setScaling(Scaling.none);
        img1.setAlign(Align.center);
        img1.setX(0);
        img1.setY(0);
        stage_gold.addActor(img1);

        Image img2 = new Image(assets.tr_buttom);
        img2.setName("buttom_bg");
        img2.setScaling(Scaling.none);
        img2.setAlign(Align.center);
        img2.setX(0);
        img2.setY(0);
        stage_gold.addActor(img2);

        Image btnCancel = new Image(trButtonCancel);
        btnCancel.setName("btnCancel");
        btnCancel.setScaling(Scaling.none);
        btnCancel.setAlign(Align.center);
        btnCancel.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Store takes precedence over countdown; with the constructors shown, only one of
                // them is ever set, so exactly one branch acts.
                if (store != null) {
                    store.setState(store.STATE_STORE);
                } else {
                    if (countdown != null) {
                        countdown.setState(countdown.STATE_COUNTDOWN);
                    }
                }
            }
        });
        // Right-aligned with an 11-unit margin: a button 100 wide gets x = 480 - 100 - 11 = 369.
        btnCancel.setX(480 - btnCancel.getPrefWidth() - 11);
        btnCancel.setY(37);
        stage_gold.addActor(btnCancel);

        Image imgCoinBg = new Image(trCoinBg);
        imgCoinBg.setName("imgCoinBg");
        imgCoinBg.setScaling(Scaling.none);
        imgCoinBg.setAlign(Align.center);
        // Centres horizontally with integer halving of the region width: on a 480-wide stage, a
        // 301-wide region gives 240 - 150 = 90.
        imgCoinBg.setX(stage_gold.getWidth() / 2 - trCoinBg.getRegionWidth() / 2);
        imgCoinBg.setY(585);
        stage_gold.addActor(imgCoinBg);

        Image imgCoin = new Image(trCoin);
        imgCoin.setName("imgCoin");
        imgCoin.setScaling(Scaling.none);
        imgCoin.setAlign(Align.center);
        imgCoin.setX(125);
        imgCoin.setY(591);
        stage_gold.addActor(imgCoin);
        atlas05 = new TextureAtlas(Gdx.files.internal(
                GameData.PATH_FONTS + "coin_money.atlas"), Gdx.files.internal(
                GameData.PATH_FONTS));
        TextureRegion tr_num05 = atlas05.findRegion("coin_money");
        // This font shows the player's balance; drawGold sets it from Props.coinNum each frame.
        NumberCharFont numCoin = new NumberCharFont(tr_num05, 8, "numCoin");
        numCoin.setName("numCoin");
        numCoin.setX(175);
        numCoin.setY(593);
        stage_gold.addActor(numCoin);
        Image btnFreecoin = new Image(trFreecoin);
        btnFreecoin.setName("btnFreecoin");
        btnFreecoin.setScaling(Scaling.none);
        btnFreecoin.setAlign(Align.center);
        btnFreecoin.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Tools.log("-----------" + Tools.imsi);
                if (Tools.CM == Tools.imsi || Tools.CT == Tools.imsi) {
                } else if (Tools.CU == Tools.imsi) {
                }
                // With no resolver registered, the click only logs Tools.imsi.
                if (Raiden.actionResolver != null) {
                    Raiden.actionResolver.showTpJoy();
                }
            }
        });
        // The free-coin button is put on the stage only when Config.getGoldType is 2; for other
        // values it is built with its listener but never added, so it cannot be clicked.
        switch (Config.getGoldType) {
            case 2:
                btnFreecoin.setX(11);
                btnFreecoin.setY(37);
                stage_gold.addActor(btnFreecoin);
                break;
            default:
                break;
        }
        // Each price row is a button at x 90, a count font at x 200 that sits 20 above the
        // button's y, and, added further down, a coin icon, a money font, a dot and a second money
        // font placed just above the same button y.
        Image btnPrice = new Image(trPrice1);
        btnPrice.setName("btnPrice");
        btnPrice.setScaling(Scaling.none);
        btnPrice.setAlign(Align.center);
        btnPrice.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Passes the coin amount itself rather than a row index, so priceType holds 10,
                // 25, 60 or 100.
                buyGold(10);
            }
        });
        btnPrice.setX(90);
        btnPrice.setY(480);
        stage_gold.addActor(btnPrice);

        atlas_countCoin = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS
                + "coin_count.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
        TextureRegion tr_countCoin = atlas_countCoin.findRegion("coin_count");
        NumberCharFont numCount = new NumberCharFont(tr_countCoin, 8,
                "numCount1");
        // Named numCount1 so that drawGold can set it to 10 with the "X" argument; the other rows
        // use numCount2 to numCount4.
        numCount.setName("numCount1");
        numCount.setX(200);
        numCount.setY(500);
        stage_gold.addActor(numCount);

        Image btnPrice1 = new Image(trPrice2);
        btnPrice1.setName("btnPrice");
        btnPrice1.setScaling(Scaling.none);
        btnPrice1.setAlign(Align.center);
        btnPrice1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buyGold(25);
            }
        });
        btnPrice1.setX(90);
        btnPrice1.setY(380);
        stage_gold.addActor(btnPrice1);
        atlas_countCoin = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS
                + "coin_count.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
        tr_countCoin = atlas_countCoin.findRegion("coin_count");
        NumberCharFont numCount1 = new NumberCharFont(tr_countCoin, 8,
                "numCount2");
        numCount1.setName("numCount2");
        numCount1.setX(200);
        numCount1.setY(400);
        stage_gold.addActor(numCount1);

        Image btnPrice2 = new Image(trPrice3);
        btnPrice2.setName("btnPrice");
        btnPrice2.setScaling(Scaling.none);
        btnPrice2.setAlign(Align.center);
        btnPrice2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buyGold(60);
            }
        });
        btnPrice2.setX(90);
        btnPrice2.setY(280);
        stage_gold.addActor(btnPrice2);
        atlas_countCoin = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS
                + "coin_count.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
        tr_countCoin = atlas_countCoin.findRegion("coin_count");
        NumberCharFont numCount2 = new NumberCharFont(tr_countCoin, 8,
                "numCount3");
        numCount2.setName("numCount3");
        numCount2.setX(200);
        numCount2.setY(300);
        stage_gold.addActor(numCount2);

        Image btnPrice3 = new Image(trPrice4);
        btnPrice3.setName("btnPrice");
        btnPrice3.setScaling(Scaling.none);
        btnPrice3.setAlign(Align.center);
        btnPrice3.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                buyGold(100);
            }
        });
        btnPrice3.setX(90);
        btnPrice3.setY(180);
        stage_gold.addActor(btnPrice3);
        atlas_countCoin = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS
                + "coin_count.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
        tr_countCoin = atlas_countCoin.findRegion("coin_count");
        NumberCharFont numCount3 = new NumberCharFont(tr_countCoin, 8,
                "numCount4");
        numCount3.setName("numCount4");
        numCount3.setX(200);
        numCount3.setY(200);
        stage_gold.addActor(numCount3);

        // Coin icons sit 5 units below each count font, for example 495 for the row whose count is
        // at 500, and share x 125 with the balance coin.
        Image imgCoin1 = new Image(trCoin);
        imgCoin1.setName("imgCoin");
        imgCoin1.setScaling(Scaling.none);
        imgCoin1.setAlign(Align.center);
        imgCoin1.setX(125);
        imgCoin1.setY(495);
        stage_gold.addActor(imgCoin1);
        Image imgCoin2 = new Image(trCoin);
        imgCoin2.setName("imgCoin");
        imgCoin2.setScaling(Scaling.none);
        imgCoin2.setAlign(Align.center);
        imgCoin2.setX(125);
        imgCoin2.setY(395);
        stage_gold.addActor(imgCoin2);
        Image imgCoin3 = new Image(trCoin);
        imgCoin3.setName("imgCoin");
        imgCoin3.setScaling(Scaling.none);
        imgCoin3.setAlign(Align.center);
        imgCoin3.setX(125);
        imgCoin3.setY(295);
        stage_gold.addActor(imgCoin3);
        Image imgCoin4 = new Image(trCoin);
        imgCoin4.setName("imgCoin");
        imgCoin4.setScaling(Scaling.none);
        imgCoin4.setAlign(Align.center);
        imgCoin4.setX(125);
        imgCoin4.setY(195);
        stage_gold.addActor(imgCoin4);

        // Each row's money amount is drawn as two fonts with a dot image between them: the first
        // font at x 275, the dot at 293, and the second font at x 300, all within a unit or two of
        // the row's y.
        atlas_countCoin = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS
                + "coin_money.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
        tr_countCoin = atlas_countCoin.findRegion("coin_money");
        // Reuses the numCoin variable only as a local holder; the balance font is already on the
        // stage and is still found by its name, numCoin.
        numCoin = new NumberCharFont(tr_countCoin, 8, "numMoney1");
        numCoin.setName("numMoney1");
        numCoin.setX(275);
        numCoin.setY(497);
        stage_gold.addActor(numCoin);
        atlas_countCoin = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS
                + "coin_money.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
        tr_countCoin = atlas_countCoin.findRegion("coin_money");
        numCoin = new NumberCharFont(tr_countCoin, 8, "numMoney2");
        numCoin.setName("numMoney2");
        numCoin.setX(275);
        numCoin.setY(397);
        stage_gold.addActor(numCoin);
        atlas_countCoin = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS
                + "coin_money.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
        tr_countCoin = atlas_countCoin.findRegion("coin_money");
        numCoin = new NumberCharFont(tr_countCoin, 8, "numMoney3");
        numCoin.setName("numMoney3");
        numCoin.setX(275);
        numCoin.setY(297);
        stage_gold.addActor(numCoin);
        atlas_countCoin = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS
                + "coin_money.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
        tr_countCoin = atlas_countCoin.findRegion("coin_money");
        numCoin = new NumberCharFont(tr_countCoin, 8, "numMoney4");
        numCoin.setName("numMoney4");
        numCoin.setX(275);
        numCoin.setY(197);
        stage_gold.addActor(numCoin);

        Image imgCoin5 = new Image(trDot);
        imgCoin5.setName("imgDot");
        imgCoin5.setScaling(Scaling.none);
        imgCoin5.setAlign(Align.center);
        imgCoin5.setX(293);
        imgCoin5.setY(498);
        stage_gold.addActor(imgCoin5);
        Image imgCoin6 = new Image(trDot);
        imgCoin6.setName("imgDot");
        imgCoin6.setScaling(Scaling.none);
        imgCoin6.setAlign(Align.center);
        imgCoin6.setX(293);
        imgCoin6.setY(398);
        stage_gold.addActor(imgCoin6);
        Image imgCoin7 = new Image(trDot);
        imgCoin7.setName("imgDot");
        imgCoin7.setScaling(Scaling.none);
        imgCoin7.setAlign(Align.center);
        imgCoin7.setX(293);
        imgCoin7.setY(298);
        stage_gold.addActor(imgCoin7);
        Image imgCoin8 = new Image(trDot);
        imgCoin8.setName("imgDot");
        imgCoin8.setScaling(Scaling.none);
        imgCoin8.setAlign(Align.center);
        imgCoin8.setX(293);
        imgCoin8.setY(198);
        stage_gold.addActor(imgCoin8);

        atlas_countCoin = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS
                + "coin_money.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
        tr_countCoin = atlas_countCoin.findRegion("coin_money");
        // findActor matches the name given by setName, numMoney11, so drawGold addresses this font
        // by that name and not by the string passed to the constructor.
        numCoin = new NumberCharFont(tr_countCoin, 8, "numMoney1");
        numCoin.setName("numMoney11");
        numCoin.setX(300);
        numCoin.setY(497);
        stage_gold.addActor(numCoin);
        atlas_countCoin = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS
                + "coin_money.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
        tr_countCoin = atlas_countCoin.findRegion("coin_money");
        numCoin = new NumberCharFont(tr_countCoin, 8, "numMoney2");
        numCoin.setName("numMoney21");
        numCoin.setX(300);
        numCoin.setY(397);
        stage_gold.addActor(numCoin);
        atlas_countCoin = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS
                + "coin_money.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
        tr_countCoin = atlas_countCoin.findRegion("coin_money");
        numCoin = new NumberCharFont(tr_countCoin, 8, "numMoney3");
        numCoin.setName("numMoney31");
        numCoin.setX(300);
        numCoin.setY(297);
        stage_gold.addActor(numCoin);
        atlas_countCoin = new TextureAtlas(Gdx.files.internal(GameData.PATH_FONTS
                + "coin_money.atlas"), Gdx.files.internal(GameData.PATH_FONTS));
        tr_countCoin = atlas_countCoin.findRegion("coin_money");
        numCoin = new NumberCharFont(tr_countCoin, 8, "numMoney4");
        numCoin.setName("numMoney41");
        numCoin.setX(300);
        numCoin.setY(197);
        stage_gold.addActor(numCoin);
    }

    /**
     * Success tip: a centred window, the ok label centred over it, and an ok button that returns
     * to STATE_BUYGOLD, which gives input back to stage_gold.
     */
    private void loadBuyGoldOkTip() {
        stage_buygoldok = Tools.newStage(480, 800, Config.isScreenAdaptType);
        Image imgWindow = new Image(trbuttonTipwindows);
        imgWindow.setName("imgWindow");
        imgWindow.setScaling(Scaling.none);
        imgWindow.setAlign(Align.center);
        // Centred by halving with integers: on a 480 by 800 stage, a 300 by 200 window lands at
        // (90, 300).
        imgWindow.setX(stage_buygoldok.getWidth() / 2
                - trbuttonTipwindows.getRegionWidth() / 2);
        imgWindow.setY(
                stage_buygoldok.getHeight() / 2
                        - trbuttonTipwindows.getRegionHeight() / 2
        );
        stage_buygoldok.addActor(imgWindow);
        Image img = new Image(trOk);
        img.setName("imgWindow");
        img.setScaling(Scaling.none);
        img.setAlign(Align.center);
        img.setX(stage_buygoldok.getWidth() / 2 - trOk.getRegionWidth() / 2);
        img.setY(stage_buygoldok.getHeight() / 2 - trOk.getRegionHeight() / 2
        );
        stage_buygoldok.addActor(img);
        Image btnCancel = new Image(trButtonOk);
        btnCancel.setName("btnCancel");
        btnCancel.setScaling(Scaling.none);
        btnCancel.setAlign(Align.center);
        btnCancel.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                setState(STATE_BUYGOLD);
            }
        });
        // Places the button at 240 and 400 minus half the window size, which is the window's
        // lower-left corner when the stage is 480 by 800; it does not use the stage's actual size
        // the way the window does.
        btnCancel.setX(240 - trbuttonTipwindows.getRegionWidth() / 2);
        btnCancel
                .setY(400 - trbuttonTipwindows.getRegionHeight() / 2);
        stage_buygoldok.addActor(btnCancel);
    }

    /**
     * Same layout as the success tip, but it shows the fail label; its ok button also returns to
     * STATE_BUYGOLD.
     */
    private void loadBuyGoldFailTip() {
        stage_buygoldfail = Tools.newStage(480, 800, Config.isScreenAdaptType);
        Image imgWindow = new Image(trbuttonTipwindows);
        imgWindow.setName("imgWindow");
        imgWindow.setScaling(Scaling.none);
        imgWindow.setAlign(Align.center);
        imgWindow.setX(stage_buygoldfail.getWidth() / 2
                - trbuttonTipwindows.getRegionWidth() / 2);
        imgWindow.setY(stage_buygoldfail.getHeight() / 2
                - trbuttonTipwindows.getRegionHeight() / 2);
        stage_buygoldfail.addActor(imgWindow);
        Image img = new Image(trFail);
        img.setName("imgWindow");
        img.setScaling(Scaling.none);
        img.setAlign(Align.center);
        img.setX(stage_buygoldfail.getWidth() / 2 - trFail.getRegionWidth() / 2);
        img.setY(stage_buygoldfail.getHeight() / 2 - trFail.getRegionHeight() / 2
        );
        stage_buygoldfail.addActor(img);
        Image btnCancel = new Image(trButtonOk);
        btnCancel.setName("btnCancel");
        btnCancel.setScaling(Scaling.none);
        btnCancel.setAlign(Align.center);
        btnCancel.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                setState(STATE_BUYGOLD);
            }
        });
        btnCancel.setX(240 - trbuttonTipwindows.getRegionWidth() / 2);
        btnCancel
                .setY(400 - trbuttonTipwindows.getRegionHeight() / 2);
        stage_buygoldfail.addActor(btnCancel);
    }

    /**
     * Waiting tip with a window and a label but no button, so while this stage holds input no
     * actor here handles a click.
     */
    private void loadSending() {
        stage_sending = Tools.newStage(480, 800, Config.isScreenAdaptType);
        Image imgWindow = new Image(trbuttonTipwindows);
        imgWindow.setName("imgWindow");
        imgWindow.setScaling(Scaling.none);
        imgWindow.setAlign(Align.center);
        imgWindow.setX(stage_sending.getWidth() / 2
                - trbuttonTipwindows.getRegionWidth() / 2);
        imgWindow.setY(stage_sending.getHeight() / 2
                - trbuttonTipwindows.getRegionHeight() / 2);
        stage_sending.addActor(imgWindow);
        Image img = new Image(trSending);
        img.setName("imgWindow");
        img.setScaling(Scaling.none);
        img.setAlign(Align.center);
        img.setX(stage_sending.getWidth() / 2 - trSending.getRegionWidth() / 2);
        img.setY(stage_sending.getHeight() / 2
                - trSending.getRegionHeight() / 2);
        stage_sending.addActor(img);
    }

    /**
     * Sets priceType before opening the resolver dialog so that a later success credits this row;
     * with no resolver, only priceType changes.
     */
    private void buyGold(int priceType) {
        this.priceType = priceType;
        if (Raiden.actionResolver != null) {
            Raiden.actionResolver.showTpJoy();
        }
    }

    /**
     * Returns a new callback on each call; onStart and onFailed do nothing, and onSuccess alone
     * changes state.
     */
    private FeeCallBack getBack() {
        return new FeeCallBack() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                // Worked example: with a balance of 40 and the 25 row pressed, coinNum becomes 65,
                // and then Props.saveData is called.
                Props.coinNum += priceType;
                Props.saveData();
            }

            @Override
            public void onFailed() {

            }
        };
    }

    /**
     * Only changes which stage gets input; what is drawn stays the same. A value outside 0 to 3 is
     * stored but leaves the input processor unchanged.
     */
    private void setState(byte state) {
        this.state = state;
        switch (this.state) {
            case STATE_BUYGOLD:
                Gdx.input.setInputProcessor(stage_gold);
                break;
            case STATE_BUYGOLDOK:
                Gdx.input.setInputProcessor(stage_buygoldok);
                break;
            case STATE_BUYGOLDFAIL:
                Gdx.input.setInputProcessor(stage_buygoldfail);
                break;
            case STATE_SENDING:
                Gdx.input.setInputProcessor(stage_sending);
                break;
        }
    }

    /**
     * In each of the four states this draws only stage_gold; a state outside 0 to 3 draws nothing
     * at all.
     */
    public void render() {
        switch (state) {
            case STATE_BUYGOLD:
                drawGold();
                break;
            case STATE_BUYGOLDOK:
                drawGold();
                break;
            case STATE_BUYGOLDFAIL:
                drawGold();
                break;
            case STATE_SENDING:
                drawGold();
                break;
        }
    }

    /**
     * Refreshes every named number actor on each frame before drawing, so each value shown always
     * comes from the code below and from Props.coinNum. If a name is missing from loadGold,
     * findActor returns null and the call on it throws a NullPointerException.
     */
    private void drawGold() {
        NumberCharFont numCoin2 = (NumberCharFont) stage_gold.getRoot()
                .findActor("numCoin");
        numCoin2.setNumberValue(Props.coinNum, "");

        NumberCharFont numCoin21 = (NumberCharFont) stage_gold.getRoot()
                .findActor("numCount1");
        // The count fonts show 10, 25, 60 and 100 from top to bottom, matching the amounts the
        // price buttons pass to buyGold.
        numCoin21.setNumberValue(10, "X");
        NumberCharFont numCoin22 = (NumberCharFont) stage_gold.getRoot()
                .findActor("numCount2");
        numCoin22.setNumberValue(25, "X");
        NumberCharFont numCoin23 = (NumberCharFont) stage_gold.getRoot()
                .findActor("numCount3");
        numCoin23.setNumberValue(60, "X");
        NumberCharFont numCoin24 = (NumberCharFont) stage_gold.getRoot()
                .findActor("numCount4");
        numCoin24.setNumberValue(100, "X");

        NumberCharFont numCoin3 = (NumberCharFont) stage_gold.getRoot()
                .findActor("numMoney1");
        // The first money fonts of the rows get 0, 1, 3 and 5, and the second fonts (numMoney11 to
        // numMoney41) each get 99, one on each side of the dot image.
        numCoin3.setNumberValue(0, "");
        NumberCharFont numCoin31 = (NumberCharFont) stage_gold.getRoot()
                .findActor("numMoney2");
        numCoin31.setNumberValue(1, "");
        NumberCharFont numCoin32 = (NumberCharFont) stage_gold.getRoot()
                .findActor("numMoney3");
        numCoin32.setNumberValue(3, "");
        NumberCharFont numCoin33 = (NumberCharFont) stage_gold.getRoot()
                .findActor("numMoney4");
        numCoin33.setNumberValue(5, "");

        NumberCharFont numCoin4 = (NumberCharFont) stage_gold.getRoot()
                .findActor("numMoney11");
        numCoin4.setNumberValue(99, "$");
        NumberCharFont numCoin41 = (NumberCharFont) stage_gold.getRoot()
                .findActor("numMoney21");
        numCoin41.setNumberValue(99, "$");
        NumberCharFont numCoin42 = (NumberCharFont) stage_gold.getRoot()
                .findActor("numMoney31");
        numCoin42.setNumberValue(99, "$");
        NumberCharFont numCoin43 = (NumberCharFont) stage_gold.getRoot()
                .findActor("numMoney41");
        numCoin43.setNumberValue(99, "$");
        // Draws before act, so changes made by actions in this frame appear on the next frame.
        stage_gold.draw();
        stage_gold.act(Gdx.graphics.getDeltaTime());
    }

    /**
     * Releases the background, button, label, store and coin font atlases.
     */
    public void dispose() {
        // Call this only after the stages stop rendering, because the Images built in init draw
        // from regions of these atlases.
        atlas_bg.dispose();
        atlas_button.dispose();
        atlas_label.dispose();
        atlas_store.dispose();
        atlas05.dispose();
    }
}
