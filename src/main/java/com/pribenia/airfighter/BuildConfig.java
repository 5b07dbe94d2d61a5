package com.pribenia.airfighter;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
