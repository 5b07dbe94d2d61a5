/*
 * Drives the launched game through Host under Robolectric to check the in-play menus: pause with
 * its options, help, retry and quit confirmations; dying and buying a revive in the countdown; the
 * item store; and the main-menu options screen. reset() puts the static Config, GameData, Props
 * and Media fields into a known state before each test, because the game reads them at launch.
 * menu() launches and waits for MainMenu, and play() also saves a coin count and presses Start.
 * until() polls in five-frame steps for a screen class with live input, and press(name, n) taps by
 * centre point when two actors share a name.
 */
package com.pribenia.airfighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.host.Host;
import com.pribenia.airfighter.ui.mainmenu.MainMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pause, death and revive, item store, options. */
@RunWith(RobolectricTestRunner.class)
public class InPlayMenusTest {
    /**
     * Set by menu() and used by every helper, so menu() or play() must run before anything else in
     * a test.
     */
    private Host host;

    @Before
    public void reset() {
        // The game reads these statics at launch, so each test starts at rank 1 with no tutorial,
        // touch control, vibration and particles on, full volume and no items.
        GameData.gameRank = 1;
        GameData.isTeaching = false;
        Config.isGameFirstStart = false;
        Config.isGameActivating = true;
        Config.feeType = Config.FEETYPE_ACT$ITEM;
        Config.getGoldType = Config.GOLD_FEE$AD;
        Config.initIndex = 0;
        Config.controlType = Config.TOUCH;
        Config.isOpenVibrate = Config.isOpenParticle = true;
        Media.volume = 1f;
        // Only the in-memory counts are zeroed here; saved Preferences stay as they are, which is
        // why play() saves its own coin count before starting.
        Props.coinNum = Props.shieldNum = Props.bombNum = Props.bombScoreNum = Props.bombTimeNum = 0;
    }

    private void menu() {
        host = Host.launch();
        host.setPacing(0);
        until(MainMenu.class, 600);
    }

    /** From the main menu, with these coins saved, Start plays rank 1; returns its GameScene. */
    private GameScene play(int coins) {
        menu();
        // The count is saved and then cleared in memory, so the assertion below shows that the
        // started game read it back: play(12) saves 12, sets 0, and expects 12 once the GameScene
        // is up.
        Props.coinNum = coins;
        Props.saveData();
        Props.coinNum = 0;
        host.press("btn2");
        GameScene scene = until(GameScene.class, 600);
        assertEquals(coins, Props.coinNum);
        return scene;
    }

    @SuppressWarnings("unchecked")
    private <T> T until(Class<T> screen, int frames) {
        // Advances five frames per step until the screen is of the wanted class and an input stage
        // exists, so frames is an upper bound: 600 allows at most 120 steps.
        for (int i = 0; i < frames && !(screen.isInstance(host.screen()) && host.inputStage() != null); i += 5)
            host.frames(5);
        // host.describe() becomes the failure message, so a timeout reports what the host was
        // showing.
        assertTrue(host.describe(), screen.isInstance(host.screen()));
        // The class was asserted just above, so the unchecked cast matches.
        return (T) host.screen();
    }

    /** Taps the n-th (from 0) actor of that name on the input stage: some screens name two buttons alike. */
    private void press(String name, int n) {
        Stage stage = host.inputStage();
        for (Actor a : stage.getRoot().getChildren()) {
            // Only direct children of the root are searched; n is decremented only on a name
            // match, so n = 1 skips the first match and taps the second.
            if (name.equals(a.getName()) && n-- == 0) {
                // Converts the actor's centre from local to stage to screen coordinates, because
                // host.tap takes screen coordinates; two frames follow so the tap is handled.
                Vector2 p = stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
                host.tap(p.x, p.y).frames(2);
                return;
            }
        }
        // Lists host.buttons() so a wrong name or index shows what could be pressed.
        throw new AssertionError("no " + name + " " + host.buttons());
    }

    private void step(String name) {
        // Two frames after each press give the screen time to act on it.
        host.press(name).frames(2);
    }

