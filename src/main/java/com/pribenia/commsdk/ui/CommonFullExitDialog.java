/*
 * Builds an exit dialog that shows one promoted app entry, taken in turn from the push model list
 * stored in CommonPre, on a randomly chosen tag and frame. The constructor runs initData, then
 * instanceView, which picks the entry at the saved cursor, loads its picture through
 * AsyncImageLoader and saves the advanced cursor, so each new dialog shows the next entry. Click
 * handling in onClick reports analytics events, hands yes and no to the registered
 * FullScreenExitOnClickListen, and opens the entry's download URL when the banner is tapped.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.AsyncImageLoader;
import com.pribenia.commsdk.util.MResource;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CommonFullExitDialog extends Dialog implements View.OnClickListener {

	private FullScreenExitOnClickListen fullScreenExitOnClickListen;
	String url = "";
	/**
	 * Six slots, of which instanceView fills and reads only slot 5.
	 */
	private PushModel[] pushModel = new PushModel[6];
	public List<PushModel> pushModelList;
	/**
	 * Cursor into normalList, persisted as the exit-full position between dialogs.
	 */
	public int listPosition = 0;
	/**
	 * Banner position, read from CommonPre and saved back unchanged by instanceView.
	 */
	public int listPosition2 = 0;
	Context mContext;
	ImageView imageView;
	private CommonPre ruiyouPre;
	boolean bRotate;
	/**
	 * Random.nextInt throws IllegalArgumentException when range is zero or negative; otherwise it
	 * returns 0 to range-1.
	 */
	public static int random(int range) {
		return new Random().nextInt(range);
	}

	public interface FullScreenExitOnClickListen {
		public void exit();

		public void exitFull();

		public void dismissFull();
	}

	/**
	 * The listener is set after construction, so the content view, picture and saved positions are
	 * all in place before any callback can exist.
	 */
	public CommonFullExitDialog(Context context, View ad, boolean isRotate) {
		super(context, R.style.dialog_splash);
		mContext = context;
		bRotate = isRotate;
		setContentView(R.layout.common_full_exit_dialog);
		Button yesButton = (Button) findViewById(R.id.yes);
		Button noButton = (Button) findViewById(R.id.no);
		Button moreButton = (Button) findViewById(R.id.more);
		imageView = (ImageView) findViewById(R.id.img);
		MobclickAgent.onEvent(mContext, "show_full_exit_dialog");
		ImageView tagImg = (ImageView) findViewById(R.id.tag);
		int[] tagArr = new int[]{R.drawable.dialog_free,R.drawable.dialog_hot,R.drawable.dialog_new};
		// Math.random() is below 1, so the index stays in range: with 3 tags, 0.7 gives 2.1, cast
		// to index 2.
		tagImg.setImageResource(tagArr[(int)(Math.random()*tagArr.length)]);
		
		RelativeLayout fullbanner = (RelativeLayout) findViewById(R.id.fullbanner);
		int[] bgArr = new int[]{R.drawable.dialog_frame_0,R.drawable.dialog_frame_1,R.drawable.dialog_frame_2,R.drawable.dialog_frame_3,R.drawable.dialog_frame_4,R.drawable.dialog_frame_5};
		fullbanner.setBackgroundResource(bgArr[(int)(Math.random()*bgArr.length)]);
		
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		fullbanner.setOnClickListener(this);

		initData();
		// The entry is shown only when the stored list has entries; otherwise url stays empty and
		// banner taps do nothing.
		if (pushModelList.size() > 0) {
			instanceView();
		}

		
	}
	private List<PushModel> normalList;
	/**
	 * normalList must be filled before the saved cursor is range-checked against it.
	 */
	private void initData() {

		ruiyouPre = CommonPre.getInstance(mContext);
		pushModelList = new ArrayList<PushModel>();
		normalList = new ArrayList<PushModel>();
		pushModelList = ruiyouPre.getPushModelList();
		if (pushModelList != null && pushModelList.size() > 0) {
			
			getNormalList(pushModelList);
			listPosition = ruiyouPre.getExitFullPosition();
			// A stale cursor past the end restarts at 0; with an empty normalList, size-1 is -1,
			// so any saved position resets.
			if (listPosition > normalList.size() - 1) {
				listPosition = 0;
			}
			listPosition2 = ruiyouPre.getBannerPosition();

		}

	}
	/**
	 * Entries are kept only if they have a wallpaper apk name; they are added straight to the
	 * field this.normalList, while the returned copy holds every entry and is ignored by initData.
	 */
	private List<PushModel> getNormalList(List<PushModel> resultList)
	{
		ArrayList< PushModel> normalList = new ArrayList< PushModel>();
		normalList.addAll(resultList);
		for (int i = 0; i < normalList.size(); i++) {
			if(!TextUtils.isEmpty(normalList.get(i).getWallpaperApkName()))
			 this.normalList.add(normalList.get(i));
		}
		return normalList;
	}
	/**
	 * Returns the entry at listPosition, or a blank PushModel when the cursor is out of range,
	 * then advances the cursor with wrap-around: with 3 entries and cursor 2, index 2 is returned
	 * and the cursor becomes 0.
	 */
	private PushModel getPushModel(int position) {
		PushModel needModel = new PushModel();
		if (normalList != null && listPosition < normalList.size()) {
			needModel = normalList.get(listPosition);
		}
		listPosition++;
		if (listPosition > normalList.size() - 1) {
			listPosition = 0;
		}
		return needModel;
	}

	private void instanceView() {

		// The cursor is advanced here, before being saved below.
		pushModel[5] = getPushModel(5);

		if (pushModel[5] != null) {
			url = pushModel[5].getWallpaperDownloadURL();
			// The wallpaper apk name, not a URL, is the key passed to the image loader.
			setImg(imageView, pushModel[5].getWallpaperApkName());

		}

		// The advanced cursor is saved so the next dialog shows the following entry.
		ruiyouPre.saveExitFullPosition(listPosition);
		ruiyouPre.saveBannerPosition(listPosition2);

	}

	/**
	 * loadDrawable returns a cached drawable at once, or null while it fetches, later calling
	 * imageLoaded. Both paths rotate the bitmap by -90 degrees when bRotate is set, and the
	 * loading drawable covers the wait.
	 */
	private void setImg(final View view, String url) {
		final  Matrix matrix = new Matrix();
		if (!TextUtils.isEmpty(url)) {

			AsyncImageLoader async = AsyncImageLoader.getImgInstance(mContext);
			Drawable cacheImage = async.loadDrawable(url,
					new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if(bRotate){
								Bitmap bitmap = drawableToBitmap(imageDrawable);
								matrix.setRotate(-90, bitmap.getWidth(), bitmap.getHeight());
								bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
										bitmap.getHeight(), matrix, true);
								if (imageDrawable != null) {
									view.setBackground(new BitmapDrawable(bitmap));
								}
							}
							else{
								if (imageDrawable != null) {
									view.setBackgroundDrawable(imageDrawable);
								}
							}
						}
					});
			if (cacheImage != null) {
				if(bRotate){
					Bitmap bitmap = drawableToBitmap(cacheImage);
					matrix.setRotate(-90, bitmap.getWidth(), bitmap.getHeight());
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);
					view.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
				else{
					view.setBackgroundDrawable(cacheImage);
				}
			}
			else{
				view.setBackgroundResource(MResource.getIdByName(mContext,
						"drawable", "loading"));
			}
			
		}
	}
	/**
	 * The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
}
	public void setFullScreenExitOnClickListen(
			FullScreenExitOnClickListen fullScreenExitOnClickListen) {
		this.fullScreenExitOnClickListen = fullScreenExitOnClickListen;
	}

	public void closeDialog() {
		this.dismiss();
	}

	 @Override
	    public void onBackPressed() {
		 closeDialog();
	    }

	@Override
	public void onClick(View v) {
		// Views are matched by resource ids looked up by name; the four checks are separate ifs,
		// not an else chain.
		if (v.getId() == MResource
				.getIdByName(mContext, "id", "yes")) {
			MobclickAgent.onEvent(mContext, "click_full_exit_dialog_button_yes");
			// Without a listener, the yes button neither exits nor dismisses.
			if (fullScreenExitOnClickListen != null) {
				closeDialog();
				fullScreenExitOnClickListen.exitFull();
				this.dismiss();
			}

		}
		
		if (v.getId() == MResource
				.getIdByName(mContext, "id", "more")) {
			MobclickAgent.onEvent(mContext, "click_full_exit_dialog_button_more");
			Intent intent = new Intent(mContext,
					CommonListActivity.class);
			mContext.startActivity(intent);
			this.dismiss();
		}
		
		if (v.getId() == MResource
				.getIdByName(mContext, "id", "no")) {
			MobclickAgent.onEvent(mContext, "click_full_exit_dialog_button_no");
			closeDialog();
			if (fullScreenExitOnClickListen != null) {
				fullScreenExitOnClickListen.dismissFull();
			}
			this.dismiss();
		}
		
		
		if(v.getId()==MResource
				.getIdByName(mContext, "id", "fullbanner")){
			// url is empty until instanceView runs, so taps on an empty dialog are ignored.
			if(!url.equals("")){
				MobclickAgent.onEvent(mContext, "click_full_exit_dialog_imageAd");
				// Look for a store app that handles market links and open the URL with it
				Intent intent = new Intent(Intent.ACTION_VIEW, 
                        Uri.parse("market://search?q=dummy"));
                PackageManager pacman = mContext.getPackageManager();
                List<ResolveInfo> activities = pacman.queryIntentActivities(intent, 0);

                ComponentName component = null;

                // The first market handler whose package name contains "android" is used to open
                // the real URL.
                for (ResolveInfo info : activities){
                    ActivityInfo activity = info.activityInfo;
                    String packageName = activity.applicationInfo.packageName;
                    if( packageName.contains("android") )
                    {
                        component = new ComponentName( packageName, activity.name);
                        break;
                    }
                }

                if(component != null)
                {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setComponent(component);
                    intent.setData( Uri.parse(url) );
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mContext.startActivity(intent);
                }
                else
                {
                    // With no matching handler, the URL goes to whatever app the system resolves
                    // for ACTION_VIEW.
                    Uri uri = Uri.parse(url);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);

                }	
				}
		}
		
	}

	
}
