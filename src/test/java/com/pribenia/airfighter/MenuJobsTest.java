package com.pribenia.airfighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.pribenia.airfighter.host.Host;
import com.pribenia.airfighter.host.PromotionServer;
import com.pribenia.airfighter.ui.mainmenu.Loading;
import com.pribenia.airfighter.ui.mainmenu.MainMenu;
import com.pribenia.commsdk.SdkHost;
import com.pribenia.commsdk.ui.CommAdDialog;
import com.pribenia.commsdk.ui.CommonFullChaDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Start, the main menu and the screens it opens, the exit dialog, and the records kept across runs. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    private Host host;

    @Before
    public void setUp() throws IOException {
        SdkHost.reset();
        Config.logoPage = 1;
        Config.isGameFirstStart = true;
        GameData.gameRank = 1;
        GameData.isTeaching = false;
        Props.coinNum = Props.bombNum = Props.bombScoreNum = Props.bombTimeNum = Props.shieldNum = 0;
    }

    @AfterClass
    public static void tearDown() {
        Config.logoPage = 1;
        PromotionServer.stop();
    }

    private ViewGroup adLay() {
        return (ViewGroup) host.activity.findViewById(R.id.adLay);
    }

    @Test
    public void startShowsPromotionLogoMenuAndInHouseAds() {
        host = Host.launch();
        host.setPacing(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonFullChaDialog && dialog.isShowing());
        assertTrue(adLay().getChildAt(0) instanceof AdView);
        host.frames(300);
        assertTrue(host.screen() instanceof MainMenu);
        assertFalse(dialog.isShowing());
        // The menu hides the banner; no AdMob ad was filled.
        assertEquals(0, adLay().getChildCount());

        host.activity.showStAd("pause ad");
        host.frames(1);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommAdDialog && dialog.isShowing());
        dialog.dismiss();

        host.press("btn2");
        while (!(host.screen() instanceof Loading))
            host.frames(1);
        host.frames(1);
        View banner = adLay().getChildAt(0);
        assertNotNull(banner.findViewById(R.id.title));
        host.frames(2);
        assertTrue(host.screen() instanceof GameScene);
        assertEquals(0, GameData.gameRank);
        assertTrue(GameData.isTeaching);
    }
}
