/*
 * Declares the platform calls the game can make. GameData.init calls showInterstitialAdSetting
 * through Raiden.actionResolver, and only when that field is non-null.
 */
package com.pribenia.airfighter;

public interface ActionResolver {
	public void showAdmobAds(boolean visible);

	public void hideAd();

	public void showTpJoy();

	public void showUrl(String url);

	public int getTpJoyGoldNum();

	public void showInterstitialAdSetting();
	
	public void showStAd(String adId);
	
	public void showExitDialog();

	public void showSt();

}
