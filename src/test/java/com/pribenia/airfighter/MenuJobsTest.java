/*
 * Launches the game through Host and checks the start sequence (promotion dialog, banner, logos),
 * the main menu and the screens it opens, the exit dialog with its listed apps, and that
 * Preferences-backed records survive a relaunch. setUp() clears the SDK host and resets the static
 * game fields; recordsSurviveARelaunch calls it mid-test so the second launch starts from fresh
 * statics with Preferences left in place. launchToMenu() sets Config.logoPage to 0 to reach the
 * menu in 20 frames, open() presses a button and waits 30 frames, and actor()/region() look up
 * actors on the current Scene's stage by name.
 */
package com.pribenia.airfighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.android.gms.ads.AdView;
import com.google.example.games.basegameutils.AbInit;
import com.pribenia.airfighter.host.Host;
import com.pribenia.airfighter.host.PromotionServer;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.ui.mainmenu.Achievement;
import com.pribenia.airfighter.ui.mainmenu.Assets;
import com.pribenia.airfighter.ui.mainmenu.Help;
import com.pribenia.airfighter.ui.mainmenu.LinkMore;
import com.pribenia.airfighter.ui.mainmenu.Loading;
import com.pribenia.airfighter.ui.mainmenu.MainMenu;
import com.pribenia.airfighter.ui.mainmenu.Option;
import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.ui.CommonFullExitDialog;
import com.pribenia.commsdk.SdkHost;
import com.pribenia.commsdk.ui.CommAdDialog;
import com.pribenia.commsdk.ui.CommonFullChaDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

