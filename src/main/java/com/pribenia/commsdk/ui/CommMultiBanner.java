/*
 * Builds a banner of four icon images, each showing a randomly drawn stored push entry and opening
 * its download URL on tap. The constructor inflates the layout and sizes it to six banner heights
 * wide. It positions the banner by ad type through setBannerParams and sizes the four icons. It
 * then loads the stored list and fills the icons. Callers place the view returned by getBanner,
 * and getHeight gives the banner height in pixels.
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

import com.pribenia.commsdk.R;
import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.AsyncImageLoader;
import com.pribenia.commsdk.util.MResource;
import com.pribenia.commsdk.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CommMultiBanner {

	private Context mContext;
	private View mMyBanner;
	private int mHeight;
	private CommonPre ruiyouPre;
	public List<PushModel> pushModelList;
	private ImageView[] imageViews = new ImageView[4];
	String url = "";
	private PushModel pushModel[] = new PushModel[6];
	/**
	 * Static, so it holds the ad type of the most recently built banner; setBannerParams reads it,
	 * so it must be set before that call.
	 */
	private static int bannerType = 0;

	public CommMultiBanner(Context context, int adtype) {
		bannerType = adtype;
		mContext = context;
		mMyBanner = LayoutInflater.from(mContext).inflate(
				R.layout.common_multi_banner, null);
		float bannerHeight = context.getResources().getDimension(
				R.dimen.mybanner_height);
		mHeight = (int) (bannerHeight);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				((int) bannerHeight)*6, RelativeLayout.LayoutParams.WRAP_CONTENT);

		setBannerParams(params);

		mMyBanner.setLayoutParams(params);

		imageViews[0] = (ImageView) mMyBanner.findViewById(R.id.image1);
		imageViews[1] = (ImageView) mMyBanner.findViewById(R.id.image2);
		imageViews[2] = (ImageView) mMyBanner.findViewById(R.id.image3);
		imageViews[3] = (ImageView) mMyBanner.findViewById(R.id.image4);

		setIconSize(imageViews[0]);
		setIconSize(imageViews[1]);
		setIconSize(imageViews[2]);
		setIconSize(imageViews[3]);
		
		initData();
		// Icons are filled only when at least one entry is stored.
		if(pushModelList.size() > 0){
			instanceView();
		}
	}

	private void initData() {
		ruiyouPre = CommonPre.getInstance(mContext);
		pushModelList = new ArrayList<PushModel>();
		pushModelList = ruiyouPre.getPushModelList();
		if (pushModelList != null && pushModelList.size() <= 0) {
		}
	}

	private void instanceView() {
		if (pushModelList.size() > 0) {
			// Reorders pushModelList in place before four entries are drawn from it.
			Collections.shuffle(pushModelList);
			// randomTopic always returns exactly 4 entries, one per image view.
			final List<PushModel> list =randomTopic(pushModelList, 4);
			
			for (int i = 0; i < list.size(); i++) {
				final int j = i;
				setImg(imageViews[i], list.get(i).getWallpaperIconURL());
				
				imageViews[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The event is logged with the download URL as its label before the URL is
						// checked.
						MobclickAgent.onEvent(mContext,
								"click_multi_banner",list.get(j).getWallpaperDownloadURL());
						// An empty download URL leaves a tap with only the logged event.
						if (!list.get(j).getWallpaperDownloadURL()
								.equals("")) {
							Util.invokeURL(mContext, list.get(j)
									.getWallpaperDownloadURL());
						}
					}
				});
			}
		}
	}
	
	/**
	 * Draws topicCount indices without replacement. Each pass picks r below the count of untaken
	 * slots, then walks taken, counting only untaken slots until the r-th, which it marks -1. E.g.
	 * with 5 entries, r=2 takes index 2; a next r=2 among slots 0,1,3,4 takes index 3.
	 */
	private List<PushModel> randomTopic(List<PushModel> pushModelList2, int topicCount) {
		int[] index = new int[topicCount];
		int[] taken = new int[pushModelList2.size()];
		int len = pushModelList2.size();

		for (int i = 0; i < topicCount; i++) {
			// r is in [0, len), where len is the number of slots still untaken.
			int r = (int) (Math.random() * len);
			int k = -1;
			// pick the r-th index not yet taken
			for (int j = 0; j < taken.length; j++) {
				if (taken[j] != -1 && ++k == r) {
					taken[j] = -1;
					index[i] = j;
				}
			}

			len--;
		}
		List<PushModel> topicList = new ArrayList<PushModel>();
		// If there are fewer entries than topicCount, the extra passes find no slot, so their
		// index stays 0 and the entry at index 0 is repeated.
		for (int i = 0; i < topicCount; i++) {
			PushModel topic = pushModelList2.get(index[i]);
			topicList.add(topic);
		}
		return topicList;
	}

	/**
	 * Makes the icon 60 dp square with 5 dp margins, converting dp to pixels by screen density;
	 * e.g. a density of 2.0 gives 120 px and 10 px margins.
	 */
	private void setIconSize(ImageView imageView){
		
		int dimens = 60;
		
		final float scale = mContext.getResources().getDisplayMetrics().density;
	    int finalDimension = (int) (dimens * scale);
	    
	    LinearLayout.LayoutParams imgvwDimens = new LinearLayout.LayoutParams(finalDimension, finalDimension);
	    imageView.setLayoutParams(imgvwDimens);
	    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

	    int dimensMargin = 5;

	    final float scale2 = mContext.getResources().getDisplayMetrics().density;
	    int finalDimensionMargin = (int) (dimensMargin * scale2);

	    // This second params object replaces the first, so the size with margins is what stays
	    // applied.
	    LinearLayout.LayoutParams imgvwMargin = new LinearLayout.LayoutParams(finalDimension, finalDimension);
	    imgvwMargin.setMargins(finalDimensionMargin, finalDimensionMargin, finalDimensionMargin, finalDimensionMargin);
	    imageView.setLayoutParams(imgvwMargin);

	}

	/**
	 * If loadDrawable returns a drawable, it is shown at once; otherwise the "loading" drawable is
	 * shown until the callback applies the image.
	 */
	private void setImg(final View view, String downloadImgUrl) {
		if (!TextUtils.isEmpty(downloadImgUrl)) {
			Drawable icon = AsyncImageLoader.getImgInstance(mContext)
					.loadDrawable(downloadImgUrl, new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable icon, String imageUrl) {

							if (icon != null) {
								view.setBackgroundDrawable(icon);
							}
						}
					});

			if (icon != null) {
				view.setBackgroundDrawable(icon);
			} else {
				view.setBackgroundResource(MResource.getIdByName(mContext,
						"drawable", "loading"));
			}
		}
	}

	/**
	 * Rules by type: 1 is left-bottom, 2 left-top, 3 right-bottom, 4 right-top, 5 centred top, and
	 * 6 or any other value is centred bottom.
	 */
	public static void setBannerParams(RelativeLayout.LayoutParams params) {
			
		switch (bannerType) {
		case 1:
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;

		case 2:
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
			
		case 3:
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
			
		case 4:
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
			
		case 5:
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		
		case 6:
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
			
		default:
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		}

	}
	
	/**
	 * Each drawn value is added right away, so the contains check holds on every later pass and
	 * each pass calls random(length). The four values can repeat, and length must be positive
	 * because nextInt throws otherwise.
	 */
	public ArrayList<Integer> get4Random(int length){
	    ArrayList<Integer> list = new ArrayList<Integer>();
	    Integer num = -1;
	    for(int i=0; i<4; i++){
	        if(!list.contains(num) && num!=-1){
	            num = -1;
	        }else{
	            num = random(length);
	        }
	        list.add(num);
	    }
	    return list;
	}

	/**
	 * 随机函数
	 * @return int 0~length-1的整数
	 */
	public static int random(int length){
	    return new Random().nextInt(length);
	}

	/**
	 * @return the banner
	 */
	public View getBanner() {
		return mMyBanner;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return mHeight;
	}
	
	
	
}
