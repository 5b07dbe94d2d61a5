/*
 * Shows a full-screen ad dialog for one stored push entry. It loads the entry's image into the
 * centre view and, when the image is tapped, opens the entry's download URL in a market app. The
 * constructor builds the views and starts the fly-in animation. It then calls initData, which
 * reads the stored list and the saved position, and instanceView, which shows the entry at that
 * position and saves the next position so that successive dialogs step through the entries. The
 * back key and the close button both run the fly-out animation and dismiss only once it ends.
 */
package com.pribenia.commsdk.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pribenia.commsdk.R;
import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.AsyncImageLoader;
import com.pribenia.commsdk.util.MResource;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommAdDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Download URL of the shown entry; it stays empty when no entry is shown, and then image taps
	 * do nothing.
	 */
	String url = "";
	/**
	 * Only slot 5 is ever written, by instanceView.
	 */
	private PushModel pushModel[] = new PushModel[6];
	private Context mContext;
	ImageView fullimg;
	private View mGameAd;
	private CommonPre ruiyouPre;
	private List<PushModel> normalList;
	public List<PushModel> pushModelList;
	public int listPosition = 0;
	/**
	 * When true, loaded images are turned a quarter turn counterclockwise before they are
	 * displayed.
	 */
	boolean rotateImg;

	public CommAdDialog(Context context, View display, boolean setRotate) {
		super(context, R.style.dialog_splash);
		mContext = context;
		rotateImg = setRotate;
		setContentView(R.layout.common_in_dialog);

		mGameAd = findViewById(R.id.gamead);
		final ImageView closebtn = (ImageView) findViewById(R.id.close);
		fullimg = (ImageView) findViewById(R.id.adimg);

		closebtn.setOnClickListener(this);
		fullimg.setOnClickListener(this);

		RelativeLayout frameLayout = (RelativeLayout) findViewById(R.id.frame);
		int[] frames = new int[] { R.drawable.dialog_frame_0,
				R.drawable.dialog_frame_1, R.drawable.dialog_frame_2,
				R.drawable.dialog_frame_3, R.drawable.dialog_frame_4,
				R.drawable.dialog_frame_5 };
		// Math.random() is in [0,1), so multiplying by the length and truncating always gives a
		// valid index; e.g. 0.9 * 6 = 5.4 becomes 5, the last frame.
		int random = (int) (Math.random() * (frames.length));
		frameLayout.setBackgroundResource(frames[random]);

		ImageView tagImage = (ImageView) findViewById(R.id.tag);
		int[] tags = new int[] { R.drawable.dialog_free,
				R.drawable.dialog_hot, R.drawable.dialog_new };
		int random1 = (int) (Math.random() * (tags.length));
		tagImage.setImageResource(tags[random1]);

		// The fly-in starts before any data is loaded, so it runs even when there is no entry to
		// show.
		startDialog();

		initData();
		// instanceView runs only when at least one entry is stored; otherwise the image view stays
		// blank and url stays "".
		if (pushModelList.size() > 0) {
			instanceView();
		}
	}

	private void initData() {
		ruiyouPre = CommonPre.getInstance(mContext);
		pushModelList = new ArrayList<PushModel>();
		normalList = new ArrayList<PushModel>();

		pushModelList = ruiyouPre.getPushModelList();
		if (pushModelList != null && pushModelList.size() > 0) {
			getNormalList(pushModelList);
			listPosition = ruiyouPre.getExitFullPosition();
			// A saved position past the end of the filtered list, e.g. after entries were removed,
			// restarts the rotation at 0.
			if (listPosition > normalList.size() - 1) {
				listPosition = 0;
			}
		}
	}

	/**
	 * Fills normalList with the entries whose wallpaper apk name is non-empty, iterating over a
	 * copy of the input, and returns that copy.
	 */
	private List<PushModel> getNormalList(List<PushModel> list) {
		List<PushModel> modelList = new ArrayList<PushModel>();
		modelList.addAll(list);
		for (int i = 0; i < modelList.size(); i++) {
			if (!TextUtils.isEmpty(modelList.get(i).getWallpaperApkName())) {
				normalList.add(modelList.get(i));
			}
		}
		return modelList;
	}

	/**
	 * Returns the entry at listPosition, or a blank PushModel if the position is out of range,
	 * then advances listPosition and wraps it to 0 past the end; e.g. with 3 entries, position 2
	 * yields entry 2 and wraps to 0.
	 */
	private PushModel getPushModel(int index) {
		PushModel pushModel2 = new PushModel();
		if (normalList != null && listPosition < normalList.size()) {
			pushModel2 = normalList.get(listPosition);
		}
		listPosition++;
		if (listPosition > (normalList.size() - 1)) {
			listPosition = 0;
		}
		return pushModel2;
	}

	private void instanceView() {
		pushModel[5] = getPushModel(5);
		if (pushModel[5] != null) {
			url = pushModel[5].getWallpaperDownloadURL();
			// The entry's wallpaper apk name value, not its download URL, is what setImg loads as
			// the image source.
			setImg(fullimg, pushModel[5].getWallpaperApkName());
		}

		// Saving the already advanced position makes the next dialog show the following entry.
		ruiyouPre.saveExitFullPosition(listPosition);
	}

	/**
	 * If loadDrawable returns a drawable, it is applied at once; otherwise the "loading" drawable
	 * is shown, and the callback applies the image whenever the loader invokes it. An empty source
	 * leaves the view untouched.
	 */
	private void setImg(final View view, String downloadImgUrl) {
		final Matrix matrix = new Matrix();
		if (!TextUtils.isEmpty(downloadImgUrl)) {
			Drawable icon = AsyncImageLoader.getImgInstance(mContext)
					.loadDrawable(downloadImgUrl, new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable icon, String imageUrl) {
							if (rotateImg) {
								Bitmap bitmap = drawableToBitmap(icon);
								// A -90 degree rotation, with createBitmap sizing the output to
								// the rotated bounds, turns e.g. a 400x300 image into a 300x400
								// one.
								matrix.setRotate(-90, bitmap.getWidth(),
										bitmap.getHeight());
								Bitmap rotateBitmap = Bitmap.createBitmap(
										bitmap, 0, 0, bitmap.getWidth(),
										bitmap.getHeight(), matrix, true);
								if (icon != null) {
									view.setBackground(new BitmapDrawable(
											rotateBitmap));
								}
							} else {
								if (icon != null) {
									view.setBackgroundDrawable(icon);
								}
							}
						}
					});

			if (icon != null) {
				if (rotateImg) {
					Bitmap bitmap = drawableToBitmap(icon);
					matrix.setRotate(-90, bitmap.getWidth(), bitmap.getHeight());
					Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					view.setBackgroundDrawable(new BitmapDrawable(rotateBitmap));
				} else {
					view.setBackgroundDrawable(icon);
				}

			} else {
				view.setBackgroundResource(MResource.getIdByName(mContext,
						"drawable", "loading"));
			}
		}

	}

	/**
	 * Works only for BitmapDrawable; any other Drawable type throws ClassCastException.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		return ((BitmapDrawable) drawable).getBitmap();
	}

	/*
	 * 启动动画效果
	 */
	public void startDialog() {
		CommAdInAnimation mAnimation = new CommAdInAnimation();
		mGameAd.startAnimation(mAnimation);
	}

	/**
	 * 关闭对话框
	 */
	public void closeDialog() {
		CommAdOutAnimation mAnimation = new CommAdOutAnimation();
		mAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Dismissing only when the animation ends lets the fly-out play fully before the
				// dialog disappears; clearing the image drops its bitmap reference.
				dismiss();
				fullimg.setImageBitmap(null);
			}
		});
		mGameAd.startAnimation(mAnimation);

	}

	/**
	 * Replaces the default back behaviour, which would dismiss at once, so that back also plays
	 * the fly-out.
	 */
	@Override
	public void onBackPressed() {
		closeDialog();
	}

	@Override
	public void onClick(View v) {

		// Both ids are resolved by name at run time through MResource and compared with the
		// clicked view's id.
		if (v.getId() == MResource.getIdByName(mContext, "id", "close")) {
			MobclickAgent
			.onEvent(mContext, "click_full_start_button_close");
			closeDialog();
		}
		if (v.getId() == MResource.getIdByName(mContext, "id", "adimg")) {
			MobclickAgent
			.onEvent(mContext,"click_full_start_fullimgAd");
			if (!url.equals("")) {
				// This search intent is used only to find which installed apps handle market
				// links; it is never started.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=dummy"));
				final PackageManager packageManager = mContext
						.getPackageManager();
				List<ResolveInfo> list = packageManager
						.queryIntentActivities(intent, 0);
				// Take the first market app whose package name contains "android".
				ComponentName currentBest = null;
				for (ResolveInfo info : list) {
					ActivityInfo activityInfo = info.activityInfo;
					String pkgpackageName = activityInfo.applicationInfo.packageName;
					// Takes the first resolved activity whose package name contains "android";
					// with no match, the URL goes to whatever handles a plain VIEW intent.
					if (pkgpackageName.contains("android")) {
						currentBest = new ComponentName(pkgpackageName,
								activityInfo.name);
						break;
					}
				}

				if (currentBest != null) {
					Intent playMarketIntent = new Intent(Intent.ACTION_VIEW);
					playMarketIntent.setComponent(currentBest);
					playMarketIntent.setData(Uri.parse(url));
					// NEW_TASK lets the start work from a context that is not an Activity.
					playMarketIntent
							.setFlags((Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION));
					mContext.startActivity(playMarketIntent);
				} else {
					Uri mUri = Uri.parse(url);
					Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
					mContext.startActivity(mIntent);
				}
			}
		}

	}

}
