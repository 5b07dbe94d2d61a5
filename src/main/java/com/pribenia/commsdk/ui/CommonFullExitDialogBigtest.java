/*
 * Shows an exit dialog whose picture is a full-screen image, read from a local file, for a
 * promoted app that is not yet installed. initData starts the SDK, filters the stored full-screen
 * list against the installed packages and range-checks the saved cursor. instanceView then takes
 * the entry at that cursor through getBigImage, sets the picture and download URL and saves the
 * advanced cursor. onClick is an else-if chain that routes yes and no to the listener, opens the
 * list activity for more, and opens the URL for getit or the banner.
 */
package com.pribenia.commsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.AsyncImageLoader;
import com.pribenia.commsdk.service.ToolUtils;
import com.pribenia.commsdk.util.BitmapUtil;
import com.pribenia.commsdk.util.MResource;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class CommonFullExitDialogBigtest extends Dialog implements View.OnClickListener {

		private FullScreenExitOnClickListen fullScreenExitOnClickListen;
		String url;
		public List<PushModel> pushModelList;
		public int listPosition = 0;
		public int listPosition2 = 0;
		Context mContext;
		ImageView imageView;
		private CommonPre ruiyouPre;
		private PushModel pm;
		/**
		 * Recycled by closeDialog when set.
		 */
		Bitmap image;
		
		public  interface FullScreenExitOnClickListen{
			public void exit();
			public void exitFull();
			public void dismissFull();
		}
		
		public CommonFullExitDialogBigtest(Context context, View ad) {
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
		 * pm is assigned before any file check, so instanceView can read its URL even when null
		 * comes back. The cursor wraps: with 3 entries, position 2 moves to 0.
		 */
		private Bitmap getBigImage(){
			Bitmap bm = null;
			if (pushModelList.size() == 0) {
				return null;
			}
			pm = pushModelList.get(listPosition);
			  if (listPosition < pushModelList.size() - 1) { 
		            listPosition++; 
		          } else { 
		            listPosition = 0; 
		          } 

		          String imagePath = pm.getWallpaperFullScreenShowPic();
					String[] urls = imagePath.split("/");
					// Only the last path segment names the local file, so a picture path
					// "a/b/pic.jpg" is looked up as pic.jpg under ToolUtils.getFilePath.
					String fileName = urls[urls.length - 1];
					File file = new File(ToolUtils.getFilePath(mContext)+fileName);
					if(file.exists()){
						try {
							// A missing file, a null decode or FileNotFoundException all make this
							// return null, leaving the picture unset.
							bm = BitmapUtil.getBitmapByPath(file.getAbsolutePath(), 480, 800);
							if (bm != null) {
								return bm;
							}
				        } catch (FileNotFoundException e) {
				            e.printStackTrace();
				            return null;
				        }
					}
					return null;
			
		}
		
		private void initData() {

			ruiyouPre = CommonPre.getInstance(mContext);
			pushModelList = new ArrayList<PushModel>();
			// The SDK is started before the lists are read from CommonPre.
			CommonSDK.getRuiyouSDK(mContext).onStart();
			initPushList();
			listPosition = ruiyouPre.getExitFullPosition();
			// A saved cursor past the end of the filtered list restarts at 0.
			if(listPosition > pushModelList.size()-1){
				listPosition = 0;
			}
	
		}

		/**
		 * Keeps only entries whose package name is absent from the installed list. For example,
		 * with entries for packages p and q and p installed, only q remains.
		 */
		private void initPushList() {

			List<PushModel> list = ruiyouPre.getPushMessage().getPushModelFullScreenShowPicList();
			List<String> installedList = ruiyouPre.getInstalledList();
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					// installedList is dereferenced for every entry, so CommonPre must return a
					// list, not null, whenever there are entries.
					if(!installedList.contains(list.get(i).getWallpaperPackageName())){
						pushModelList.add(list.get(i));
					}
				}
			}

		}

		private void instanceView() {

			Bitmap bigImage = getBigImage();
			url = pm.getWallpaperDownloadURL();
			Log.v("", "GamePicUrl1:"+bigImage);
			if (bigImage != null) {
				imageView.setBackground(new BitmapDrawable(bigImage));
			}
			

			// Saving the advanced cursor makes the next dialog show the next uninstalled entry.
			ruiyouPre.saveExitFullPosition(listPosition);

		}

		 

		/**
		 * Shows a cached drawable at once, or shows nothing until the loader's callback supplies
		 * one; an empty url changes nothing.
		 */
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
		 * Only frees the bitmap; dismissing is left to the caller.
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
				// An empty or null url makes banner and getit taps do nothing.
				if(!TextUtils.isEmpty(url)){
				Intent intent = new Intent();   
				intent.setData(Uri.parse(url));  
				intent.setAction(Intent.ACTION_VIEW);
				mContext.startActivity(intent);
				}
			}
			
		}
		
}
