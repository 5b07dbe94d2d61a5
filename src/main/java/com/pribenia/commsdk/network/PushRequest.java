package com.pribenia.commsdk.network;

import com.google.gson.Gson;

/**
 * The getPush request: the market and the asking app.
 */
public class PushRequest {
	private String marketID;
	private String appName;

	public void setMarketID(String marketID) {
		this.marketID = marketID;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String toJson() {
		return new Gson().toJson(this);
	}
}
