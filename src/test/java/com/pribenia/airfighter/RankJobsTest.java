/*
 * Plays ranks through the launched game to check rank clear with its results and ad, the move to
 * the next rank, the ending after rank 6, and the SMS activation asked for at rank 2. play() sets
 * the rank and Config.initIndex before launching, so the scene starts at that script frame, then
 * presses btn1 for ranks above 1 or btn2 for rank 1 and waits for the GameScene. boss() scans the
 * enemy groups, killBoss() weakens the boss so the player's fire finishes it, and adDialogs()
 * counts shown in-house ad dialogs for before-and-after checks. reset() and restore() set the
 * shared statics around each test.
 */
package com.pribenia.airfighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.telephony.SmsManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.pribenia.airfighter.host.Host;
import com.pribenia.airfighter.spx.sprite.Enemy;
import com.pribenia.airfighter.spx.sprite.EnemyBoss6;
import com.pribenia.airfighter.ui.GameEnding;
import com.pribenia.airfighter.ui.mainmenu.MainMenu;
import com.pribenia.airfighter.ui.store.BuyRank;
import com.pribenia.commsdk.ui.CommAdDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;


/** Rank clear, next rank, ending, and the activation at rank 2, through PlayGame. */
@RunWith(RobolectricTestRunner.class)
public class RankJobsTest {
    private Host host;

    @Before
    public void reset() {
        GameData.isTeaching = false;
        GameData.powerLevel = 0;
        Config.isGameFirstStart = false;
        Config.feeType = Config.FEETYPE_ACT$ITEM;
        // Not yet activated, so reaching the activation frame at rank 2 stops the game and asks.
        Config.isGameActivating = false;
    }

    @After
    public void restore() {
        // play() changes these statics, so they go back to rank 1 and frame 0 for later tests.
        Config.initIndex = 0;
        GameData.gameRank = 1;
    }

    /** Launches PlayGame at the main menu and starts rank `rank` at script frame `index` (Start or Continue). */
    private GameScene play(int rank, int index) {
        GameData.gameRank = (byte) rank;
        Config.initIndex = index;
        host = Host.launch();
        host.setPacing(0);
        atMenu(400);
        host.press(rank > 1 ? "btn1" : "btn2");
        host.until(() -> host.screen() instanceof GameScene, 60);
        return scene();
    }

    /** The main menu is shown and takes input. */
    private void atMenu(int maxFrames) {
        // Waits until the menu is the screen and its own stage takes input, so a press lands on
        // the menu.
        host.until(() -> host.screen() instanceof MainMenu && host.inputStage() == ((MainMenu) host.screen()).stage, maxFrames);
    }

    private GameScene scene() {
        return (GameScene) host.screen();
    }


    private static Enemy boss() {
        // Returns the first boss found, checking sky, mid and ground enemies in that order, or
        // null; the cast assumes every child of these groups is an Enemy.
        for (Group g : new Group[] { GameData.g5_skyEnemy, GameData.g3_midEnemy, GameData.g1_groundEnemy })
            for (Actor a : g.getChildren())
                if (((Enemy) a).isBoss)
                    return (Enemy) a;
        return null;
    }

    private static int adDialogs() {
        int n = 0;
        // Counts every dialog shown so far, not only open ones, so callers compare a count taken
        // before with one taken after.
        for (Dialog d : ShadowDialog.getShownDialogs())
            n += d instanceof CommAdDialog ? 1 : 0;
        return n;
    }

    /** Lets the boss come in, weakens it, and lets the still player's fire kill it; returns it. */
    private Enemy killBoss() {
        // Waits up to 200 frames for a boss whose y is below 700.
        host.until(() -> boss() != null && boss().getY() < 700, 200);
        Enemy boss = boss();
        assertFalse("no clear achievement before the boss dies", GameRecord.readAch(2));
        // With hp cut to 30, the player's steady fire brings it down within 200 frames, and the
        // clear achievement is granted only then.
        boss.hp = 30;
        host.until(() -> scene().isBossDown, 200);
        assertTrue("clearing a rank grants achievement 2", GameRecord.readAch(2));
        return boss;
    }

    @Test
    public void rankClearShowsResultsThenNextRank() {
        // Starting rank 1 at script frame 1340 lets killBoss find the boss within its wait.
        GameScene scene = play(1, 1340);
        killBoss();
        int ads = adDialogs();
        host.until(() -> scene.state == scene.SCENE_RANKCLEAR, 300);
        host.frames(50);
        // Fifty frames into the clear screen one more in-house ad dialog has been shown, and the
        // clear screen's stage takes input.
        assertEquals("the pass interstitial (every Config.iPassCount clears) shows the in-house dialog",
                ads + 1, adDialogs());
        assertSame(scene.ui_RankClear.stage, host.inputStage());
        // Counts actors named "star" on the clear screen; all four are expected here.
        int stars = 0;
        for (Actor a : scene.ui_RankClear.stage.getActors())
            stars += "star".equals(a.getName()) ? 1 : 0;
        assertEquals("clear, kill rate, boss time and lives each give a star", 4, stars);
        host.press("btnContinue");
        host.until(() -> host.screen() instanceof GameScene && host.screen() != scene, 60);
        assertEquals(2, GameData.gameRank);
        // Clearing rank in memory and rereading the record gives 2, so the next rank was saved.
        GameData.gameRank = 0;
        GameRecord.readRankRecord();
        assertEquals("the next rank is saved", 2, GameData.gameRank);
    }

