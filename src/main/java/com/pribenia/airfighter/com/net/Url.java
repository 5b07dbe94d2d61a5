/*
 * Parses the given string into a Uri and wraps it in an ACTION_VIEW intent.
 */
package com.pribenia.airfighter.com.net;

import android.content.Intent;
import android.net.Uri;

public class Url {
	public static void openURL(String url){
		Uri uri = Uri.parse(url); 
		@SuppressWarnings("unused")
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	}
}
