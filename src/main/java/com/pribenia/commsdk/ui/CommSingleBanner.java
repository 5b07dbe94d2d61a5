/*
 * Builds a single banner view that shows one wallpaper entry at a time, rotating through the
 * stored entries from one construction to the next. The constructor inflates the layout and sizes
 * and places it using the static banner type. initData then loads entries from CommonPre and keeps
 * those with a non-empty APK name in normalList. instanceView takes the entry at the saved
 * position, fills the icon, title and description, remembers its download URL and saves the
 * advanced position back to CommonPre, so the next banner shows the following entry. A click logs
 * an analytics event and opens the stored URL when it is not empty.
 */
package com.pribenia.commsdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.AsyncImageLoader;
import com.pribenia.commsdk.util.MResource;
import com.pribenia.commsdk.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告栏
 * 
 */
public class CommSingleBanner implements CommRotateAnimation.InterpolatedTimeListener {
	
	private View mMyBanner;
	private Context mContext;

	private List<PushModel> normalList;
	private CommonPre ruiyouPre;
	public List<PushModel> pushModelList;
	/**
	 * Download URL of the shown entry; while it stays empty, a click only logs the event.
	 */
	String url="";
	private PushModel[] pushModel = new PushModel[6];
	public int listPosition = 0;
	/**
	 * Static, so every instance shares it; the constructor sets it before setBannerParams reads
	 * it, and the most recently constructed banner's type wins.
	 */
	private static int bannerType = 0;
	private int mHeight;
	
	ImageView imgIcon;
	TextView txtTitle;
	TextView txtDec;

	public CommSingleBanner(Context context,int btype) {
		bannerType = btype;
		mContext = context;
		mMyBanner = LayoutInflater.from(mContext).inflate(R.layout.common_single_banner, null);
		mHeight = (int) context.getResources().getDimension(R.dimen.mybanner_height);
		// Width is six times the banner height, e.g. a 50px height gives a 300px wide banner,
		// while the height wraps the content.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mHeight*6, RelativeLayout.LayoutParams.WRAP_CONTENT);
		setBannerParams(lp);
		
	
		mMyBanner.setLayoutParams(lp);
		
		imgIcon = (ImageView) mMyBanner.findViewById(R.id.icon);
		setIconSize(imgIcon);
		txtTitle = (TextView) mMyBanner.findViewById(R.id.title);
		txtDec = (TextView) mMyBanner.findViewById(R.id.desc);
		
		initData();
		// The view is filled only when stored entries exist; otherwise the icon, title and
		// description keep the layout's content.
		if (pushModelList.size() > 0) {
			instanceView(); 
		}
		
		mMyBanner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "click_single_banner", url);
				if(!url.equals(""))
				    Util.invokeURL(mContext, url);
			}
		});
	}

	/**
	 * 设置 Banner Icon 的大小 单位DP
	 */
	private void setIconSize(ImageView imageView ){
		//设置icon大小 单位dp
		int dimens=50;
		float scale = mContext.getResources().getDisplayMetrics().density;
		// Converts dp to px, e.g. 50dp at density 2.0 gives 100px.
		int dimensPx = (int)(dimens*scale);
		@SuppressWarnings("deprecation")
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimensPx, dimensPx);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);		
		
		//设置icon的边距 单位dp
		int dimensMargin=5;
		float scaleMargin = mContext.getResources().getDisplayMetrics().density;
		int  dimensMarginPx = (int)(dimensMargin * scaleMargin);
		@SuppressWarnings("deprecation")
		LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(dimensPx, dimensPx);
		marginParams.setMargins(dimensMarginPx, dimensMarginPx, dimensMarginPx, dimensMarginPx);
		imageView.setLayoutParams(marginParams);
	}	
	
	
	/**
	 * 初始化  取壁纸列表
	 */
	private void initData() {
		ruiyouPre = CommonPre.getInstance(mContext);
		pushModelList = new ArrayList<PushModel>();
		normalList = new ArrayList<PushModel>();
		
		pushModelList = ruiyouPre.getPushModelList();
		if (pushModelList != null && pushModelList.size() > 0) {
			getNormalList(pushModelList);
			listPosition = ruiyouPre.getBannerPosition();
			// A saved position past the end of the filtered list restarts at 0, e.g. a saved 7
			// with three entries becomes 0.
			if (listPosition > normalList.size() - 1) {
				listPosition = 0;
			}
		}
	}
   
	/**
	 * 取当前位置的壁纸，并将位置后移（到末尾时回到 0）
	 */
	private PushModel getPushModel(int i) {
		PushModel model = new PushModel();
		// With an empty normalList, the freshly created empty PushModel is returned.
		if (normalList != null && listPosition < normalList.size()) {
			model = normalList.get(listPosition);
		}
		listPosition++;
		// Advances and wraps: position 2 of three entries returns entry 2 and leaves 0 for the
		// next call.
		if (listPosition > normalList.size() - 1) {
			listPosition = 0;
		}
		return model;
	}

	/**
	 * 将 ApkName 不为空的壁纸加入 normalList，返回整个列表的副本
	 */
	private List<PushModel> getNormalList(List<PushModel> pushModelList) {
		List<PushModel> tempList = new ArrayList<PushModel>();
		tempList.addAll(pushModelList);
		for (int i = 0; i < tempList.size(); i++) {
			// Only entries with a non-empty APK name are appended to normalList; the method also
			// returns a copy of the full input.
			if (!TextUtils.isEmpty(tempList.get(i).getWallpaperApkName())) {
				normalList.add(tempList.get(i));
			}
		}
		return tempList;
	}

	private void instanceView() {
		pushModel[5] = getPushModel(5);
		if (pushModel[5] != null) {
			url = pushModel[5].getWallpaperDownloadURL();
			setImg(imgIcon, pushModel[5].getWallpaperIconURL());
			txtTitle.setText(pushModel[5].getWallpaperName());
			txtDec.setText(pushModel[5].getWallpaperDesc());
		}
		// Persists the already advanced position so the next construction shows the following
		// entry.
		ruiyouPre.saveBannerPosition(listPosition);
	}
	
	
	private void setImg(final View view, String Img) {
		if (!TextUtils.isEmpty(Img)) {
			// loadDrawable returns a cached drawable right away, or null, in which case the
			// callback sets the image once it arrives; nothing happens for an empty or null URL.
			Drawable cachedImage = AsyncImageLoader.getImgInstance(mContext).loadDrawable(Img,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null) {
								view.setBackgroundDrawable(imageDrawable);
							}
						}
					});

			if (cachedImage != null) {
				view.setBackgroundDrawable(cachedImage);
			} else {
				// Placeholder drawable, looked up by name, shown while the image loads.
				view.setBackgroundResource(MResource.getIdByName(mContext,
						"drawable", "loading"));
			}
		}
	}

	public static void setBannerParams(RelativeLayout.LayoutParams layoutParams) {
		// Types 1 to 4 pin the banner to a corner (left-bottom, left-top, right-bottom,
		// right-top), 5 centers it at the top, and 6 or any other value centers it at the bottom.
		switch (bannerType) {
		case 1:
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case 2:
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case 3:

			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case 4:

			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case 5:

			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case 6:

			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		default:
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		}
	}

	public View getBanner() {
		return mMyBanner;
	}

	public int getHeight() {
		return mHeight;
	}

	@Override
	public void interpolatedTime(float num) {
	}
}
