package com.pribenia.commsdk.model;

/**
 * One promoted app, as the push server sends it (read by gson).
 */
public class PushModel {
	private String wallpaperName = "";
	private String wallpaperDesc = "";
	private String wallpaperIconURL = "";
	/** market://details?id= link */
	private String wallpaperDownloadURL = "";
	/** direct APK link on the server */
	private String wallpaperServerDownloadURL = "";
	private String wallpaperPackageName = "";
	/** URL of the big picture */
	private String wallpaperApkName = "";
	private String wallpaperBannerPic = "";
	private String wallpaperFullScreenShowPic = "";
	private boolean top;

	public PushModel() {
	}

	public String getWallpaperName() {
		return wallpaperName;
	}

	public String getWallpaperDesc() {
		return wallpaperDesc;
	}

	public String getWallpaperIconURL() {
		return wallpaperIconURL;
	}

	public String getWallpaperDownloadURL() {
		return wallpaperDownloadURL;
	}

	public String getWallpaperServerDownloadURL() {
		return wallpaperServerDownloadURL;
	}

	public String getWallpaperPackageName() {
		return wallpaperPackageName;
	}

	public String getWallpaperApkName() {
		return wallpaperApkName;
	}

	public String getWallpaperBannerPic() {
		return wallpaperBannerPic;
	}

	public String getWallpaperFullScreenShowPic() {
		return wallpaperFullScreenShowPic;
	}

	public boolean isTop() {
		return top;
	}
}
