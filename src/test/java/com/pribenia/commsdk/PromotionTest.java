/*
 * Drives the promotion SDK under Robolectric in one test. The test fetches the app list from the
 * promotion server and checks what CommonPre stores. It then opens the full-screen, ad and exit
 * dialogs and the banner, and checks each market link they start. Between clicks it checks the
 * rotation positions CommonPre saves, since each view reads and advances them. Before every test,
 * setUp restarts the server and clears the SDK's static singletons.
 */
package com.pribenia.commsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.pribenia.airfighter.host.Host;
import com.pribenia.airfighter.host.PromotionServer;
import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.network.Constants;
import com.pribenia.commsdk.ui.CommAdDialog;
import com.pribenia.commsdk.ui.CommSingleBanner;
import com.pribenia.commsdk.ui.CommonFullChaDialog;
import com.pribenia.commsdk.ui.CommonFullExitDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Launch, the fetch from the stand-in server, and the ads the game shows from the stored apps. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    @Before
    public void setUp() throws IOException {
        // Nulls the CommonSDK and AsyncImageLoader singletons and empties the download list, so
        // each test builds them anew instead of reusing an earlier test's context.
        SdkHost.reset();
    }

    @AfterClass
    public static void tearDown() {
        // Runs once after every test in the class, so the server started by each setUp stays up
        // across tests.
        PromotionServer.stop();
    }

    @Test
    public void launchFetchesAppsThatDriveTheFullScreenDialogBannerAndInterstitial() {
        Activity host = SdkHost.activity();
        // Launch: PlayGame opens the full-screen dialog before the first fetch returns.
        new CommonFullChaDialog(host, null, false).show();

        Host.install("com.example.promo.gempuzzle");
        // Returns only once the stored list is non-empty and no thread's stack holds a CommonSDK
        // frame, polling up to 200 times 25 ms apart.
        CommonPre pre = SdkHost.fetch(host);
        // The market's apps without the game itself (manifest meta-data RU_APP).
        assertTrue(Constants.URL.startsWith(PromotionServer.BASE));
        assertEquals(List.of("com.example.promo.skyracer", "com.example.promo.gempuzzle",
                "com.example.promo.tankbattle", "com.example.promo.starfarm"), packages(pre.getPushModelList()));
        // Gem Puzzle was installed just before the fetch, so it alone appears here.
        assertEquals(List.of("com.example.promo.gempuzzle"), pre.getInstalledList());

        // Apps with a big picture rotate: Sky Racer, Gem Puzzle, Star Farm (Tank Battle has none).
        CommonFullChaDialog cha = new CommonFullChaDialog(host, null, false);
        cha.show();
        View img = cha.findViewById(R.id.fullimg);
        // The click comes only after the image loader has posted a bitmap to the main looper.
        SdkHost.await(() -> img.getBackground() instanceof BitmapDrawable);
        img.performClick();
        assertEquals("market://details?id=com.example.promo.skyracer", shadowOf(host).getNextStartedActivity().getDataString());
        // Showing Sky Racer at position 0 saved 1 for the next picture app.
        assertEquals(1, pre.getExitFullPosition());

        CommAdDialog ad = new CommAdDialog(host, null, false);
        ad.findViewById(R.id.adimg).performClick();
        assertEquals("market://details?id=com.example.promo.gempuzzle", shadowOf(host).getNextStartedActivity().getDataString());
        ad = new CommAdDialog(host, null, false);
        ad.findViewById(R.id.adimg).performClick();
        assertEquals("market://details?id=com.example.promo.starfarm", shadowOf(host).getNextStartedActivity().getDataString());
        // Gem Puzzle took position 1 and Star Farm took 2, then the position wrapped to 0 over the
        // three picture apps.
        assertEquals(0, pre.getExitFullPosition());
        // The exit dialog takes the same apps: the third is Star Farm, as Tank Battle has no picture.
        pre.saveExitFullPosition(2);
        new CommonFullExitDialog(host, null, false).findViewById(R.id.fullbanner).performClick();
        assertEquals("market://details?id=com.example.promo.starfarm", shadowOf(host).getNextStartedActivity().getDataString());

        CommSingleBanner banner = new CommSingleBanner(host, 5);
        assertEquals("Sky Racer", ((TextView) banner.getBanner().findViewById(R.id.title)).getText().toString());
        // The banner showed position 0 and saved 1.
        assertEquals(1, pre.getBannerPosition());
        banner.getBanner().performClick();
        Intent store = shadowOf(host).getNextStartedActivity();
        // The data string is passed as the failure message, so a mismatch shows the actual link.
        assertTrue(store.getDataString(), store.getDataString().endsWith("id=com.example.promo.skyracer"));
        pre.saveBannerPosition(2);
        banner = new CommSingleBanner(host, 5);
        assertEquals("Star Farm", ((TextView) banner.getBanner().findViewById(R.id.title)).getText().toString());
    }

    /**
     * Keeps list order, so the equality check also tests the order the server sent.
     */
    static List<String> packages(List<PushModel> list) {
        List<String> names = new ArrayList<>();
        for (PushModel pm : list) {
            names.add(pm.getWallpaperPackageName());
        }
        return names;
    }
}
