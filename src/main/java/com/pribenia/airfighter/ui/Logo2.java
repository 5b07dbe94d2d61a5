/*
 * Second start-up logo, loaded from a per-language atlas and shown centred for 1.6 seconds before
 * the main menu opens. It follows the same pattern as Logo1: init stamps the start time, update
 * compares elapsed milliseconds against it, and isShowOver stops any further transition once one
 * has been started. Which Android asset batch is loaded before the menu depends on
 * Config.logoPage.
 */
package com.pribenia.airfighter.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.pribenia.airfighter.Config;
import com.pribenia.airfighter.Game;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.Scene;
import com.pribenia.airfighter.com.MediaManager;
import com.pribenia.airfighter.ui.mainmenu.Assets;
import com.pribenia.airfighter.ui.mainmenu.MainMenu;
import com.pribenia.airfighter.com.Tools;

public class Logo2 extends Scene {
    private TextureAtlas atlas_bg;
    private TextureRegion logo;
    private long startTime;
    boolean isShowOver;

    public Logo2(Game game) {
        super(Tools.newStage(480, 800, Config.isScreenAdaptType), game, new MediaManager());
        setBackEnabled(true);
    }

    @Override
    public void init() {

        // Config.language is prepended to both the pack file and the image folder, so the logo
        // shown depends on the language setting.
        atlas_bg = new TextureAtlas(Gdx.files.internal(GameData.PATH_LOGO + Config.language + "logo2.atlas"),
                Gdx.files.internal(GameData.PATH_LOGO + Config.language));
        logo = atlas_bg.findRegion("channel");
        Image img = new Image(logo);
        img.setName("logo2");
        img.setScaling(Scaling.none);
        img.setAlign(Align.center);
        // Centred on the fixed 480×800 stage with integer halving of the region size.
        img.setX(480 / 2 - logo.getRegionWidth() / 2);
        img.setY(800 / 2 - logo.getRegionHeight() / 2);
        stage.addActor(img);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void update(float deltaTime) {
        if (!isShowOver) {
            // Desktop-only click skip that goes straight to the menu without a visible fade.
            if (Gdx.app.getType() == Application.ApplicationType.Desktop ) {
                if (Gdx.input.justTouched()) {
                    startScreen(new MainMenu(getGame()), fadeOut(0.0f));
                    isShowOver = true;
                }
            }
            // 若游戏运行时间等于或者超过logo时程
            if (System.currentTimeMillis() - startTime >= 1600) {
                // Both handled values end at MainMenu with a 1.5 s fade and differ only in the
                // Android asset batch. With logoPage 2 this screen is reached from Logo1, which
                // has already run loadAssets1, so loading is split across the two logo screens.
                // Other values start nothing but still set the flag.
                switch (Config.logoPage) {
                    case 1:
                            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                                Assets.getInstance().loadAssets();
                            }

                            startScreen(new MainMenu(getGame()), fadeOut(1.5f));
                        break;
                    case 2:
                        if (Gdx.app.getType() == Application.ApplicationType.Android) {
                            Assets.getInstance().loadAssets2();
                        }
                        startScreen(new MainMenu(getGame()), fadeOut(1.5f));
                        break;
                }
                isShowOver = true;
            }
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        atlas_bg.dispose();
        logo.getTexture().dispose();
    }

    @Override
    public void show() {
        // Starts the root transparent so the 1.5 s fade-in from showScreen is visible.
        stage.getRoot().getColor().a = 0f;
        showScreen(fadeIn(1.5f));

    }

    @Override
    public void hide() {

    }

    @Override
    public void onBackPressed() {

    }
}
