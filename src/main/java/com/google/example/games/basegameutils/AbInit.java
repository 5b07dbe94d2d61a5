/*
 * Places an AdMob banner in a caller's RelativeLayout and drives one shared interstitial through
 * static state. AdMobSet builds and loads the banner and tracks success in bAdmobBannerShow.
 * loadAdmobChapin creates the interstitial and reloads it after each close. showFullChaping
 * creates the interstitial on first use and shows it once it has loaded.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

public class AbInit {

	public static AdView admobView;

	/**
	 * Shared by loadAdmobChapin, requestNewInterstitial and showFullChaping; it stays null until
	 * the first load.
	 */
	static InterstitialAd interstitialAd;

	public static boolean initAdmobChapin = false;
	public static boolean bShowAb = true, bAdmobBannerShow = false;

	public static AdView AdMobSet(final Activity playGame, final RelativeLayout layoutBanner) {

		try {

			// 广告加载
			admobView = new AdView(playGame);
			admobView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
			admobView.setAdSize(AdSize.BANNER);
			// -2 is WRAP_CONTENT, so the banner keeps its own size and sits at the top centre.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			admobView.setLayoutParams(layoutParams);
			AdRequest adRequest = new AdRequest.Builder().build();
			admobView.loadAd(adRequest);
			layoutBanner.addView(admobView);
			// 广告加载监听

			admobView.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					try {
						bAdmobBannerShow = true;

						// Clearing the layout first drops the copy added before loading, so
						// re-adding does not give the view a second parent.
						layoutBanner.removeAllViews();

						layoutBanner.addView(admobView);

					} catch (Exception e) {
						Log.e("error :", "get ad error. ");
					}
					super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					bAdmobBannerShow = false;
				}

				@Override
				public void onAdOpened() {

					super.onAdOpened();
				}

			});

			return admobView;
		} catch (Exception e) {
			Log.e("error :", "get ad error. ");
			// Callers get null when building the banner fails, so they must check the result.
			return null;
		}

	}

	public static InterstitialAd loadAdmobChapin(final Activity activity) {
		
		interstitialAd = new InterstitialAd(activity);
		String adUnitId = MobclickAgent.getConfigParams(activity, "admob_newchar");
		// TextUtils.isEmpty covers both null and "", so either one falls back to the built-in id.
		if (TextUtils.isEmpty(adUnitId))
			adUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
		
		interstitialAd.setAdUnitId(adUnitId);
		requestNewInterstitial();
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Loading the next ad as soon as one closes keeps one ready for the next show.
				requestNewInterstitial();
			}
		});

		return interstitialAd;

	}

	/**
	 * Requires interstitialAd to have been created first.
	 */
	private static void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	public static void showFullChaping(final Activity activity) {

		// The first call only starts loading and shows nothing; later calls show the ad once it
		// has loaded and otherwise do nothing.
		if (interstitialAd == null)
			loadAdmobChapin(activity);
		else if (interstitialAd.isLoaded())
			interstitialAd.show();
	}

	public static boolean isShowSplash(final Activity playGame, int paramInt) {

		return false;
	}
}
