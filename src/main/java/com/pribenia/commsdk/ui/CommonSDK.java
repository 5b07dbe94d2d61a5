/*
 * Process-wide singleton that starts the SDK. It picks the push server URL and the server-download
 * switch from the locale and MobclickAgent online parameters. It fetches the push message on a
 * background thread, stores it in CommonPre, starts OnRunDownloadService and prepares files
 * through ManagetUtil.initFile. On first run it also records a date and saves which pushed
 * packages are installed as non-system apps; the dialog and the list activity filter on that list.
 * initConst runs first in onStart, so Constants.URL is set before the fetch thread is started.
 */
package com.pribenia.commsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.network.Constants;
import com.pribenia.commsdk.network.HttpConnectWrapper;
import com.pribenia.commsdk.network.PushRequest;
import com.pribenia.commsdk.service.OnRunDownloadService;
import com.pribenia.commsdk.util.Const;
import com.pribenia.commsdk.util.MResource;
import com.pribenia.commsdk.util.ManagetUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommonSDK {
	/**
	 * Holds the Context from the first caller. Contexts passed by later callers are ignored.
	 */
	private static CommonSDK ruiyouSDK = null;
	private Context context;
	private CommonPre preferences;

	
	private CommonSDK(Context context) {
		this.context=context;
		preferences = CommonPre.getInstance(context);
		
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized CommonSDK getRuiyouSDK(Context context){
		if (ruiyouSDK == null) {
			ruiyouSDK = new CommonSDK(context);
		}
		return ruiyouSDK;
	}

	public CommonSDK onStart() {
		initConst();
		connectServer();
		downImageServer();
		ManagetUtil.initFile();
		return ruiyouSDK;
	}
	
	public void saveInstalledList() {
		List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
		List<String> local_pkgInfoNoSys = new ArrayList<String>();
		for (int i = 0; i < packageInfos.size(); i++) {
		    PackageInfo packageInfo = packageInfos.get(i);
		    // A zero result for the FLAG_SYSTEM bit marks a non-system app. Only those package
		    // names are collected.
		    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0 ) 
		    	local_pkgInfoNoSys.add(packageInfo.packageName);
		}
		
		List<PushModel> pushList = preferences.getPushModelList();
		if (pushList != null && pushList.size() != 0) {
			for (PushModel pm : pushList) {
				// Only packages that are both pushed and installed as non-system apps are added to
				// the saved installed list.
				if (local_pkgInfoNoSys.contains(pm.getWallpaperPackageName())) preferences.saveIntoInstalledList(pm.getWallpaperPackageName());
			}
		}
		
	}
	
	private void connectServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getPush();
				// The first-run work runs after getPush on the same thread, so saveInstalledList
				// reads the push list once the fetch has finished.
				if(preferences.isFirstRun()) {
					CommonPre.getInstance(context).savePushDate("selfserver" , ManagetUtil.getDate());
					saveInstalledList();
				}
				
			}
		}).start();
	}

	private void downImageServer() {
		Intent intent = new Intent(context, OnRunDownloadService.class);
		context.startService(intent);
	}
	
	private void initConst() {
		// A language code containing "zh" uses the "getcnpath" online parameter, and any other
		// uses "getenpath". A non-empty parameter replaces the default URL.
		if(Locale.getDefault().getLanguage().contains("zh")){
			Constants.URL = "https://203.0.113.10/wallpaperMarket/PushServlet?action=";
			String path = MobclickAgent.getConfigParams(context, "getcnpath");
	        if(!TextUtils.isEmpty(path)){
	        	Constants.URL = path;
	         }
		}else{
			Constants.URL = "https://203.0.113.10/wallpaperMarket/PushServlet?action=";
			String path = MobclickAgent.getConfigParams(context, "getenpath");
	        if(!TextUtils.isEmpty(path)){
	        	Constants.URL = path;
	         }
		}
		String openDown = MobclickAgent.getConfigParams(context, "OpenDownOnServer");
		
		// True only when the online parameter is exactly "yes". Empty or any other value turns
		// server downloads off.
		Const.isDownOnServer = !TextUtils.isEmpty(openDown)&&openDown.equals("yes")?true:false;
	}

	private void getPush() {
		// A result of 0 is treated as no connection, so no request is sent.
		if(ManagetUtil.checkNetWorkInfo(context) == 0) {
			// 在后台线程中调用，Toast需在主线程显示
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context,
							context.getResources().getString(MResource.getIdByName(context,"string","wallpaperMarket_network0")), 1500)
							.show();
				}
			});
		}else {
			HttpConnectWrapper connect = new HttpConnectWrapper(context);
			PushRequest pushRequest = new PushRequest();// 转换成JSON发到服务器
			pushRequest.setMarketID("GM");
			String appName = MResource.getMetaData(context , "RU_APP");
			pushRequest.setAppName(appName);
			try {
				// Sends a JSON body with market ID "GM" and the app name from the RU_APP
				// meta-data. A reply is stored, and the update flag set, only when it is non-empty
				// and contains neither "HTML" nor "xml".
				String json = connect.httpPost("getPush", pushRequest.toJson().getBytes(), null);
				if (!TextUtils.isEmpty(json)) {
					if (!json.contains("HTML") && !json.contains("xml")) {
						preferences.savePushMsg(json);
						preferences.saveMsgUpdate(true);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