    @Test
    public void pauseResumesOptionsHelpRetriesAndQuitsWithConfirmation() {
        GameScene scene = play(0);
        host.frames(20);
        step("btnPause");
        assertEquals(scene.SCENE_GAMEPAUSE, scene.state);
        step("btnOption");
        // Switching to accelerometer control in options is saved at once: forcing TOUCH in memory
        // and rereading the option record brings ACCEL back.
        step("controlAcc");
        host.back();
        assertEquals(scene.ui_GamePause.STATE_SUBMENU, scene.ui_GamePause.state);
        assertEquals(Config.ACCEL, Config.controlType);
        Config.controlType = Config.TOUCH;
        GameRecord.readOptionRecord();
        assertEquals(Config.ACCEL, Config.controlType);
        step("btnHelp");
        step("btnCancel");
        host.back();
        step("btnResume");
        assertEquals(scene.SCENE_GAME, scene.state);
        // Back during play pauses; a second back opens the quit state; a third returns to the
        // pause submenu.
        host.back();
        assertEquals(scene.SCENE_GAMEPAUSE, scene.state);
        host.back();
        assertEquals(scene.ui_GamePause.STATE_QUIT, scene.ui_GamePause.state);
        host.back();
        assertEquals(scene.ui_GamePause.STATE_SUBMENU, scene.ui_GamePause.state);
        // The pause stage holds two btnQuit and two btnCancel actors; the second btnQuit opens the
        // confirmation, whose second btnCancel returns to the submenu.
        press("btnQuit", 1);
        press("btnCancel", 1);
        assertEquals(scene.ui_GamePause.STATE_SUBMENU, scene.ui_GamePause.state);
        // The first btnQuit retries, giving a new GameScene instance rather than the old one.
        press("btnQuit", 0);
        GameScene retried = until(GameScene.class, 600);
        assertTrue(retried != scene);
        step("btnPause");
        press("btnQuit", 1);
        // In the confirmation, the first btnCancel leaves for the main menu.
        press("btnCancel", 0);
        until(MainMenu.class, 100);
    }

    private void die(GameScene scene, int frames) {
        // With one life left and no hp, the next frames run the last death; frames sets how long
        // it plays out.
        scene.player.life = 1;
        scene.player.hp = 0;
        host.frames(frames);
    }

    @Test
    public void deathCostsLivesThenCoinsBuyARevive() {
        GameScene scene = play(12);

        // The first loss of hp costs a life rather than the run: lives drop to 2 and hp refills to
        // GameData.maxHp.
        scene.player.hp = 0;
        host.frames(2);
        assertEquals(2, (int) scene.player.life);
        assertEquals(GameData.maxHp, scene.player.hp, 0);

        // 110 frames after the last life is lost the scene is in the countdown.
        die(scene, 110);
        assertEquals(scene.SCENE_COUNTDOWN, scene.state);
        // Buying the revive restores GameData.maxLife and takes 10 coins: the 12 saved by play(12)
        // leave 2.
        step("btnCoin");
        assertEquals(scene.SCENE_GAME, scene.state);
        assertEquals(GameData.maxLife, scene.player.life, 0);
        assertEquals(2, Props.coinNum);
        // Back during play pauses the revived game, and resume continues it.
        host.back();
        assertEquals(scene.SCENE_GAMEPAUSE, scene.state);
        step("btnResume");

        die(scene, 110);
        // With only 2 coins a second revive cannot be bought, and the countdown shows its
        // not-enough state.
        step("btnCoin");
        assertEquals(scene.ui_Countdown.STATE_NOTENOUGH, scene.ui_Countdown.state);
        // Opening get-coin and price and then cancelling returns to the running countdown, which
        // ends in game over after 460 frames.
        step("trGetcoin");
        step("btnPrice");
        step("btnCancel");
        assertEquals(scene.ui_Countdown.STATE_COUNTDOWN, scene.ui_Countdown.state);
        host.frames(460);
        assertEquals(scene.SCENE_GAMEOVER, scene.state);
        step("btnOption");
        // The second btnCancel keeps the game-over screen; btnResume then retries with a new
        // scene.
        press("btnCancel", 1);
        assertEquals(scene.ui_GameOver.STATE_GAMEOVER, scene.ui_GameOver.state);
        step("btnResume");
        GameScene retried = until(GameScene.class, 600);
        assertTrue(retried != scene);

        // With the free fee type, dying goes straight to game over with no countdown; there the
        // first btnCancel leaves to the main menu.
        Config.feeType = Config.FEETYPE_FREE;
        die(retried, 110);
        assertEquals(retried.SCENE_GAMEOVER, retried.state);
        step("btnOption");
        press("btnCancel", 0);
        until(MainMenu.class, 100);
    }

