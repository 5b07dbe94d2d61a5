package com.pribenia.commsdk.network;

public class Constants {
	/** Push server address; the action name is appended. Set by CommonSDK at start. */
	public static String URL = "";
}
