/*
 * Plays the game's ending as a chain of numbered states: two full-screen pictures and two story
 * captions fade in and out in turn, then a closing caption appears and the scene returns to the
 * main menu. setState resets the shared delay counter and attaches each state's actors and
 * actions. update moves on from the states that end after a fixed number of frames, while the
 * caption states move themselves on from callbacks at the end of their fade actions. init must run
 * before any state change, since it builds every image.
 */
package com.pribenia.airfighter.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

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
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.com.MediaManager;
import com.pribenia.airfighter.ui.mainmenu.MainMenu;
import com.pribenia.airfighter.com.Tools;

public class GameEnding extends Scene {

    /**
     * Counts update calls since the last setState, not seconds; deltaTime is never read, so every
     * wait in update depends on the frame rate.
     */
    private int delay;
    private Image imgEnding1;
    private Image imgEnding2;
    private Image imgLableStory1;
    private Image imgLableStory2;
    private Image imgLableThanks;
    /**
     * Current step, 0 to 5; update acts only on 0, 2 and 5, and steps 1, 3 and 4 end through
     * action callbacks instead.
     */
    private int state;

    TextureAtlas atlas;
    TextureAtlas atlas2;

    public GameEnding(Game game) {
        super(Tools.newStage(480, 800, Config.isScreenAdaptType), game, new MediaManager());

        setBackEnabled(true); //android返回键可用

    }

