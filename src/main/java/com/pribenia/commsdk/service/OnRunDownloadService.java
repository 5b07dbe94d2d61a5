/*
 * On each start, reads the stored message's full-screen list on the calling thread. A background
 * thread then downloads each non-empty picture URL whose file is not on disk yet and stops the
 * service for that start id when done.
 */
package com.pribenia.commsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;

import java.io.File;
import java.util.List;

/**
 * Started at launch: downloads the full-screen pictures of the stored push message into
 * ToolUtils.getFilePath, each named by its URL's last segment.
 */
public class OnRunDownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Read before the thread starts, from whatever message is stored at that moment.
		final List<PushModel> list = CommonPre.getInstance(this).getPushMessage().getPushModelFullScreenShowPicList();
		final String folder = ToolUtils.getFilePath(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (PushModel pm : list) {
					String url = pm.getWallpaperFullScreenShowPic();
					if (TextUtils.isEmpty(url)) {
						continue;
					}
					String[] parts = url.split("/");
					File file = new File(folder + parts[parts.length - 1]);
					// Pictures already on disk are skipped, so each is fetched once across starts.
					// A failed download leaves no file under this name, so it is retried on the
					// next start.
					if (!file.exists()) {
						try {
							ToolUtils.downloadFile(url, file);
						} catch (Exception e) {
							Log.w("OnRunDownloadService", "cannot download " + url, e);
						}
					}
				}
				// stopSelf with this start id only stops the service if no later start has
				// arrived, so an earlier thread cannot stop a later run.
				stopSelf(startId);
			}
		}).start();
		// The service is not restarted after being killed; the next launch starts it again.
		return START_NOT_STICKY;
	}
}
