package com.pribenia.commsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Looks up the host app's resources and meta-data by name, so the SDK can ship as a library.
 */
public class MResource {

	/**
	 * The id of resource name of the given type ("layout", "id", "drawable"...), 0 when absent.
	 */
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * The application meta-data value of key, or null.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData != null ? metaData.getString(key) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
