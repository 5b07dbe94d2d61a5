/*
 * Shared constants: preference keys, a push delay, a mutable screen density and the download
 * folder.
 */
package com.pribenia.commsdk.util;

import android.os.Environment;

public class Const {
	public static final String PREFERENCES_KEY_ISFIRSTRUN = "isFirstRun";
	public static final String PREFERENCES_KEY_PUSHMSG = "pushMsg";
	public static final long PUSH_DELAY = 0;
	public static float DENSITY = 0.0f;

	/**
	 * Resolved once at class load, and always ends with "/".
	 */
	public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory()+"/wallpaperMarket_WSCL/";
	public static boolean isDownOnServer = false;

}
