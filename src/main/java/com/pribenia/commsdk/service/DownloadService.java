/*
 * Service whose lifecycle serves to publish its own instance in a static field while it is alive.
 * downNewFile uses that instance as its Context and does nothing if the service is not running.
 * Each download runs on its own thread: the model is recorded in the shared map by id, the server
 * APK is fetched through ToolUtils.downloadFile and the entry is removed. On success, the main
 * thread posts a notification whose tap opens the installer and also calls
 * ManagetUtil.installedAPK. Failures are only logged.
 */
package com.pribenia.commsdk.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.util.Const;
import com.pribenia.commsdk.util.ManagetUtil;
import com.pribenia.commsdk.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads promoted APKs from the push server and offers to install them. The list screens start
 * it before they call downNewFile.
 */
public class DownloadService extends Service {
	/** Downloads in progress, by notification id. */
	public static Map<Integer, PushModel> download = new HashMap<Integer, PushModel>();
	/**
	 * Set in onCreate and cleared in onDestroy.
	 */
	private static DownloadService service;
	private static final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate() {
		super.onCreate();
		service = this;
	}

	@Override
	public void onDestroy() {
		service = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	/**
	 * Downloads pm's server APK to DOWNLOAD_PATH/<package>.apk, then notifies and asks to install.
	 */
	public static void downNewFile(final int id, final PushModel pm) {
		final Context context = service;
		// With no running service, nothing is recorded and no thread starts.
		if (context == null) {
			return;
		}
		synchronized (download) {
			// A repeated id replaces the earlier entry, and whichever thread finishes first
			// removes the shared entry.
			download.put(id, pm);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The file is named after the package, so two models with the same package write
				// the same file.
				final String apkName = pm.getWallpaperPackageName() + ".apk";
				boolean done = false;
				try {
					ManagetUtil.initFile();
					ToolUtils.downloadFile(pm.getWallpaperServerDownloadURL(), new File(Const.DOWNLOAD_PATH + apkName));
					done = true;
				} catch (Exception e) {
					Log.w("DownloadService", "cannot download " + pm.getWallpaperServerDownloadURL(), e);
				}
				synchronized (download) {
					// Removed on failure too, so the map only lists downloads still in progress.
					download.remove(id);
				}
				if (done) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(new File(Const.DOWNLOAD_PATH + apkName)),
									"application/vnd.android.package-archive");
							// The id serves as the PendingIntent request code, which keeps the
							// install intents of different downloads apart.
							ManagetUtil.showNotification(context, pm.getWallpaperName(),
									PendingIntent.getActivity(context, id, install, PendingIntent.FLAG_IMMUTABLE));
							ManagetUtil.installedAPK(context, apkName);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Opens marketUrl in the store.
	 */
	public static void downGooglePlayFile(Context context, String marketUrl) {
		Util.invokeURL(context, marketUrl);
	}
}
