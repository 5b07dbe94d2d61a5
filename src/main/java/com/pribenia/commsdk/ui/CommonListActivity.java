package com.pribenia.commsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pribenia.commsdk.model.ApplicationMsg;
import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.DownloadService;
import com.pribenia.commsdk.service.WallpaperItemAdapter;
import com.pribenia.commsdk.util.Const;
import com.pribenia.commsdk.util.MResource;
import com.pribenia.commsdk.util.ManagetUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommonListActivity extends Activity implements AdapterView.OnItemClickListener{
	
	private ListView wallpaperlistview;
	private ApplicationMsg pushMessage ;
	private WallpaperItemAdapter wallpaperItemAdapter;
	private List<PushModel> wallpaperModelList;
	/**
	 * Row index of the last tap. netutralListener reads it when its button is pressed, not when
	 * the dialog is built.
	 */
	private int position;
	private CommonPre preference;
	private Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before content is added, which is why this comes
		// before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN,    
		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		super.onCreate(savedInstanceState);
		// The layout is looked up by name at runtime through MResource instead of through a
		// generated R field.
		setContentView(MResource.getIdByName(this,"layout","market_activity"));
		preference = CommonPre.getInstance(this);
		MobclickAgent.updateOnlineConfig(this);
		initView();
		instanceData();
	}
	
	private void initView() {
		wallpaperlistview = (ListView) findViewById(MResource.getIdByName(this,"id","wallpaperlistview")); 
		wallpaperlistview.setOnItemClickListener(this);
	}
	
	
	/**
	 * 将List数据装配到界面上
	 */
	private void instanceData() {
		// Any exception, for example a missing push message, is logged and stops the method, so
		// instanceView is not reached.
		try {
			pushMessage = new ApplicationMsg();
			wallpaperModelList = new ArrayList<PushModel>();
			pushMessage = preference.getPushMessage();
			List<PushModel> defaultList = pushMessage.getWallpaperModelList();
			List<String> InstalledList = preference.getInstalledList();
			for (int i = 0; i < defaultList.size(); i++) {
				if (!InstalledList.contains(defaultList.get(i).getWallpaperPackageName())) {
					wallpaperModelList.add(defaultList.get(i));
				}	
			}
			
			if(wallpaperModelList == null||wallpaperModelList.size() == 0){
				// finish() does not stop this method, so instanceView still runs and attaches an
				// adapter to the empty list.
				finish();
			}else{
				wallpaperModelList = sort(wallpaperModelList);
			}
			instanceView();
		} catch (Exception e) {
			Log.e("error :", "get list error. ");
		}
		
	}
	
	/**
	 * 把List里上推荐的PushModel放在在前面,用于显示到前面。
	 * @param arr
	 * @return
	 */
	public List<PushModel> sort(List<PushModel> arr){  
        // Bubble-style passes that swap each top item with the item before it, so top items move
        // forward. Example: [A, B, T] becomes [A, T, B] after pass 0 and [T, A, B] after pass 1.
        // The list is changed in place and the same object is returned.
        for(int i=0;i<arr.size()-1;i++){  
            for(int j=1;j<arr.size()-i;j++){  
                if(arr.get(j).isTop()) {  
					PushModel temp;  
                    temp=arr.get(j-1);  
                    arr.set(j-1, arr.get(j));  
                    arr.set(j, temp);  
                }  
            }  
        }  
        return arr;  
    }  
	
	/**
	 * 实例化Adapter，并启动下载服务。
	 */
	private void instanceView() {
	
		wallpaperItemAdapter = new WallpaperItemAdapter(this, wallpaperModelList,wallpaperlistview);
		wallpaperlistview.setAdapter(wallpaperItemAdapter);
		Intent intent= new Intent(this, DownloadService.class);
		this.startService(intent);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ManagetUtil.SDExist()) {
			Toast.makeText(this,getResources().getString(MResource.getIdByName(this,"string","wallpaperMarket_sdNoExsist")), 1500).show();
		} else {
			this.position = position;
			// The model is read from the adapter, so it matches the row the adapter shows.
			PushModel wallpaperModel = (PushModel) parent.getItemAtPosition(position);
		
			if (wallpaperModel != null) {
				downloadAPK(wallpaperModel);
			}
		}
	}
	
	private void downloadAPK(final PushModel wallpaperModel) {
		try {
			// When the package com.android.vending is present, a market details link is opened and
			// no APK download happens.
			if(checkAPP("com.android.vending")){
				DownloadService.downGooglePlayFile(this,"market://details?id="+wallpaperModel.getWallpaperPackageName());
			}else {
				// A server download needs three things: Const.isDownOnServer set by
				// CommonSDK.initConst, a non-empty download URL, and no download already in
				// DownloadService.download. If any is missing, the tap does nothing.
				if(Const.isDownOnServer){
					if (!TextUtils.isEmpty(wallpaperModel.getWallpaperServerDownloadURL())) {
						if (DownloadService.download.size() == 0) {
							// If DOWNLOAD_PATH already holds "<package>.apk", a three-button
							// dialog offers cancel, download again, or install.
							if (ManagetUtil.findFiles(Const.DOWNLOAD_PATH, wallpaperModel.getWallpaperPackageName()+".apk")) {
								dialog = ManagetUtil.createNormalDialog(this,"",
										"The application has been downloaded!", "Cancle",new cancelListener(),
										"Download it again!",new netutralListener(wallpaperModel),
										"Install", new  android.content.DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												ManagetUtil.installedAPK(CommonListActivity.this,wallpaperModel.getWallpaperPackageName()+".apk");
											}
										});		
										dialog.show();
							} else {
									DownloadService.downNewFile(position, wallpaperModel);
							}
						} 
					}
				}
			}
		} catch (Exception e) {
			Toast.makeText(this,"Download fails, please check back later!", 1500).show();
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true when the package manager knows the name. The GET_UNINSTALLED_PACKAGES flag also
	 * matches packages that were removed but kept their data. Returns false for null or empty
	 * input.
	 */
	public boolean checkAPP(String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	class cancelListener implements DialogInterface.OnClickListener {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
	
	class netutralListener implements DialogInterface.OnClickListener {
		PushModel pushModel;
		
		public netutralListener(PushModel pushModel) {
			this.pushModel = pushModel;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Uses the outer position as it stands at click time, together with the model captured
			// when the dialog was built.
			DownloadService.downNewFile(position, pushModel);
		}
	}
	
	
	private void refreshListView() {
		// Removes the row at the last tapped index. position must still be valid for the current
		// list.
		wallpaperModelList.remove(position);
		wallpaperItemAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 统计时用
	 */
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	/**
	 *统计时用
	 */
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		pushMessage = null;
		wallpaperModelList = null;
		wallpaperItemAdapter = null;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
