/*
 * Builds a full-screen exit popup from the push items kept in CommonPre: five icon slots plus one
 * banner pick, with each tap sent to Google Play, a list activity or a listener. initData loads
 * the items and splits them into top, normal and banner lists. instanceView puts top items first,
 * fills the remaining slots from rotating cursors, and writes both cursors back to CommonPre. The
 * constructor fills once, and showFullExitAd keeps that fill for the first show but refills on
 * each later one.
 */
package com.pribenia.commsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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

public class CommonFullScreenExitDialog2dx extends PopupWindow implements View.OnClickListener {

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
	 * listPosition indexes normalList and listPosition2 indexes bannerList. Each fill saves both
	 * cursors, so the next fill carries on where this one stopped.
	 */
	public int listPosition = 0 , listPosition2 = 0 ;
	/**
	 * Index 2 holds the banner pick, and the other five indexes back the icon views and the click
	 * indexes in onClick. All are null before the first fill.
	 */
	private PushModel[]  pushModel = new PushModel[6] ;
	/** True while the constructor's fill waits for its first show. */
	private boolean fillUnshown ;
	
	
	public CommonFullScreenExitDialog2dx(Context context  , View parent) {
		super(context);

		this.context = context;
		this.parent = parent;
		// The layout and ids are found by name at runtime through MResource.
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
		
		
		
		
		// The lists and cursors must exist before instanceView runs. A non-empty load is drawn
		// immediately, and fillUnshown keeps the first show from advancing past it.
		initData();
		if (pushModelList.size() > 0) {
			instanceView();
			fillUnshown = true ;
		}
		
		
	}
	
	/**
	 * Copies the input, sorts top-flagged items into TopList and items with a banner picture into
	 * bannerList, then removes the top items from the copy. Example: X(top, banner), Y gives
	 * TopList [X], bannerList [X] and normal [Y].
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
		// Slot pos uses TopList index pos-1 if it exists; otherwise it takes normalList at the
		// cursor and wraps the cursor to 0 past the end. Example: no top items, four normal items,
		// cursor 3: slot 1 takes index 3 and the cursor wraps to 0, so slots 2 to 5 take indexes 0
		// to 3.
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
	 * Takes the banner item at the cursor and advances the cursor with wrap. An empty bannerList
	 * yields a new PushModel and leaves the cursor unchanged.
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
	 * Each stored cursor is reset to 0 when it points past its list's last index. For example, a
	 * banner cursor of 2 with two banner items becomes 0.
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
	 * Slot order matters: only getPushModel moves listPosition, so the non-top icon slots read
	 * normal items in sequence, and the banner call in between does not disturb that order. Saving
	 * the cursors afterwards lets the next fill begin with unseen items.
	 */
	private void instanceView() {
		
			pushModel [0] = getPushModel(1) ;
			if (pushModel [0]!= null) {
				setImg(top_l_img, pushModel [0].getWallpaperIconURL()) ;
				top_l_tv.setText(pushModel [0].getWallpaperName()) ;
			}
			
			pushModel [1] = getPushModel(2) ;
			if (pushModel [1]!= null) {
				setImg(top_r_img, pushModel [1].getWallpaperIconURL()) ;
				top_r_tv.setText(pushModel [1].getWallpaperName()) ;
			}
			
			pushModel [2] = getPushModel2() ;
			
			pushModel [3] = getPushModel(3) ;
			if (pushModel [3]!= null) {
				setImg(bottom_l_img, pushModel [3].getWallpaperIconURL()) ;
				bottom_l_tv.setText(pushModel [3].getWallpaperName()) ;
			}
			
			pushModel [4] = getPushModel(4) ;
			if (pushModel [4]!= null) {
				setImg(bottom_m_img, pushModel [4].getWallpaperIconURL()) ;
				bottom_m_tv.setText(pushModel [4].getWallpaperName()) ;
			}
			
			pushModel [5] = getPushModel(5) ;
			if (pushModel [5]!= null) {
				setImg(bottom_r_img, pushModel [5].getWallpaperIconURL()) ;
				bottom_r_tv.setText(pushModel [5].getWallpaperName()) ;
			}
			ruiyouPre.saveExitFullPosition(listPosition);
			ruiyouPre.saveBannerPosition(listPosition2) ;
		}

	/**
	 * An empty URL keeps whatever background is already set. Otherwise a drawable the loader
	 * returns at once is shown directly, or the loading placeholder is shown until the callback
	 * delivers the image.
	 */
	private void setImg(final View targetView , String url){
		if (!TextUtils.isEmpty(url)) {
			Drawable drawable = AsyncImageLoader.getImgInstance(context).loadDrawable(url,new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (imageDrawable != null) {
                        targetView.setBackgroundDrawable(imageDrawable);
                    }
				}
			});
			if (drawable != null) {
                targetView.setBackgroundDrawable(drawable);
            } else{
                targetView.setBackgroundResource(MResource.getIdByName(context, "drawable", "loading"));
            }
		}
	}
	
	private void startGooglePlay(int pos){
        if (pushModel [pos] != null && pushModel [pos].getWallpaperDownloadURL().toLowerCase().contains("market://")) {
            DownloadService.downGooglePlayFile(context, pushModel[pos].getWallpaperDownloadURL());
        }
	}
	
	/**
	 * The banner slot, index 2, has no clickable view. Yes calls exitFull when a listener is set
	 * and dismisses either way. More opens CommonListActivity. Cancel calls dismissFull when
	 * possible, and both more and cancel dismiss.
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
			if (v.getId() == MResource.getIdByName(context, "id", "yes")) {
				if (fullScreenExitOnClickListen!=null) {
					this.fullScreenExitOnClickListen.exitFull();
				}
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
	 * Yes triggers exitFull and cancel triggers dismissFull; exit is not called from this class.
	 */
	public interface FullScreenExitOnClickListen{
		public void  exitFull() ;
		public void exit() ;
		public void dismissFull();
	}
	
	/**
	 * Returns false without changes while showing. Data reloads only when nothing is loaded. The
	 * exit cursor comes back from CommonPre, while the banner cursor keeps its in-memory value. The
	 * first show after construction shows the constructor's fill; later shows fill anew.
	 */
	public boolean showFullExitAd(){
		boolean isShow = false ;
		if (!isShowing()) {
			if (pushModelList == null || pushModelList.size() == 0) {
				initData();
			}
			if (pushModelList != null && pushModelList.size() != 0) {
			}
			// The exit cursor comes back from the CommonPre instance shared through getInstance,
			// clamped to 0 when it points past the normal list.
			listPosition = ruiyouPre.getExitFullPosition() ;
			if(listPosition>normalList.size()-1){
				listPosition = 0 ;
			}
			// The first show after construction skips this refill, because that fill has not been
			// seen yet and its cursors are already saved.
			if (pushModelList.size() > 0 && !fillUnshown) {
				instanceView();
			}
			fillUnshown = false ;
			// Covers the whole display, anchored at 0,0 of the parent's window.
			setHeight(ManagetUtil.getDisplayHeight(context));
			setWidth(ManagetUtil.getDisplayWidth(context));
			showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
			isShow = true ;
		}
		return isShow ;
	}
	

}
