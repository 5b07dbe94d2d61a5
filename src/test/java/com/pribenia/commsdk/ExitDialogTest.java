/*
 * Drives CommonListActivity's promoted-apps list against a local PromotionServer, with one
 * promoted app recorded as installed. With the store present, a tap on a row must open a market
 * intent. Without it, the test runs DownloadService by hand, and a tap must download the APK and
 * then start an install intent for it.
 */
package com.pribenia.commsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.pribenia.airfighter.host.Host;
import com.pribenia.airfighter.host.PromotionServer;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.DownloadService;
import com.pribenia.commsdk.ui.CommonListActivity;
import com.pribenia.commsdk.util.Const;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The exit dialog and the promoted-apps list it opens. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    private Activity host;

    @Before
    public void setUp() throws IOException {
        SdkHost.reset();
        // Reports external storage as mounted before the SDK is used, so storage checks see it as
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host = SdkHost.activity();
        // Recorded before fetch, so skyracer counts as installed when the list is built and is
        // left out of it.
        Host.install("com.example.promo.skyracer");
        SdkHost.fetch(host);
    }

    @AfterClass
    public static void tearDown() {
        // Runs once after the whole class, not after each test.
        PromotionServer.stop();
    }

    @Test
    public void listLeavesOutInstalledAppsPutsTopFirstAndOpensTheStore() {
        Host.installPlayStore();
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");

        ListView list = openList();
        // Three rows: skyracer is installed and gone, and the top app starfarm leads.
        assertEquals(List.of("com.example.promo.starfarm", "com.example.promo.gempuzzle", "com.example.promo.tankbattle"),
                rows(list));
        // Position 1 is gempuzzle, so its market URI goes to the store component.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(store, opened.getComponent());
        assertEquals("market://details?id=com.example.promo.gempuzzle", opened.getDataString());
    }

    @Test
    public void withoutStoreDownloadsFromTheServerAndOffersInstall() {
        ListView list = openList();
        // Android runs the service the list started; Robolectric leaves that to the test.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Creates the service with the intent the list started and delivers one start command, as
        // the platform would.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        File apk = new File(Const.DOWNLOAD_PATH + "com.example.promo.tankbattle.apk");
        // Removed so that the click below must download the file again.
        apk.delete();

        list.performItemClick(null, 2, 2);
        // Download and install run asynchronously, so the test waits until the APK exists, the
        // download queue is empty and an activity is pending.
        SdkHost.await(() -> apk.isFile() && DownloadService.download.isEmpty()
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());

        // With the APK already present, a second tap shows a dialog; pressing its negative button
        // and running the main looper starts another activity for the same APK.
        list.performItemClick(null, 2, 2);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(apk.getPath(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getPath());
    }

    private ListView openList() {
        CommonListActivity activity = Robolectric.buildActivity(CommonListActivity.class).setup().get();
        // The list view has the id wallpaperlistview, and its adapter must already be set once
        // setup finishes.
        ListView list = activity.findViewById(R.id.wallpaperlistview);
        assertNotNull(list.getAdapter());
        return list;
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((PushModel) list.getAdapter().getItem(i)).getWallpaperPackageName());
        }
        return names;
    }
}