    @Test
    public void storeSellsItemsForCoinsAndTellsWhenShort() {
        // With 3 coins a shield costs 2 (leaving 1), and a bomb order raised with btnPlus is more
        // than 1 coin pays for, so the store shows not-enough-gold.
        GameScene scene = play(3);
        step("btnStore");
        assertEquals(scene.SCENE_ITEMSTORE, scene.state);
        step("btnShiled");
        step("btnok");
        assertEquals(1, Props.shieldNum);
        assertEquals(1, Props.coinNum);
        step("btnBomb");
        step("btnPlus");
        step("btnok");
        assertEquals(scene.ui_store.STATE_NOTENOUGHGOLD, scene.ui_store.state);
        // Back leaves the store for play, and the unpaid bombs are not added.
        host.back();
        assertEquals(scene.SCENE_GAME, scene.state);
        assertEquals(0, Props.bombNum);
        step("btnStore");
        assertEquals(scene.ui_store.STATE_STORE, scene.ui_store.state);
        step("btnGetcoin");
        step("btnPrice");
        // The coin-price button only shows this toast.
        assertEquals("Not open now. In the process of developing.", ShadowToast.getTextOfLatestToast());
        step("btnFreecoin");
        step("btnCancel");
        step("btnCancel");
        assertEquals(scene.SCENE_GAME, scene.state);
        // Rereading the saved props gives the same coin and shield counts, so the purchase was
        // saved.
        Props.readData();
        assertEquals(1, Props.coinNum);
        assertEquals(1, Props.shieldNum);

        // The bought shield stays off until btnShield is pressed; using it spends the only one.
        host.frames(205);
        assertFalse(scene.player.isUseShield);
        step("btnShield");
        assertTrue(scene.player.isUseShield);
        assertEquals(0, Props.shieldNum);
        host.frames(205);
        // After 205 more frames, with no shields left, another press leaves the shield off.
        step("btnShield");
        assertFalse(scene.player.isUseShield);
    }

    @Test
    public void menuOptionsAreSavedAndReadAtTheNextStart() {
        menu();
        // btn3 opens the main-menu options screen; VibrateOn and particleOn turn both features
        // off, as asserted after the relaunch.
        host.press("btn3");
        until(com.pribenia.airfighter.ui.mainmenu.Option.class, 100);
        step("VibrateOn");
        step("particleOn");
        Stage stage = host.inputStage();
        // The first child of each Table on the options stage is tapped a quarter of its width in,
        // which sets the volume below 0.5.
        for (Actor a : stage.getRoot().getChildren())
            if (a instanceof com.badlogic.gdx.scenes.scene2d.ui.Table) {
                Actor slider = ((com.badlogic.gdx.scenes.scene2d.ui.Table) a).getChildren().first();
                Vector2 p = stage.stageToScreenCoordinates(slider.localToStageCoordinates(new Vector2(slider.getWidth() / 4, slider.getHeight() / 2)));
                host.tap(p.x, p.y);
            }
        step("btnCancel");
        until(MainMenu.class, 100);
        float volume = Media.volume;
        assertTrue(volume < 0.5f);
        // In-memory values are reset before the relaunch, so the asserts below can only pass if
        // Cancel saved the options and the new launch read them.
        Config.isOpenVibrate = Config.isOpenParticle = true;
        Media.volume = 1f;
        menu();
        assertEquals(volume, Media.volume, 0);
        assertFalse(Config.isOpenVibrate);
        assertFalse(Config.isOpenParticle);
        // Back saves them as Cancel does
        host.press("btn3");
        until(com.pribenia.airfighter.ui.mainmenu.Option.class, 100);
        // Pressing VibrateOff turns vibration back on, as the reread record shows.
        step("VibrateOff");
        host.back();
        until(MainMenu.class, 100);
        Config.isOpenVibrate = false;
        GameRecord.readOptionRecord();
        assertTrue(Config.isOpenVibrate);
    }
}
