/*
 * Persists the SDK's state in one private SharedPreferences file under a fixed name: the push
 * server's reply as raw JSON text, a first-run flag, a set of installed package names and three
 * rotation positions. Every write uses commit, so it is synchronous and finishes before the method
 * returns. getInstance builds a fresh wrapper on each call, but all wrappers read and write the
 * same preferences file. The stored message is parsed back into an ApplicationMsg on every read,
 * so getPushModelList also reparses it.
 */
package com.pribenia.commsdk.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pribenia.commsdk.util.Const;
import com.pribenia.commsdk.util.ManagetUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SDK's stored data: the last push message, installed promoted apps and the positions of the
 * rotating ads.
 */
public class CommonPre {
	private static final String PREFS_NAME = "commsdk";
	private static final String KEY_MSG_UPDATE = "msgUpdate";
	private static final String KEY_INSTALLED = "installedList";
	private static final String KEY_EXIT_FULL_POSITION = "exitFullPosition";
	private static final String KEY_BANNER_POSITION = "bannerPosition";
	private static final String KEY_FLOAT_POSITION = "floatPosition";

	private SharedPreferences prefs;

	private CommonPre(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static CommonPre getInstance(Context context) {
		// No instance is cached here, so repeated calls each build a new wrapper over the same
		// preferences.
		return new CommonPre(context);
	}

	public void savePushMsg(String json) {
		// commit blocks until the write is done, so a caller on the main thread waits on disk.
		prefs.edit().putString(Const.PREFERENCES_KEY_PUSHMSG, json).commit();
	}

	/**
	 * The stored message, or an empty one when nothing is stored yet.
	 */
	public ApplicationMsg getPushMessage() {
		String json = prefs.getString(Const.PREFERENCES_KEY_PUSHMSG, "");
		// An empty ApplicationMsg has two empty lists, so callers can iterate over them without
		// null checks.
		if (TextUtils.isEmpty(json)) {
			return new ApplicationMsg();
		}
		// The whole stored text is parsed again on each call, and the cast assumes JsonToObject
		// returns the requested class.
		return (ApplicationMsg) ManagetUtil.JsonToObject(json, ApplicationMsg.class);
	}

	public List<PushModel> getPushModelList() {
		return getPushMessage().getWallpaperModelList();
	}

	public void saveMsgUpdate(boolean update) {
		prefs.edit().putBoolean(KEY_MSG_UPDATE, update).commit();
	}

	/**
	 * True only the first time it is asked.
	 */
	public boolean isFirstRun() {
		// The default true holds only until the flag is first written. The first call returns true
		// and stores false; each later call reads false and writes nothing.
		boolean first = prefs.getBoolean(Const.PREFERENCES_KEY_ISFIRSTRUN, true);
		if (first) {
			prefs.edit().putBoolean(Const.PREFERENCES_KEY_ISFIRSTRUN, false).commit();
		}
		return first;
	}

	public void savePushDate(String key, int date) {
		prefs.edit().putInt(key, date).commit();
	}

	public List<String> getInstalledList() {
		// The result is a copy, and its order follows the set rather than the order of insertion.
		return new ArrayList<String>(prefs.getStringSet(KEY_INSTALLED, new HashSet<String>()));
	}

	public void saveIntoInstalledList(String packageName) {
		// The set is rebuilt from a copy rather than edited in place. Adding a package that is
		// already present leaves the stored set unchanged.
		Set<String> installed = new HashSet<String>(getInstalledList());
		installed.add(packageName);
		prefs.edit().putStringSet(KEY_INSTALLED, installed).commit();
	}

	public int getExitFullPosition() {
		// Returns 0 when no position has been saved yet; the same holds for the banner and float
		// positions.
		return prefs.getInt(KEY_EXIT_FULL_POSITION, 0);
	}

	public void saveExitFullPosition(int position) {
		prefs.edit().putInt(KEY_EXIT_FULL_POSITION, position).commit();
	}

	public int getBannerPosition() {
		return prefs.getInt(KEY_BANNER_POSITION, 0);
	}

	public void saveBannerPosition(int position) {
		prefs.edit().putInt(KEY_BANNER_POSITION, position).commit();
	}

	public int getFloatPosition() {
		return prefs.getInt(KEY_FLOAT_POSITION, 0);
	}

	public void saveFloatPositon(int position) {
		prefs.edit().putInt(KEY_FLOAT_POSITION, position).commit();
	}

	/**
	 * Generic read, for example for the values stored under a caller's own key by savePushDate.
	 */
	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}
}
