/*
 * Shows a centred logo on a 480×800 stage, fades it in on show, and after 1.6 seconds hands over
 * to the next start-up screen chosen by Config.logoPage. init records the start time that update
 * measures against. The isShowOver flag stops update from acting again once a transition has been
 * chosen.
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

public class Logo1 extends Scene {
    private TextureAtlas atlas_bg;
    private TextureRegion logo;
    private long startTime;
    /**
     * Set once a branch of update has finished; it keeps a new screen from being started every
     * frame.
     */
    boolean isShowOver;

    public Logo1(Game game) {
        super(Tools.newStage(480, 800, Config.isScreenAdaptType), game, new MediaManager());
        setBackEnabled(true);
    }

    @Override
    public void init() {
        atlas_bg = new TextureAtlas(Gdx.files.internal(GameData.PATH_LOGO + "logo1.atlas"),
                Gdx.files.internal(GameData.PATH_LOGO));
        logo = atlas_bg.findRegion("channel");
        Image img = new Image(logo);
        img.setName("logo");
        img.setScaling(Scaling.none);
        img.setAlign(Align.center);
        // Uses the fixed 480×800 stage size: a 200×100 region lands at (240 - 100, 400 - 50) =
        // (140, 350).
        img.setX(480 / 2 - logo.getRegionWidth() / 2);
        img.setY(800 / 2 - logo.getRegionHeight() / 2);
        stage.addActor(img);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void update(float deltaTime) {

        if (!isShowOver) {
            // Only on desktop can a click skip straight to the main menu, with an instant fade.
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                if (Gdx.input.justTouched()) {
                    startScreen(new MainMenu(getGame()), fadeOut(0.0f));
                    isShowOver = true;
                }
            }

            // 若游戏运行时间等于或者超过logo时程
            if (System.currentTimeMillis() - startTime >= 1600) {

                // Only a logoPage of 2 leads anywhere from here: on Android the first asset batch
                // is loaded, then Logo2 follows. For any other value no screen is started, yet the
                // flag below is still set.
                switch (Config.logoPage) {
                    case 2:
                        if (Gdx.app.getType() == Application.ApplicationType.Android) {
                            Assets.getInstance().loadAssets1();

                        }
                        startScreen(new Logo2(getGame()), fadeOut(1.5f));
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
        // Root alpha is zeroed so the 1.5 s fade-in starts from invisible.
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