    @Override
    public void init() {
        // Each atlas is read from its pack file plus a separate folder holding its page images;
        // the label atlas path puts Config.language directly before the file name, so that value
        // selects both the localized file and its folder.
        atlas = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+"finalBg.atlas"),
                Gdx.files.internal(GameData.RES_UI));
        atlas2 = new TextureAtlas(Gdx.files.internal(GameData.RES_UI+Config.language+"finalLabel.atlas"),
                Gdx.files.internal(GameData.RES_UI+Config.language ));
        TextureRegion region;
        region=atlas.findRegion("ending1");
        imgEnding1 = new Image(region);
        imgEnding1.setName("imgEnding1");
        imgEnding1.setScaling(Scaling.none);
        imgEnding1.setAlign(Align.center);
        imgEnding1.setX(0);
        imgEnding1.setY(0);
        region=atlas.findRegion("ending2");
        imgEnding2 = new Image(region);
        imgEnding2.setName("imgEnding2");
        imgEnding2.setScaling(Scaling.none);
        imgEnding2.setAlign(Align.center);
        imgEnding2.setX(0);
        imgEnding2.setY(0);
        region=atlas2.findRegion("lableStory1");
        imgLableStory1 = new Image(region);
        imgLableStory1.setName("imgLableStory1");
        imgLableStory1.setScaling(Scaling.none);
        imgLableStory1.setAlign(Align.center);
        // Centres the caption horizontally using integer halving of the region width: on the
        // 480-wide stage a 300-pixel caption gets x = 240 - 150 = 90.
        imgLableStory1.setX(stage.getWidth() / 2 - region.getRegionWidth() / 2);
        imgLableStory1.setY(120);
        region=atlas2.findRegion("lableStory2");
        imgLableStory2 = new Image(region);
        imgLableStory2.setName("imgLableStory2");
        imgLableStory2.setScaling(Scaling.none);
        imgLableStory2.setAlign(Align.center);
        imgLableStory2.setX(stage.getWidth() / 2 - region.getRegionWidth() / 2);
        imgLableStory2.setY(120);
        region=atlas2.findRegion("wordGameclear");
        imgLableThanks = new Image(region);
        imgLableThanks.setName("imgLableThanks");
        imgLableThanks.setScaling(Scaling.none);
        imgLableThanks.setAlign(Align.center);
        imgLableThanks.setX(stage.getWidth() / 2 - region.getRegionWidth() / 2);
        // Centred vertically, then raised 30 pixels.
        imgLableThanks.setY(stage.getHeight() / 2 - region.getRegionHeight() / 2 + 30);

        // State 0 shows the first picture, and the frame count for the first wait starts here.
        setState(0);

        Media.loadMusic("final.ogg");
        Media.playMusic(false); //非循环
    }

    private void setState(int stateCode) {
        // Resetting delay here gives every state its own frame count, which update compares
        // against.
        delay = 0;
        state = stateCode;

        switch (stateCode) {
            case 0:
                stage.addActor(imgEnding1);
                break;
            case 1:
                // Alpha is zeroed before fadeIn so the caption starts invisible instead of showing
                // at full opacity for a frame.
                imgLableStory1.getColor().a = 0;
                // Fades in over 3 s and out over 2 s, then enters state 2 from inside the stage's
                // action processing, so setState also runs while the stage is acting.
                imgLableStory1.addAction(sequence(
                        parallel(fadeIn(3.0f), run(new Runnable() {
                            @Override
                            public void run() {

                            }
                        })),
                        parallel(fadeOut(2.0f)),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                setState(2);
                            }
                        })

                ));
                stage.addActor(imgLableStory1);
                break;
            case 2:
                // The second picture fades in over the first, which stays on the stage beneath it.
                imgEnding2.getColor().a = 0;
                imgEnding2.addAction(fadeIn(1));
                stage.addActor(imgEnding2);
                break;
            case 3:
                imgLableStory2.getColor().a = 0;
                imgLableStory2.addAction(sequence(
                        parallel(fadeIn(3.0f), run(new Runnable() {
                            @Override
                            public void run() {

                            }
                        })),
                        parallel(fadeOut(2.0f)),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                setState(4);
                            }
                        })

                ));
                stage.addActor(imgLableStory2);
                break;
            case 4:
                // Clears the earlier actors; imgEnding2 is then added back with a 1.2 s fade-out,
                // and its callback enters state 5.
                stage.getRoot().removeActor(imgEnding1);
                stage.getRoot().removeActor(imgEnding2);
                stage.getRoot().removeActor(imgLableStory1);

                imgEnding2.addAction(sequence(
                        fadeOut(1.2f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                setState(5);
                            }
                        })

                ));
                stage.addActor(imgEnding2);
                break;
            case 5:
                // The closing caption fades in over 2 s and stays until update starts its exit.
                imgLableThanks.getColor().a = 0;
                imgLableThanks.addAction(fadeIn(2));
                stage.addActor(imgLableThanks);
                break;
        }
    }

    @Override
    public void dispose() {
        // Releases the atlas textures that every image in this scene draws from, so none of them
        // may be rendered afterwards.
        atlas.dispose();
        atlas2.dispose();
    }

    @Override
    public void show() {
        // Calls playMusic on the track loaded in init, this time with looping on.
        Media.playMusic(true); //循环

        showScreen(fadeIn(1.5f));
    }

    @Override
    public void update(float deltaTime) {
        switch (state) {
            case 0:
                // Waits 21 frames: delay reaches 21 on the 22nd update after setState(0), and only
                // then is state 1 entered.
                if (delay > 20) {
                    setState(1);
                }
                break;
            case 2:
                // Same 21-frame hold before the second caption starts.
                if (delay > 20) {
                    setState(3);
                }
                break;
            case 5:
                // This is the only exit from the ending, added once. The fade-out's callback hands
                // over to the main menu.
                if (delay == 181) { //时间到，返回主菜单
                    imgLableThanks.addAction(sequence(
                            fadeOut(1.0f),
                            run(new Runnable() {
                                @Override
                                public void run() {
                                    returnMainMenu();
                                }
                            })
                    ));
                }
                break;
        }

        // Incremented after the checks, so the first update after a state change sees delay 0.
        delay++;
    }

    /**
     * Stops the ending track before the menu takes over; MainMenu is built here and shown after a
     * 0.3 s fade-out of this scene.
     */
    private void returnMainMenu() {
        Media.stopMusic();
        Media.loadMusic(GameData.TITLE_MUSIC_NAME); //游戏菜单音乐加载回内存

        startScreen(new MainMenu(getGame()), fadeOut(0.3f));
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onBackPressed() {

    }
}
