/*
 * Runs the game inside an Android activity and carries out its platform requests: banner and
 * interstitial ads, full-screen dialogs, and exiting. Most ActionResolver calls post a message
 * code to a Handler bound to the main thread, so the views change on the UI thread whichever
 * thread asks. onCreate builds the game view, fills the game and banner containers from the main
 * layout, starts analytics and ads, and then opens the full-screen dialog. The bShowCha flag links
 * two paths: once an interstitial is shown, the next banner request uses the single banner instead
 * of AdMob.
 */
package com.pribenia.airfighter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.pribenia.commsdk.ui.CommAdDialog;
import com.pribenia.commsdk.ui.CommMultiBanner;
import com.pribenia.commsdk.ui.CommRotateAnimation;
import com.pribenia.commsdk.ui.CommSingleBanner;
import com.pribenia.commsdk.ui.CommonFullChaDialog;
import com.pribenia.commsdk.ui.CommonFullExitDialog;
import com.pribenia.commsdk.ui.CommonSDK;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.example.games.basegameutils.AbInit;
import com.google.example.games.basegameutils.TpUmUnits;

import java.util.Random;

public class PlayGame extends AndroidApplication implements ActionResolver,
        CommonFullExitDialog.FullScreenExitOnClickListen,
        CommonFullChaDialog.FullScreenExitOnClickListen {

    //---------------------google play----------------------
    public static String strUmengKey = "YOUR_UMENG_APP_KEY";
    public static String strUmengChannel = "google";
    private InterstitialAd initAdmobChapin;

    //---------------------end google play----------------------

    @Override
    public void showTpJoy() {
        // The handler only shows a short toast for this code.
        handler.sendEmptyMessage(SHOW_TAPJOY);
    }

    /**
     * Set after an interstitial is shown; the next SHOW_ADS message reads it, picks the single
     * banner, and clears it.
     */
    boolean bShowCha = false;

    private AdView admobView;
    /**
     * Built while the activity is constructed on the main thread, so the no-argument Handler uses
     * the main looper and every case runs on the UI thread.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_TAPJOY:
                    Toast.makeText(PlayGame.this, "Not open now. In the process of developing.", Toast.LENGTH_SHORT).show();
                    break;
                case SHOW_ST_ADS:
                    showCb();
                    break;
                case SHOW_ADS:
                    // With no interstitial just shown, the AdMob banner is used when it exists and
                    // is enabled, otherwise the single banner. The container is emptied first so
                    // banners do not stack.
                    if (bShowCha == false) {
                        layoutBanner.removeAllViews();
                        if (admobView != null && AbInit.bAdmobBannerShow) {
                            layoutBanner.addView(admobView);
                            admobView.setVisibility(View.VISIBLE);
                        } else {
                            //add cf banner
                            showSingleBanner();
                        }
                    } else {
                        showSingleBanner();
                    }
                    bShowCha = false;
                    break;
                case SHOW_DIALOG:
                    showExitScreen();
                    break;
                case HIDE_ADS:
                    if (admobView != null) {
                        admobView.setVisibility(View.GONE);
                    }
                    layoutBanner.removeAllViews();
                    break;
            }

        }
    };
    public static final int POS_DEFAULT = 2;
    public static final int POS_SET = 3;
    /**
     * Message codes for the handler; each must stay distinct because the switch dispatches on
     * them.
     */
    private static final int SHOW_DIALOG = 88;
    private static final int HIDE_ADS = 0;
    private static final int SHOW_ADS = 1;
    private static final int SHOW_ST_ADS = 11;
    public static final int SHOW_TAPJOY = 99;

    private CommAdDialog gameAdDialog;
    private CommonFullExitDialog fullExitDialog;
    private CommonFullChaDialog fullChaDialog;

    Raiden raidenGame;
    Activity activity;
    Context mContext;
    RelativeLayout layout;
    RelativeLayout layoutBanner;
    RelativeLayout mainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so these run ahead of
        // super.onCreate and setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        mContext = this;
        activity = this;
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        raidenGame = new Raiden(this);

        // The game view is created before the XML layout is inflated and is then added into the
        // gameviewLay container.
        View gameView = initializeForView(raidenGame, config);

        setContentView(R.layout.main);
        layout = new RelativeLayout(this);
        layoutBanner = new RelativeLayout(this);

        layout = (RelativeLayout) findViewById(R.id.gameviewLay);
        layoutBanner = (RelativeLayout) findViewById(R.id.adLay);

        layout.addView(gameView);
        //umeng
        TpUmUnits.init(getApplicationContext(), strUmengKey, strUmengChannel);

        CommonSDK.getRuiyouSDK(this).onStart();

        // Cleared when the window first gains focus.
        isfirstrun = true;
        //bottom banner ad
        admobView = AbInit.AdMobSet(this, layoutBanner);

        //google full pic ad init
        initAdmobChapin = AbInit.loadAdmobChapin(this);

        // Opens the full-screen dialog as the last step of setup.
        showCharScreen();
    }

    public static int random(int max) {
        // Returns 0 to max-1 from a new Random each call; max must be positive or nextInt throws.
        return (new Random()).nextInt(max);
    }

    public void showMultiBanner() {

        CommMultiBanner multibanner = new CommMultiBanner(mContext, 5);
        // Replaces the banner container's content, and fillAfter keeps the banner in the
        // animation's end state.
        layoutBanner.removeAllViews();
        layoutBanner.addView(multibanner.getBanner());

        CommRotateAnimation rotateAnimation = new CommRotateAnimation(0,
                multibanner.getHeight() / 2, true);

        rotateAnimation.setFillAfter(true);
        multibanner.getBanner().startAnimation(rotateAnimation);
    }

    public void showSingleBanner() {

        CommSingleBanner banner = new CommSingleBanner(mContext, 5);
        layoutBanner.removeAllViews();
        layoutBanner.addView(banner.getBanner());
        CommRotateAnimation rotateAnimation = new CommRotateAnimation(0,
                banner.getHeight() / 2, true);

        rotateAnimation.setFillAfter(true);
        banner.getBanner().startAnimation(rotateAnimation);
    }

    public void showGameAdScreen() {
        // Returns early while an ad dialog is showing, so repeated requests do not open a second
        // one.
        if (isGameAdDialog())
            return;
        gameAdDialog = new CommAdDialog(this, findViewById(R.id.gameviewLay),
                false);
        gameAdDialog.show();
    }

    public boolean isGameAdDialog() {
        if (gameAdDialog != null && gameAdDialog.isShowing())
            return true;
        else {

            return false;
        }
    }

    private boolean isfirstrun;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && isfirstrun) {
            isfirstrun = false;

        }
    }

    public void showCharScreen() {
        fullChaDialog = new CommonFullChaDialog(this,
                findViewById(R.id.gameviewLay), false);
        // Registers this activity as the dialog's click listener.
        fullChaDialog.setFullScreenExitOnClickListen(this);
        if (!isFullCharDialog())
            fullChaDialog.show();
    }

    public boolean isFullCharDialog() {
        if (fullChaDialog != null && fullChaDialog.isShowing())
            return true;
        else
            return false;
    }

    public void showExitScreen() {
        // Same guard as the ad dialog: returns early while an exit dialog is showing.
        if (isFullExitDialog())
            return;
        fullExitDialog = new CommonFullExitDialog(this,
                findViewById(R.id.gameviewLay), false);
        fullExitDialog.setFullScreenExitOnClickListen(this);
        fullExitDialog.show();
    }

    public boolean isFullExitDialog() {
        if (fullExitDialog != null && fullExitDialog.isShowing())
            return true;
        else
            return false;
    }

    @Override
    public void showUrl(String url) {

    }

    @Override
    public void hideAd() {

    }

    @Override
    public void showAdmobAds(boolean show) {
        // Posted rather than run directly because callers may be on the game thread.
        handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
    }

    @Override
    public void showSt() {

    }

    public void showCb() {
        // Shows the AdMob interstitial only when it is loaded and then sets bShowCha; if it is
        // missing or not yet loaded, the CommAdDialog opens instead.
        if (initAdmobChapin != null) {
            if (initAdmobChapin.isLoaded()) {
                initAdmobChapin.show();
                bShowCha = true;
            } else {
                showGameAdScreen();
            }
        } else {
            showGameAdScreen();
        }

    }

    @Override
    public void showStAd(String str) {

        handler.sendEmptyMessage(SHOW_ST_ADS);
    }

    @Override
    public void showExitDialog() {

        handler.sendEmptyMessage(SHOW_DIALOG);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (admobView != null) {
            // Releases the banner view along with the activity.
            admobView.destroy();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void addCoins(int n) {
        Props.coinNum = Props.coinNum + n;
        Props.saveData();

    }

    /**
     * Static timer state: the start of the current interval, the moment of the latest check, and
     * timead as the interval length in minutes.
     */
    static Time cpInitTime = new Time();
    static Time cpLastTime = new Time();
    static int timead = 3;

    @Override
    public void dismissFull() {

    }

    @Override
    public void exitFull() {
        // Finishes the activity, then kills the whole process at once.
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void showInterstitialAdSetting() {
        cpLastTime.setToNow();
        // Elapsed whole minutes, so 7 minutes 40 seconds gives 7.
        long dur = (cpLastTime.toMillis(false) - cpInitTime.toMillis(false)) / (1000 * 60);
        // Caps the threshold at 5 before the comparison; the increment below can still leave 6
        // stored until the next call.
        if (timead >= 5) {
            timead = 5;
        }

        // Once the interval has passed, the threshold grows by a minute and the interval restarts:
        // with timead 3 and 4 minutes elapsed, timead becomes 4.
        if (dur >= timead) {
            timead = timead + 1;
            cpInitTime.setToNow();
        }
    }

    public int getTpJoyGoldNum() {

        return 0;
    }

}
