/*
 * Builds each SDK screen directly on a Robolectric host activity and checks what it shows and what
 * its taps start. setUp resets SdkHost and fetches the promoted apps into a CommonPre that tests
 * read and change. Pictures load in the background, so tests wait on awaitPicture or
 * downloadFullPictures first. Each tap is checked by taking the next started activity from the
 * application's shadow queue.
 */
package com.pribenia.commsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pribenia.airfighter.host.PromotionServer;
import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.OnRunDownloadService;
import com.pribenia.commsdk.service.ToolUtils;
import com.pribenia.commsdk.ui.CommMultiBanner;
import com.pribenia.commsdk.ui.CommonEndDialog;
import com.pribenia.commsdk.ui.CommonExampleEndActivity;
import com.pribenia.commsdk.ui.CommonFloatView;
import com.pribenia.commsdk.ui.CommonFullExitDialogBigtest;
import com.pribenia.commsdk.ui.CommonFullExtDialogBanner;
import com.pribenia.commsdk.ui.CommonFullScreenExitDialog;
import com.pribenia.commsdk.ui.CommonFullScreenExitDialog2dx;
import com.pribenia.commsdk.ui.CommonFullStartDialog;
import com.pribenia.commsdk.ui.CommonListActivity;
import com.pribenia.commsdk.ui.CommonNormalExitDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The SDK's parts that the game does not reach, each as another program would call it. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private Activity host;
    /**
     * Stored SDK state returned by fetch; tests read positions from it and can overwrite the
     * stored apps.
     */
    private CommonPre pre;

    @Before
    public void setUp() throws IOException {
        SdkHost.reset();
        host = SdkHost.activity();
        pre = SdkHost.fetch(host);
    }

    @AfterClass
    public static void tearDown() {
        // Stops the promotion server once, after the whole class.
        PromotionServer.stop();
    }

    private String nextStartedData() {
        // getNextStartedActivity removes the intent from the queue, so successive checks see
        // successive launches.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getDataString();
    }

    private String nextStartedClass() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static void awaitPicture(View view) {
        // A picture is in place once the view's background has become a BitmapDrawable.
        SdkHost.await(() -> view.getBackground() instanceof BitmapDrawable);
    }

    /** Runs the picture download that the SDK starts at launch. */
    private void downloadFullPictures() {
        // Robolectric does not start this service by itself, so it is created here and given one
        // start command.
        Robolectric.buildService(OnRunDownloadService.class).create().startCommand(0, 1);
        File pic = new File(ToolUtils.getFilePath(host) + "gempuzzle_big.png");
        // Waits only for the two full-screen pictures that the later assertions use.
        SdkHost.await(() -> pic.isFile() && new File(ToolUtils.getFilePath(host) + "skyracer_big.png").isFile());
    }

    @Test
    public void multiBannerShowsFourIconsThatOpenTheStore() {
        CommMultiBanner banner = new CommMultiBanner(host, 1);
        View first = banner.getBanner().findViewById(R.id.image1);
        awaitPicture(first);
        // Waits for both the first and the fourth icon before tapping.
        awaitPicture(banner.getBanner().findViewById(R.id.image4));
        first.performClick();
        assertTrue(nextStartedData().contains("id=com.example.promo."));
        assertEquals(4, banner.get4Random(4).size());
    }

    @Test
    public void floatViewCountsDownThenShowsAnAppThatOpensTheStore() {
        CommonFloatView view = new CommonFloatView(host, null);
        // Advances the main looper clock six seconds, so the countdown ends and the view picks an
        // app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        awaitPicture(view.image);
        // After showing, the stored float position is 1 and the app on the view is skyracer.
        assertEquals(1, pre.getFloatPosition());
        view.image.performClick();
        assertTrue(nextStartedData().endsWith("id=com.example.promo.skyracer"));
    }

    @Test
    public void floatViewOnTheLastAppOpensThatApp() {
        // Position 3 is the last app; the next one shown wraps to position 0, starfarm.
        pre.saveFloatPositon(3);
        CommonFloatView view = new CommonFloatView(host, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        awaitPicture(view.image);
        assertEquals(0, pre.getFloatPosition());
        view.image.performClick();
        assertTrue(nextStartedData().endsWith("id=com.example.promo.starfarm"));
    }

    @Test
    public void endDialogListsTopAppFirstAndYesFinishes() {
        CommonExampleEndActivity activity = Robolectric.buildActivity(CommonExampleEndActivity.class).setup().get();
        // The back press is what brings up the end dialog.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The top app, Star Farm, fills the first row ahead of Sky Racer.
        assertEquals("Star Farm", ((TextView) dialog.findViewById(R.id.tv_name1)).getText().toString());
        assertEquals("Sky Racer", ((TextView) dialog.findViewById(R.id.tv_name2)).getText().toString());
        dialog.findViewById(R.id.more).performClick();
        assertEquals(CommonListActivity.class.getName(), nextStartedClass());
        // Yes finishes the activity that showed the dialog.
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());

        // More pinned apps than rows: the three rows show pinned apps.
        PushModel pinned = new Gson().fromJson("{\"top\":true,\"wallpaperName\":\"Pinned\"}", PushModel.class);
        // The same pinned model four times is enough; this dialog is built directly, not shown by
        // a back press.
        Dialog four = new CommonEndDialog(host, new ArrayList<>(List.of(pinned, pinned, pinned, pinned)));
        assertEquals("Pinned", ((TextView) four.findViewById(R.id.tv_name3)).getText().toString());
    }

    @Test
    public void fullScreenExitPopupFillsTopAppFirstAndOpensTheStore() {
        View parent = host.getWindow().getDecorView();
        CommonFullScreenExitDialog popup = new CommonFullScreenExitDialog(host, parent);
        assertTrue(popup.showFullExitAd());
        View content = popup.getContentView();
        // The top-left slot holds the top app.
        assertEquals("Star Farm", ((TextView) content.findViewById(R.id.top_l_tv)).getText().toString());
        // The first show is the constructor's fill, whose normal apps start at the first.
        assertEquals("Sky Racer", ((TextView) content.findViewById(R.id.top_r_tv)).getText().toString());
        content.findViewById(R.id.top_l_img).performClick();
        assertTrue(nextStartedData().endsWith("id=com.example.promo.starfarm"));
        // Cancel dismisses the popup.
        content.findViewById(R.id.cancel).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void fullScreenExitPopup2dxYesClosesWithoutListener() {
        CommonFullScreenExitDialog2dx popup = new CommonFullScreenExitDialog2dx(host, host.getWindow().getDecorView());
        assertTrue(popup.showFullExitAd());
        popup.getContentView().findViewById(R.id.more).performClick();
        assertEquals(CommonListActivity.class.getName(), nextStartedClass());
        // The popup is shown again before yes, which closes it even though no listener was given.
        assertTrue(popup.showFullExitAd());
        popup.getContentView().findViewById(R.id.yes).performClick();
        assertFalse(popup.isShowing());

        // With no apps stored, a tap on an empty slot does nothing.
        pre.savePushMsg("");
        // Built after the stored apps are cleared, so its slots are empty and a tap starts
        // nothing.
        CommonFullScreenExitDialog2dx empty = new CommonFullScreenExitDialog2dx(host, host.getWindow().getDecorView());
        assertTrue(empty.showFullExitAd());
        empty.getContentView().findViewById(R.id.top_l_img).performClick();
        // peek checks the queue without removing anything from it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void normalExitDialogNoDismissesMoreOpensTheList() {
        // Built with a null listener; more and no are fields of the dialog.
        CommonNormalExitDialog dialog = new CommonNormalExitDialog(host, null);
        dialog.show();
        dialog.more.performClick();
        assertEquals(CommonListActivity.class.getName(), nextStartedClass());
        dialog.no.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bigtestShowsTheDownloadedFullScreenPicture() {
        // The dialog reads its picture from the downloaded files, so they must exist before it is
        // built.
        downloadFullPictures();
        CommonFullExitDialogBigtest dialog = new CommonFullExitDialogBigtest(host, null);
        dialog.show();
        Drawable picture = dialog.findViewById(R.id.img).getBackground();
        // The picture is the downloaded file, 120 pixels wide.
        assertEquals(120, ((BitmapDrawable) picture).getBitmap().getWidth());
        // Showing moved the exit position to 1, so the banner links to skyracer.
        assertEquals(1, pre.getExitFullPosition());
        dialog.findViewById(R.id.fullbanner).performClick();
        assertEquals("market://details?id=com.example.promo.skyracer", nextStartedData());
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        // The next dialog goes on to the next picture.
        new CommonFullExitDialogBigtest(host, null).findViewById(R.id.fullbanner).performClick();
        // The second dialog moved the position on again, to gempuzzle.
        assertEquals("market://details?id=com.example.promo.gempuzzle", nextStartedData());
        // Fetches again after the downloads and position changes.
        SdkHost.fetch(host);
    }

    @Test
    public void extDialogBannerShowsTheNextAppsIcon() {
        CommonFullExtDialogBanner dialog = new CommonFullExtDialogBanner(host, null);
        dialog.show();
        // Here the picture is an icon that loads in the background, so the test waits for it.
        awaitPicture(dialog.findViewById(R.id.img));
        assertEquals(1, pre.getExitFullPosition());
        dialog.findViewById(R.id.fullbanner).performClick();
        assertEquals("market://details?id=com.example.promo.skyracer", nextStartedData());
        dialog.findViewById(R.id.more).performClick();
        assertEquals(CommonListActivity.class.getName(), nextStartedClass());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void startDialogShowsTheDownloadedPictureInLandscape() {
        // Under the landscape qualifier the start dialog shows the downloaded picture in its
        // ImageView, so the pictures are fetched first.
        downloadFullPictures();
        CommonFullStartDialog dialog = new CommonFullStartDialog(host);
        dialog.show();
        ImageView img = (ImageView) dialog.findViewById(R.id.fullimg);
        assertTrue(img.getDrawable() instanceof BitmapDrawable);
        dialog.findViewById(R.id.close).performClick();
        // Lets the main looper handle the close before checking that the dialog is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        SdkHost.fetch(host);
    }
}