/** Start, the main menu and the screens it opens, the exit dialog, and the records kept across runs. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    private Host host;

    @Before
    public void setUp() throws IOException {
        SdkHost.reset();
        Config.logoPage = 1;
        // A first start makes Start play the tutorial, rank 0 with isTeaching set, as
        // startShowsPromotionLogoMenuAndInHouseAds checks.
        Config.isGameFirstStart = true;
        GameData.gameRank = 1;
        GameData.isTeaching = false;
        Props.coinNum = Props.bombNum = Props.bombScoreNum = Props.bombTimeNum = Props.shieldNum = 0;
        Media.volume = 1f;
        Config.isOpenVibrate = true;
        Config.controlType = Config.TOUCH;
    }

    @AfterClass
    public static void tearDown() {
        // launchToMenu sets logoPage to 0, so it is put back to 1 once every test has run.
        Config.logoPage = 1;
        PromotionServer.stop();
    }

    private ViewGroup adLay() {
        // The layout that holds the banner ad view, if any.
        return (ViewGroup) host.activity.findViewById(R.id.adLay);
    }

    @Test
    public void startShowsPromotionLogoMenuAndInHouseAds() {
        // With logoPage 1 the launch shows the logos and a full-screen promotion dialog, with an
        // AdView in the banner slot.
        host = Host.launch();
        host.setPacing(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonFullChaDialog && dialog.isShowing());
        assertTrue(adLay().getChildAt(0) instanceof AdView);
        // a full-screen ad request keeps the interstitial that the launch loads
        Object interstitial = Host.field(AbInit.class, "localInterstitialAd", null);
        AbInit.showFullChaping(host.activity);
        assertSame(interstitial, Host.field(AbInit.class, "localInterstitialAd", null));
        // After 30 frames the second logo image is on stage; 270 more frames reach the main menu,
        // by then with the promotion dialog closed.
        host.frames(30);
        assertNotNull(region("logo2"));
        host.frames(270);
        assertTrue(host.screen() instanceof MainMenu);
        assertFalse(dialog.isShowing());
        // The menu hides the banner; no AdMob ad was filled.
        assertEquals(0, adLay().getChildCount());

        // showStAd opens the in-house ad dialog after one frame; it is dismissed so it does not
        // take later input.
        host.activity.showStAd("pause ad");
        host.frames(1);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommAdDialog && dialog.isShowing());
        dialog.dismiss();

        host.press("btn2");
        // Waits up to 60 frames for the Loading screen, then one more frame so its banner, an
        // in-house view with a title, is attached.
        for (int i = 0; i < 60 && !(host.screen() instanceof Loading); i++)
            host.frames(1);
        host.frames(1);
        View banner = adLay().getChildAt(0);
        assertNotNull(banner.findViewById(R.id.title));
        host.frames(2);
        // Two frames later the tutorial game is running.
        assertTrue(host.screen() instanceof GameScene);
        assertEquals(0, GameData.gameRank);
        assertTrue(GameData.isTeaching);
    }

    /** Starts PlayGame at the main menu (Config.logoPage 0 skips the logos). */
    private void launchToMenu() {
        Config.logoPage = 0;
        host = Host.launch();
        host.setPacing(0);
        host.frames(20);
        assertTrue(host.screen() instanceof MainMenu);
    }

    private Actor actor(String name) {
        // findActor searches every descendant of the root, and the cast assumes the current screen
        // is a Scene.
        return ((Scene) host.screen()).stage.getRoot().findActor(name);
    }

    private TextureRegion region(String image) {
        // Assumes the named actor is an Image drawn with a TextureRegionDrawable; any other actor
        // throws ClassCastException.
        return ((TextureRegionDrawable) ((Image) actor(image)).getDrawable()).getRegion();
    }

    /** Presses a button and waits for the fades. */
    private Object open(String button) {
        host.press(button);
        host.frames(30);
        return host.screen();
    }

    @Test
    public void menuOpensAchievementPagesHelpPagesAndOptions() throws IllegalAccessException {
        launchToMenu();
        // Every region the menu screens draw was found in its atlas.
        for (Field f : Assets.class.getFields()) {
            Object v = f.get(Assets.getInstance());
            if (v instanceof Object[])
                assertFalse(f.getName(), Arrays.asList((Object[]) v).contains(null));
            else if (f.getType() == TextureRegion.class)
                assertNotNull(f.getName(), v);
        }
        assertTrue(open("btn4") instanceof Achievement);
        assertNotNull(region("imgCoinBg"));
        Actor board4 = actor("board4"), board12 = actor("board12");
        float x4 = board4.getX(), x12 = board12.getX();
        // On the achievement screen each btnCancel slides the boards 480 units left within 12
        // frames, so after three presses board4 and board12 are both 1440 left of their start.
        for (int page = 1; page <= 3; page++) {
            host.press("btnCancel");
            host.frames(12);
            assertEquals(x4 - 480 * page, board4.getX(), 0.01f);
        }
        assertEquals(x12 - 480 * 3, board12.getX(), 0.01f);
        Texture coinBg = region("imgCoinBg").getTexture();
        // tr_number is a private field of the NumberFont actor, read through Host.field.
        Texture digits = ((TextureRegion) Host.field(NumberFont.class, "tr_number", actor("numData"))).getTexture();
        assertTrue(open("btnCancel") instanceof MainMenu);
        // Both textures report handle 0 once the menu is back, the check that the achievement
        // screen released its atlases.
        assertEquals("leaving releases the screen's own atlases", 0,
                coinBg.getTextureObjectHandle() + digits.getTextureObjectHandle());
        Game game = ((Scene) host.screen()).getGame();
        // LinkMore is set on the Game directly, with no menu button; its texture handle is 0 after
        // back returns to the menu.
        game.setScreen(new LinkMore(game));
        Texture more = region("actor").getTexture();
        host.frames(30).back().frames(30);
        assertTrue(host.screen() instanceof MainMenu);
        assertEquals(0, more.getTextureObjectHandle());

        assertTrue(open("btn5") instanceof Help);
        // Help opens with two stage actors; after btnCancel the first actor is the background.
        assertEquals(2, ((Scene) host.screen()).stage.getActors().size);
        host.press("btnCancel");
        assertEquals("tr_background", ((Scene) host.screen()).stage.getActors().first().getName());
        assertTrue(open("btnCancel") instanceof MainMenu);

        assertTrue(open("btn3") instanceof Option);
        assertTrue(open("btnCancel") instanceof MainMenu);
    }

    @Test
    public void exitDialogNoStaysMoreListsAppsYesQuits() {
        launchToMenu();
        // Back on the main menu does not leave it; the exit dialog opens only from btn6.
        host.back();
        host.frames(5);
        assertTrue(host.screen() instanceof MainMenu);

        host.press("btn6");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonFullExitDialog && dialog.isShowing());
        host.click("no");
        assertFalse(dialog.isShowing());
        assertFalse(host.activity.isFinishing());

        // The more-apps list needs the SDK's push list, so the test waits for it to be non-empty
        // before pressing btn6 again.
        SdkHost.await(() -> CommonPre.getInstance(host.activity).getPushModelList().size() > 0);
        host.press("btn6");
        // host.step returns a text description of what is shown: an app list with rows, and then
        // the main menu after back.
        assertTrue(host.step("click more").startsWith("activity: CommonListActivity\nrow 1: "));
        assertTrue(host.step("back").startsWith("screen: MainMenu"));

        host.press("btn6");
        // Yes finishes the activity and kills the process.
        host.click("yes");
        assertTrue(host.activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void recordsSurviveARelaunch() throws IOException {
        launchToMenu();
        // After this first-start launch the coin count is 10 and Start opens a game.
        assertEquals(10, Props.coinNum);
        assertTrue(open("btn2") instanceof GameScene);
        // What play earns, saved the way GameOver, RankClear, the store and achievements save it.
        GameRecord.saveHighScore(1234);
        GameData.gameRank = 3;
        GameRecord.saveRankRecord();
        Props.coinNum = 25;
        Props.bombNum = 2;
        Props.saveData();
        GameRecord.saveAch(3, true);

        // A new process: the statics start over, the Preferences stay.
        setUp();
        launchToMenu();
        assertFalse(Config.isGameFirstStart);
        // Coins read 0 at the menu; the saved 25 appear only once a game starts, as checked after
        // btn1.
        assertEquals(0, Props.coinNum);
        assertEquals(3, GameData.gameRank);
        // The btn1 colour's red channel is full with a saved rank of 3.
        assertEquals(1f, actor("btn1").getColor().r, 0f);
        assertEquals(1234, GameRecord.readHighScore());
        assertTrue(open("btn4") instanceof Achievement);
        Assets assets = Assets.getInstance();
        // After saving achievement 3, the "finished2" image shows the finished region and
        // "finished3" the not-open one.
        assertEquals(assets.tr_finished, region("finished2"));
        assertEquals(assets.tr_notopen, region("finished3"));
        host.back();
        host.frames(30);
        // btn1 plays the saved rank 3 and loads the saved 25 coins and 2 bombs.
        assertTrue(open("btn1") instanceof GameScene);
        assertEquals(3, GameData.gameRank);
        assertEquals(25, Props.coinNum);
        assertEquals(2, Props.bombNum);

        launchToMenu();
        assertTrue(open("btn2") instanceof GameScene);
        // No longer a first start, so Start plays rank 1 without the tutorial.
        assertEquals(1, GameData.gameRank);
        assertFalse(GameData.isTeaching);
    }
}
