/*
 * Exit dialog that shows the icon of one promoted app entry, chosen from the push model list
 * stored in CommonPre. initData splits that list through getNormalList into top entries, entries
 * with a banner picture, and the remaining normal entries. It also range-checks the saved cursors
 * for the normal and banner lists. instanceView asks getPushModel for slot 5, which prefers the
 * fifth top entry and otherwise takes the next normal entry; it then loads the icon, keeps the
 * download URL and saves both cursors. onClick routes yes and no to the listener, more to the list
 * activity, and getit or banner taps to the URL.
 */
package com.pribenia.commsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.AsyncImageLoader;
import com.pribenia.commsdk.util.MResource;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommonFullExtDialogBanner extends Dialog implements View.OnClickListener {

		private FullScreenExitOnClickListen fullScreenExitOnClickListen;
		Bitmap image;
		String url;
		/**
		 * Six slots, of which only slot 5 is filled and read.
		 */
		private PushModel[] pushModel = new PushModel[6];
		public List<PushModel> pushModelList;
		public int listPosition = 0;
		public int listPosition2 = 0;
		Context mContext;
		ImageView imageView;
		private CommonPre ruiyouPre;
		
		
		public interface FullScreenExitOnClickListen{
			public void exit();
			public void exitFull();
			public void dismissFull();
		}
		
		public CommonFullExtDialogBanner(Context context, View ad) {
			super(context, R.style.dialog_splash);
			mContext = context;
			setContentView(R.layout.common_full_exit_dialog);
			Button yesButton = (Button)findViewById(R.id.yes);
			Button noButton = (Button)findViewById(R.id.no);
			Button moreButton = (Button)findViewById(R.id.more);
			imageView = (ImageView)findViewById(R.id.img);
			MobclickAgent.onEvent(mContext, "show_full_exit_dialog");
			View fullbanner = findViewById(R.id.fullbanner);
			yesButton.setOnClickListener(this);
			noButton.setOnClickListener(this);
			moreButton.setOnClickListener(this); 
			fullbanner.setOnClickListener(this);
			
			initData();
			if(pushModelList.size()>0){
				instanceView();
			}
		}

		/**
		 * The three lists are created empty first, then replaced by getNormalList when the stored
		 * list has entries.
		 */
		private void initData() {

			ruiyouPre = CommonPre.getInstance(mContext);
			pushModelList = new ArrayList<PushModel>();
			normalList = new ArrayList<PushModel>();
			bannerList = new ArrayList<PushModel>();
			pushModelList = ruiyouPre.getPushModelList();
			if(pushModelList!= null&&pushModelList.size()>0){
				normalList = getNormalList(pushModelList);
				listPosition = ruiyouPre.getExitFullPosition();
				if(listPosition > normalList.size()-1){
					listPosition = 0;
				}
				listPosition2 = ruiyouPre.getBannerPosition();
				// The banner cursor is only range-checked, not advanced, before it is saved again.
				if(listPosition2 > bannerList.size()-1){
					listPosition2 = 0;
				}
			}

		}
		/**
		 * All three lists are rebuilt by getNormalList; TopList is assigned only there, so
		 * getPushModel relies on initData having found entries.
		 */
		private List<PushModel> TopList;
		private List<PushModel> bannerList;
		private List<PushModel> normalList;
		/**
		 * Example: entries A (top), B (banner picture) and C give TopList [A], bannerList [B] and
		 * a returned list [B, C]. An entry can be both top and banner.
		 */
		private List<PushModel> getNormalList(List<PushModel> resultList)
		{
			ArrayList< PushModel> normalList = new ArrayList< PushModel>();
			normalList.addAll(resultList);
			TopList = new ArrayList< PushModel>();
			bannerList = new ArrayList<PushModel>();
			for (int i = 0; i < normalList.size(); i++) {
				if(normalList.get(i).isTop()){
					TopList.add(normalList.get(i));
				}
				if(!TextUtils.isEmpty(normalList.get(i).getWallpaperBannerPic())){
					bannerList.add(normalList.get(i));
				}
			}
			normalList.removeAll(TopList);
			return normalList;
		}
		/**
		 * TopList.size() > position-1 means at least position top entries exist. For position 5, a
		 * sixth top entry is not needed, and the fifth is returned without moving listPosition.
		 * Otherwise the normal cursor is read and wraps to 0.
		 */
		private PushModel getPushModel(int position) {
			PushModel needModel = new PushModel();
			if(TopList.size()>position-1){
				needModel = TopList.get(position-1);
			}else{
			if (normalList != null && listPosition < normalList.size()) {
				needModel = normalList.get(listPosition);
			}
			listPosition++;
			if(listPosition > normalList.size()-1){
				listPosition = 0;
			}
			}
			return needModel;
		}

		private void instanceView() {

			pushModel[5] = getPushModel(5);
			
			 if(pushModel[5]!=null){
				 url = pushModel[5].getWallpaperDownloadURL();
				 // The icon URL, not the banner picture, is what gets shown.
				 setImg(imageView,pushModel[5].getWallpaperIconURL());
			 }

			ruiyouPre.saveExitFullPosition(listPosition);
			ruiyouPre.saveBannerPosition(listPosition2);
		}

		 

		private void setImg(final View view,String url) {
			if (!TextUtils.isEmpty(url)) {
				
				AsyncImageLoader async = AsyncImageLoader
						.getImgInstance(mContext);
				Drawable cacheImage = async.loadDrawable(url,
						new AsyncImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								if (imageDrawable != null) {
									view.setBackground(imageDrawable);
								}
							}
						});
				if (cacheImage != null) {
					view.setBackgroundDrawable(cacheImage);
				}
				
			}
		}

		public void setFullScreenExitOnClickListen(FullScreenExitOnClickListen fullScreenExitOnClickListen){
			this.fullScreenExitOnClickListen = fullScreenExitOnClickListen;
		}
		
		/**
		 * Only recycles image when set; dismissal happens in onClick.
		 */
		public void closeDialog(){
			if(image!=null){
				image.recycle();
			}
		}
		 @Override
		    public void onBackPressed() {
			 closeDialog();
		 }
		@Override
		public void onClick(View v) {
			if(v.getId()==MResource
					.getIdByName(mContext, "id", "yes")){
				if(fullScreenExitOnClickListen!=null){
					closeDialog();
					fullScreenExitOnClickListen.exitFull();
				this.dismiss();
				}
			}else if(v.getId()==MResource
					.getIdByName(mContext, "id", "more")){
				Intent intent = new Intent(mContext,CommonListActivity.class);
				mContext.startActivity(intent);
				this.dismiss();
			}else if(v.getId()==MResource.getIdByName(mContext, "id", "no")){
				closeDialog();
				if(fullScreenExitOnClickListen!=null){
					fullScreenExitOnClickListen.dismissFull();
				}
				this.dismiss();
			}else if(v.getId()==MResource
					.getIdByName(mContext, "id", "getit")
					||v.getId()==MResource.getIdByName(mContext, "id", "fullbanner")){
				// url is null until instanceView runs, so taps on an empty dialog do nothing.
				if(!TextUtils.isEmpty(url)){
				Intent intent = new Intent();   
				intent.setData(Uri.parse(url));  
				intent.setAction(Intent.ACTION_VIEW);
				mContext.startActivity(intent);
				}
			}
			
		}
		
}
