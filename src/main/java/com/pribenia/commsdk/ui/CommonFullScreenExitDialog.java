/*
 * Shows a full-screen exit popup with five icon slots and one banner pick, all filled from the
 * push items stored in CommonPre. Taps on the popup go to Google Play, to a list activity or to
 * the listener. initData loads the items and splits them into top, normal and banner lists.
 * instanceView then places top items first, fills the remaining slots from rotating cursors, and
 * saves both cursors back to CommonPre. The constructor does one fill up front; showFullExitAd
 * reuses that fill on the first show and refills on each later show.
 */
package com.pribenia.commsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.AsyncImageLoader;
import com.pribenia.commsdk.service.DownloadService;
import com.pribenia.commsdk.util.MResource;
import com.pribenia.commsdk.util.ManagetUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonFullScreenExitDialog extends PopupWindow implements View.OnClickListener {

	private Context context;
	private View parent;
	private View view;
	private ImageView top_l_img,top_r_img,bottom_l_img,bottom_m_img,bottom_r_img;
	private TextView top_l_tv,top_r_tv,bottom_l_tv,bottom_m_tv,bottom_r_tv;
	
	private CommonPre ruiyouPre ;
	private FullScreenExitOnClickListen fullScreenExitOnClickListen ;
	
	public List<PushModel> pushModelList ; 
	private List<PushModel> normalList , TopList ,bannerList ;
	/**
	 * listPosition is the cursor into normalList and listPosition2 the cursor into bannerList.
	 * Both are saved after each fill, so the next show continues where this one stopped.
	 */
	public int listPosition = 0 , listPosition2 = 0 ;
	/**
	 * Slots 0, 1, 3, 4 and 5 back the five icon views and match the indexes used in onClick, while
	 * slot 2 holds the banner pick; every slot stays null until the first fill.
	 */
	private PushModel[]  pushModel = new PushModel[6] ;
	/** True while the constructor's fill waits for its first show. */
	private boolean fillUnshown ;
	
	
	public CommonFullScreenExitDialog(Context context  , View parent) {
		super(context);

		this.context = context;
		this.parent = parent;
		// The layout and every view id below are resolved by name at runtime through MResource,
		// not through generated resource constants.
		view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "exitdialog"), null);
		view.findViewById(MResource.getIdByName(context, "id", "yes")).setOnClickListener(this);
		view.findViewById(MResource.getIdByName(context, "id", "more")).setOnClickListener(this);
		view.findViewById(MResource.getIdByName(context, "id", "cancel")).setOnClickListener(this);

		top_l_img = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "top_l_img"));
		top_l_img.setOnClickListener(this);
		top_l_tv = (TextView) view.findViewById(MResource.getIdByName(context, "id", "top_l_tv"));
		
		top_r_img = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "top_r_img"));
		top_r_img.setOnClickListener(this);
		top_r_tv = (TextView) view.findViewById(MResource.getIdByName(context, "id", "top_r_tv"));
		
		bottom_l_img = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "bottom_l_img"));
		bottom_l_img.setOnClickListener(this);
		bottom_l_tv = (TextView) view.findViewById(MResource.getIdByName(context, "id", "bottom_l_tv"));
		
		bottom_m_img = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "bottom_m_img"));
		bottom_m_img.setOnClickListener(this);
		bottom_m_tv = (TextView) view.findViewById(MResource.getIdByName(context, "id", "bottom_m_tv"));
		
		bottom_r_img = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "bottom_r_img"));
		bottom_r_img.setOnClickListener(this);
		bottom_r_tv = (TextView) view.findViewById(MResource.getIdByName(context, "id", "bottom_r_tv"));

		setContentView(view);
		
		
		
		
		// initData has to run before any fill, because it builds the lists and cursors that
		// instanceView reads. When items exist they are drawn now, and fillUnshown stops the first
		// show from refilling and skipping past them.
		initData();
		if (pushModelList.size() > 0) {
			instanceView();
			fillUnshown = true ;
		}
		
		
	}
	
	/**
	 * Copies the input, collects items flagged top into TopList and items with a non-empty banner
	 * picture into bannerList, then removes from the copy every item equal to a top item. One item
	 * can be in both TopList and bannerList. Example: A(top), B, C(banner) gives TopList [A],
	 * bannerList [C] and normal [B, C].
	 */
	private List<PushModel> getNormalList(List<PushModel> oList){
		List<PushModel> normalList = new ArrayList<PushModel>() ;
		normalList.addAll(oList) ;
		TopList = new ArrayList<PushModel>() ;
		bannerList = new ArrayList<PushModel>() ;
		for (int i = 0; i < normalList.size(); i++) {
			if (normalList.get(i).isTop()) {
				TopList.add(normalList.get(i)) ;
			}
			if (!TextUtils.isEmpty(normalList.get(i).getWallpaperBannerPic())) {
				bannerList.add(normalList.get(i)) ;
			}
		}
		normalList.removeAll(TopList) ;
		return normalList ;
	}
	
	// Top items fill the slots first; the rest rotate through the normal list.
	private PushModel getPushModel(int pos){
		PushModel pushModel = new PushModel();
		// Slot pos takes TopList index pos-1 when that index exists; otherwise it takes normalList
		// at the cursor and advances the cursor, wrapping to 0 past the end. Example: with two top
		// items, three normal items and cursor 2, slots 1 and 2 are top, slot 3 takes index 2 and
		// wraps the cursor, and slots 4 and 5 take indexes 0 and 1. With an empty normalList a new
		// PushModel is returned and the cursor ends at 0.
		if (TopList.size()>pos-1) {
			pushModel = TopList.get(pos-1) ;
		} else{
			if (normalList!=null&&listPosition<normalList.size()){
				pushModel = normalList.get(listPosition) ;
			}
			listPosition++ ;
			if (listPosition>normalList.size()-1) {
				listPosition = 0 ;
			}
		}
		return pushModel ;
	}

	/**
	 * Returns the banner item at listPosition2 and advances the cursor with the same wrap. With no
	 * banner items it returns a new empty PushModel and leaves the cursor unchanged.
	 */
	private PushModel getPushModel2(){
		PushModel pushModel = new PushModel();
		if (listPosition2<bannerList.size()){
			pushModel = bannerList.get(listPosition2) ;
			listPosition2++ ;
			if (listPosition2>bannerList.size()-1) {
				listPosition2 = 0 ;
			}
		}
		return pushModel ;
	}
	
	/**
	 * A stored cursor past the last index of its list is reset to 0, so a list that shrank starts
	 * over; for example, a saved exit cursor of 7 with four normal items becomes 0.
	 */
	private void initData() {
		ruiyouPre = CommonPre.getInstance(context) ;
		pushModelList = new ArrayList<PushModel>() ;
		normalList = new ArrayList<PushModel>() ;
		bannerList = new ArrayList<PushModel>() ;
		pushModelList = ruiyouPre.getPushModelList() ;
		if (pushModelList != null && pushModelList.size() > 0) {
			
			normalList = getNormalList(pushModelList) ;
			listPosition = ruiyouPre.getExitFullPosition() ;
			if(listPosition>normalList.size()-1){
				listPosition = 0 ;
			}
			
			listPosition2 = ruiyouPre.getBannerPosition() ;
			if(listPosition2>bannerList.size()-1){
				listPosition2 = 0 ;
			}
		}
	}

	/**
	 * Fills in the order slot 1, slot 2, banner, slot 3, slot 4, slot 5. Only the getPushModel
	 * calls move listPosition, so the non-top icon slots show consecutive normal items. Both
	 * cursors are saved last, so the next fill starts after these items.
	 */
	private void instanceView() {
		
			pushModel [0] = getPushModel(1) ;
			if (pushModel [0]!= null) {
                setImg(top_l_img, pushModel[0].getWallpaperIconURL());
				top_l_tv.setText(pushModel [0].getWallpaperName()) ;
			}
			
			pushModel [1] = getPushModel(2) ;
			if (pushModel [1]!= null) {
                setImg(top_r_img, pushModel[1].getWallpaperIconURL());
				top_r_tv.setText(pushModel [1].getWallpaperName()) ;
			}
			
			pushModel [2] = getPushModel2() ;
			
			pushModel [3] = getPushModel(3) ;
			if (pushModel [3]!= null) {
                setImg(bottom_l_img, pushModel[3].getWallpaperIconURL());
				bottom_l_tv.setText(pushModel [3].getWallpaperName()) ;
			}
			
			pushModel [4] = getPushModel(4) ;
			if (pushModel [4]!= null) {
                setImg(bottom_m_img, pushModel[4].getWallpaperIconURL());
				bottom_m_tv.setText(pushModel [4].getWallpaperName()) ;
			}
			
			pushModel [5] = getPushModel(5) ;
			if (pushModel [5]!= null) {
                setImg(bottom_r_img, pushModel[5].getWallpaperIconURL());
				bottom_r_tv.setText(pushModel [5].getWallpaperName()) ;
			}
			ruiyouPre.saveExitFullPosition(listPosition);
			ruiyouPre.saveBannerPosition(listPosition2) ;
		}

	/**
	 * An empty URL leaves the current background in place, which may be an image from an earlier
	 * fill. A drawable the loader returns at once is used directly; otherwise the loading
	 * placeholder shows until the callback sets the image.
	 */
	private void setImg(final View targetView , String url){
		if (!TextUtils.isEmpty(url)){
			Drawable drawable = AsyncImageLoader.getImgInstance(context).loadDrawable(url, new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (imageDrawable != null) {
						targetView.setBackgroundDrawable(imageDrawable);
					}
				}
			});
			if (drawable != null) {
				targetView.setBackgroundDrawable(drawable);
			} else {
				targetView.setBackgroundResource(MResource.getIdByName(context, "drawable", "loading"));
			}}
	}
	
	private void startGooglePlay(int pos){
		try {
            if (pushModel [pos].getWallpaperDownloadURL().toLowerCase().contains("market://")){
                DownloadService.downGooglePlayFile(context, pushModel[pos].getWallpaperDownloadURL());
            }
		} catch (Exception e){
			Log.e("error :","not resource , so get  google play url error. ");
		}
	}
	
	/**
	 * Index 2 is never passed because the banner pick has no clickable view here. With a listener
	 * set, yes calls exitFull and dismisses. More opens CommonListActivity and dismisses. Cancel
	 * notifies any listener and dismisses.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(context, "id", "top_l_img")) {
			startGooglePlay(0) ;
		} else {
			if (v.getId() == MResource.getIdByName(context, "id", "top_r_img")) {
				startGooglePlay(1) ;
			}
			if (v.getId() == MResource.getIdByName(context, "id", "bottom_l_img")) {
				startGooglePlay(3) ;
			}
			if (v.getId() == MResource.getIdByName(context, "id", "bottom_m_img")) {
				startGooglePlay(4) ;
			}
			if (v.getId() == MResource.getIdByName(context, "id", "bottom_r_img")) {
				startGooglePlay(5) ;
			}
			if (v.getId() == MResource.getIdByName(context, "id", "yes") && fullScreenExitOnClickListen!=null) {
				this.fullScreenExitOnClickListen.exitFull();
				dismiss() ;
			}
			
			if (v.getId() == MResource.getIdByName(context, "id", "more")) {
				context.startActivity(new Intent(context, CommonListActivity.class));
				dismiss() ;
			}
			if (v.getId() == MResource.getIdByName(context, "id", "cancel")) {
				if (fullScreenExitOnClickListen!=null) {
					this.fullScreenExitOnClickListen.dismissFull();
				}
				dismiss() ;
			}
		}
		
	}
	
	
	public void setFullScreenExitOnClickListen(FullScreenExitOnClickListen fullScreenExitOnClickListen){
		this.fullScreenExitOnClickListen = fullScreenExitOnClickListen ;
	}
	
	/**
	 * exitFull is called on yes and dismissFull on cancel; exit is not called anywhere in this
	 * class.
	 */
	public interface FullScreenExitOnClickListen{
		public void  exitFull() ;
		public void exit() ;
		public void dismissFull();
	}
	
	/**
	 * Returns false and does nothing while already showing. Data is reloaded only when no items
	 * are loaded. The exit cursor is re-read from CommonPre, while the banner cursor carries on
	 * from memory. The first show after construction shows the constructor's fill; later shows fill
	 * anew.
	 */
	public boolean showFullExitAd(){
		boolean isShow = false ;
		if (!isShowing()) {
			if (pushModelList == null || pushModelList.size() == 0) {
				initData();
			}
			if (pushModelList != null && pushModelList.size() != 0) {
			}
			// CommonPre is shared through getInstance, so the last saved exit cursor is read back
			// here and clamped the same way initData clamps it.
			listPosition = ruiyouPre.getExitFullPosition() ;
			if(listPosition>normalList.size()-1){
				listPosition = 0 ;
			}
			// This step is skipped once after construction. Refilling then would draw the next
			// items, and the constructor's fill, whose cursors are already saved, would never
			// appear.
			if (pushModelList.size() > 0 && !fillUnshown) {
				instanceView();
			}
			fillUnshown = false ;
			// Sizes the popup to the full display and places it at 0,0 over the parent's window.
			setHeight(ManagetUtil.getDisplayHeight(context));
			setWidth(ManagetUtil.getDisplayWidth(context));
			showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
			isShow = true ;
		}
		return isShow ;
	}
	

}
