/*
 * Activity whose back press shows CommonEndDialog with the pushed entries whose package is not yet
 * installed, or goes back normally when there are none. Before showing the dialog it starts
 * DownloadService. The dialog callbacks close the dialog, finish the activity, open
 * CommonListActivity or start a download of the tapped entry through downloadAPK. downloadAPK
 * prefers the Play Store app and otherwise downloads from the server when allowed.
 */
package com.pribenia.commsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.pribenia.commsdk.model.ApplicationMsg;
import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.DownloadService;
import com.pribenia.commsdk.util.Const;
import com.pribenia.commsdk.util.ManagetUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonExampleEndActivity extends Activity {

	/**
	 * Holds the view id of the tapped download button, which is reused as the id passed to
	 * DownloadService.downNewFile.
	 */
	private int notification_id;                    //通知id
	private PushModel pushModel;                   //push的信息
	private CommonPre preferences;
	private List<PushModel> pushList = new ArrayList<PushModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = CommonPre.getInstance(this);		
		initData();
	}

	private void initData() {
		// Cleared first because showEndDialog reloads on every back press, which also drops apps
		// installed since the last load.
		pushList.clear();
		ApplicationMsg pushMsg = preferences.getPushMessage();
		if (pushMsg!=null) {
			List<PushModel> defaultList = pushMsg.getWallpaperModelList();
			List<String> InstalledList = preferences.getInstalledList();
			for (int i = 0; i < defaultList.size(); i++) {
				// An entry is kept when its package name is not in the installed list from
				// CommonPre.
				if (!InstalledList.contains(defaultList.get(i).getWallpaperPackageName())) {
					pushList.add(defaultList.get(i));
				}
			}
		} 
	}

	protected void showEndDialog() {
		initData();
		if (pushList.size()==0) {
			// Calls the superclass handler directly, since this class's onBackPressed would show
			// the dialog again.
			super.onBackPressed();
		} else {
			Intent intents = new Intent(CommonExampleEndActivity.this,
					DownloadService.class);
			startService(intents);
			final CommonEndDialog dialog = new CommonEndDialog(this, pushList);
			dialog.setOnClickListener(new CommonEndDialogListener() {
				@Override
				public void onYesClick() {
					dialog.dismiss();
					CommonExampleEndActivity.this.finish();
				}
				@Override
				public void onNoClick() {
					dialog.dismiss();
				}
				@Override
				public void onMoreClick() {
					Intent i = new Intent(CommonExampleEndActivity.this, CommonListActivity.class);
					// Marks the list screen as opened from this dialog.
					i.putExtra("fromRuiEnd", true);
					startActivity(i);
				}
				@Override
				public void onDown(int id, PushModel pm) {
					notification_id = id;
					pushModel=pm;
					downloadAPK(pushModel);
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		showEndDialog();
	}

	/**
	 * 第一判断是否有Google Play 如果没有 判断 开关是否开启，如果开启 进行应用下载操作
	 */
	private void downloadAPK(final PushModel pushModel) {
		try {
			// When the Play Store app is present, the entry's market page opens there instead of a
			// download.
			if (checkAPP("com.android.vending")) {
				DownloadService.downGooglePlayFile(CommonExampleEndActivity.this,
						"market://details?id="+pushModel.getWallpaperPackageName());
			} else {
				// Server download happens only when Const.isDownOnServer is set and the entry has
				// a server URL; otherwise nothing happens.
				if (Const.isDownOnServer&&!TextUtils.isEmpty(pushModel.getWallpaperServerDownloadURL())) {
					// Any entry already in DownloadService.download means no new download starts.
					if (DownloadService.download.size()!=0) {
					}else {
						// Looks in the download folder for a file named after the package with an
						// .apk suffix; if it is there, the user chooses between cancelling,
						// downloading again and installing that file.
						boolean isExist=ManagetUtil.findFiles(Const.DOWNLOAD_PATH,
								pushModel.getWallpaperPackageName()+".apk");
						if (isExist) {
							//弹出对话窗口，提示用户直接安装 还是重新下载后安装
							Dialog dialog=ManagetUtil.createNormalDialog(CommonExampleEndActivity.this,
									"","The application has been downloaded!",
									"Cancle", new cancelListener(),
									"Download it again!", new netutralListener(pushModel), "Install", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											ManagetUtil.installedAPK(CommonExampleEndActivity.this,pushModel.getWallpaperPackageName()+".apk");
										}
									});
							dialog.show();
						}else{ 
							DownloadService.downNewFile(notification_id, pushModel);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception along the way ends in this toast.
			Toast.makeText(CommonExampleEndActivity.this, "Download fails, please check back later!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * 检查指定的App是否安装过。
	 * 
	 * @param packageName
	 * @return true 安装 false 未安装
	 */
	public boolean checkAPP(String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// getApplicationInfo throws NameNotFoundException for an unknown package; the flag
			// also matches packages uninstalled with their data kept.
			getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Dismisses the already-downloaded dialog without acting.
	 */
	class cancelListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/*** 下载选项事件监听*/
	class netutralListener implements DialogInterface.OnClickListener{
		/**
		 * Keeps its own entry, so a re-download uses the model chosen when the dialog was built.
		 */
		public netutralListener(PushModel pushModel) {
			this.pushModel=pushModel;
		}
		PushModel pushModel;
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Starts a fresh download even though the file exists, using the last tapped button
			// id.
			DownloadService.downNewFile(notification_id,pushModel);
		}
	}

}