    @Test
    public void rankSixBossDiesOnceThenEndingThenMenu() {
        GameScene scene = play(6, 1340);
        // The rank-6 roles include an EnemyBoss6 flagged as boss.
        assertTrue(GameData.dataRole.values().stream().anyMatch(e -> e instanceof EnemyBoss6 && e.isBoss));
        Enemy boss = killBoss();
        assertTrue(boss instanceof EnemyBoss6);
        // The score is taken at the boss's death; 20 frames later it is unchanged and the kill
        // count is 1, so the boss was not counted twice.
        int score = scene.gameScore;
        host.frames(20);
        assertEquals("the boss is killed once", 1, scene.killedEnemyNumber);
        assertEquals(score, scene.gameScore);
        assertTrue(boss.isDead && !boss.IsVisible());
        host.until(() -> scene.state == scene.SCENE_RANKCLEAR, 300);
        host.frames(50).press("btnContinue");
        host.until(() -> host.screen() instanceof GameEnding, 60);
        // After rank 6, Continue opens the ending and sets the rank back to 1.
        assertEquals("after the last rank the game starts over at rank 1", 1, GameData.gameRank);
        GameEnding ending = (GameEnding) host.screen();
        // The thanks label appears within 700 frames; 200 frames later it holds exactly one
        // action.
        host.until(() -> ending.stage.getRoot().findActor("imgLableThanks") != null, 700);
        host.frames(200);
        assertEquals("one fade-and-return action", 1,
                ending.stage.getRoot().findActor("imgLableThanks").getActions().size);
        host.until(() -> host.screen() instanceof MainMenu, 60);
        // The menu reached after the ending is still the same screen 60 frames later.
        Object menu = host.screen();
        host.frames(60);
        assertSame(menu, host.screen());
    }

    @Test
    public void activationAnsweredUnpaidStaysStoppedAndLeaves() {
        // Starts rank 2 ten frames before the second activation index, so the activation screen
        // comes within the 60-frame wait.
        GameScene scene = play(2, Config.gameActivating[1] - 10);
        host.until(() -> scene.state == scene.SCENE_ACTIVATION, 60);
        BuyRank buy = scene.ui_Activation;
        assertSame(buy.stage_instructions, host.inputStage());
        // Back from the activation instructions leaves to the main menu.
        host.back();
        atMenu(100);
        host.press("btn1");
        // The rank is played again from btn1, waiting until the new scene's state is 5 before
        // pressing buttonOk.
        host.until(() -> host.screen() instanceof GameScene && ((GameScene) host.screen()).state == 5, 100);
        GameScene again = scene();
        host.press("buttonOk").frames(3);
        // buttonOk sends the configured activation SMS; with no sent result, the purchase fails.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(Config.activatingSmsNumber, sms.getDestinationAddress());
        assertEquals(Config.activatingSmsText, sms.getText());
        assertEquals(buy.STATE_FAIL, again.ui_Activation.state);
        // The game index stays the same over 30 frames, so play does not go on while unpaid.
        int index = again.gameIndex;
        host.frames(30);
        assertEquals("unpaid: the game stays stopped", again.SCENE_ACTIVATION, again.state);
        assertEquals(index, again.gameIndex);
        assertFalse(Config.isGameActivating);
        // buttonOk on the fail screen goes back to the instructions, and buttonCancel leaves to
        // the menu.
        host.press("buttonOk");
        assertSame(again.ui_Activation.stage_instructions, host.inputStage());
        host.press("buttonCancel");
        atMenu(100);
    }

    @Test
    public void activationPaidResumesIsSavedAndNotAskedAgain() throws PendingIntent.CanceledException {
        GameScene scene = play(2, Config.gameActivating[1] - 10);
        host.until(() -> scene.state == scene.SCENE_ACTIVATION, 60);
        // Buy clicked on the game's thread with no main-looper turn after it, so the test's answer
        // comes before the SMS network's.
        Stage stage = host.inputStage();
        Vector2 p = stage.stageToScreenCoordinates(stage.getRoot().findActor("buttonOk").localToStageCoordinates(new Vector2(5, 5)));
        // Touches the stage directly at a point five units inside buttonOk, without host.press.
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
        PendingIntent sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent();
        // Reporting RESULT_OK through the SMS sent intent marks the purchase paid; three frames
        // later play has resumed and activation is set.
        sent.send(Activity.RESULT_OK);
        sent.cancel();
        host.frames(3);
        assertEquals(scene.SCENE_GAME, scene.state);
        assertTrue(Config.isGameActivating);
        // Clearing the flag in memory and rereading the record brings it back, so the activation
        // was saved.
        Config.isGameActivating = false;
        GameRecord.readActivationRecord();
        assertTrue("activation saved", Config.isGameActivating);
        host.frames(30);
        assertEquals(scene.SCENE_GAME, scene.state);

        // Every Config.iPauseCount-th pause asks for the interstitial.
        int ads = adDialogs();
        for (int i = 1; i <= Config.iPauseCount; i++) {
            host.press("btnPause").frames(2);
            assertEquals(scene.SCENE_GAMEPAUSE, scene.state);
            // Integer division keeps i / Config.iPauseCount at 0 until the last pause, so exactly
            // one ad dialog is added: with a count of 3, pauses 1 and 2 add none and pause 3 adds
            // one.
            assertEquals(ads + i / Config.iPauseCount, adDialogs());
            if (i < Config.iPauseCount)
                host.press("btnResume").frames(2);
        }
        host.press("btnQuit"); // retry: a new rank-2 scene reads the saved activation
        host.until(() -> host.screen() instanceof GameScene && host.screen() != scene, 60);
        GameScene retry = scene();
        // The retried scene has no activation screen and keeps playing.
        assertNull(retry.ui_Activation);
        host.frames(30);
        assertEquals(retry.SCENE_GAME, retry.state);
    }
}
