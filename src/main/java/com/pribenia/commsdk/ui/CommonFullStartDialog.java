/*
 * Shows a promotional full-screen image in a dialog and closes it after a delay. The image comes
 * from the stored full-screen push list, after entries whose package is already installed are
 * removed. onCreate builds that list and loads the entry at listPosition through getBigImage,
 * which also moves listPosition on to the next entry. Only in landscape does it rotate the image
 * by -90 degrees, show it, wire the click handlers and start the close timer. closeDialog
 * dismisses the dialog and posts to MyHandler, which clears the view, cancels the timer and
 * recycles the bitmap. closeDialog needs onCreate to have run first, because onCreate creates
 * myHandler.
 */
package com.pribenia.commsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.ToolUtils;
import com.pribenia.commsdk.util.BitmapUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 横竖屏启动图片展示界面
 * 
 */
public class CommonFullStartDialog extends Dialog {

	Timer timer;
	ImageView fullimg;
	Bitmap bitmap;
	String apkTitle = "";
	Context mContext;
	MyHandler myHandler;
	/**
	 * Delay in milliseconds before the Timer closes the dialog on its own.
	 */
	private int duration = 5000;
	private String url = "";
	private PushModel pm;
	/**
	 * Index of the next pushList entry to show. onCreate sets it back to 0 when it is out of
	 * range, so with 3 entries a value of 5 becomes 0.
	 */
	public int listPosition = 0;
	private CommonPre preferences;
	private List<PushModel> pushList = new ArrayList<PushModel>();


	public CommonFullStartDialog(Context context) {
		super(context, R.style.dialog_splash);
		this.mContext = context;
		preferences = CommonPre.getInstance(mContext);
		// Creating the dialog also runs the shared SDK's onStart, which starts the push fetch
		// thread and the image download service.
		CommonSDK.getRuiyouSDK(mContext).onStart();
	}

	public void closeDialog() {
		this.dismiss();
	
		// closeDialog can be called from the Timer thread. The bitmap and view cleanup goes
		// through the handler so that it runs on the looper thread that created myHandler in
		// onCreate.
		myHandler.sendEmptyMessage(0);
	}

	@Override
	public void onBackPressed() {
		closeDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_splash_banner);
		ImageView closeView = (ImageView) findViewById(R.id.close);
		fullimg = (ImageView) this.findViewById(R.id.fullimg);
		myHandler = new MyHandler();
		initPushList();
		// With an empty list, size() - 1 is -1, so the index resets to 0, and getBigImage then
		// returns null before it indexes the list.
		if (listPosition > pushList.size() - 1) {
			listPosition = 0;
		}
		Bitmap bigImg = bitmap = getBigImage();

		try {
			if (bigImg != null) {

				int orientation = mContext.getResources().getConfiguration().orientation;

				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (bitmap != null) {
						Matrix matrix = new Matrix();
						// The -90 degree rotation turns about the bitmap's centre. The rotated
						// copy replaces the field, so MyHandler later recycles the copy that is on
						// screen.
						matrix.setRotate(-90, bitmap.getWidth() / 2f,
								bitmap.getHeight() / 2f);
						bitmap = Bitmap.createBitmap(bigImg, 0, 0,
								bigImg.getWidth(), bitmap.getHeight(), matrix,
								true);
						if (bitmap != null) {
							fullimg.setImageBitmap(bitmap);
						}
						duration = 5000;

						closeView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								closeDialog();
							}
						});

						fullimg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (!url.equals("")) {
									
								}

							}
						});

						if (bitmap != null) {

							timer = new Timer();
							TimerTask task = new TimerTask() {

								@Override
								public void run() {
									closeDialog();
								}
							};
							// The task runs on the Timer's own thread once duration has passed.
							timer.schedule(task, duration);
						} else {
							closeDialog();
						}

					}
				}

			}
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Keeps only the entries whose package name is not in the saved installed list.
	 * getPushMessage() must not return null here, because the chained call would throw.
	 */
	private void initPushList() {
		List<PushModel> defaultList = preferences.getPushMessage()
				.getPushModelFullScreenShowPicList();
		List<String> InstalledList = preferences.getInstalledList();
		if (defaultList != null) {
			for (int i = 0; i < defaultList.size(); i++) {
				if (!InstalledList.contains(defaultList.get(i)
						.getWallpaperPackageName())) {
					pushList.add(defaultList.get(i));
				}
			}

		}

	}

	private Bitmap getBigImage() {
		if (pushList.size() == 0) {
			return null;
		}
		// Moves through the list in a cycle: with 3 entries the index goes 0, 1, 2, then back to
		// 0.
		pm = pushList.get(listPosition);
		if (listPosition < pushList.size() - 1) {
			listPosition++;
		} else {
			listPosition = 0;
		}
		// Only the last path segment of the picture URL is used as a local file name, so a URL
		// ending in /img/a.jpg looks for a.jpg in ToolUtils.getFilePath. The file is decoded with
		// 480 and 800 passed as the size arguments.
		String[] iconUrl = pm.getWallpaperFullScreenShowPic().split("/");
		String iconName = iconUrl[iconUrl.length - 1];
		File icon = new File(ToolUtils.getFilePath(mContext) + iconName);
		if (icon.exists()) {
			try {
				Bitmap bitmap = BitmapUtil.getBitmapByPath(
						icon.getAbsolutePath(), 480, 800);
				if (bitmap != null) {
					return bitmap;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * created it in onCreate.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			fullimg.setImageBitmap(null);
			if (timer != null) {
				timer.cancel();
			}
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}
	};
}
