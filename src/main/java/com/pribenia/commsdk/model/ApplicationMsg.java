package com.pribenia.commsdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The push server's reply: the promoted apps and those with a full-screen picture.
 */
public class ApplicationMsg {
	private List<PushModel> wallpaperModelList = new ArrayList<PushModel>();
	private List<PushModel> pushModelFullScreenShowPicList = new ArrayList<PushModel>();

	public ApplicationMsg() {
	}

	public List<PushModel> getWallpaperModelList() {
		return wallpaperModelList;
	}

	public List<PushModel> getPushModelFullScreenShowPicList() {
		return pushModelFullScreenShowPicList;
	}
}
