/*
 * A full-screen interstitial dialog that keeps only the stored push entries with a non-empty
 * apk-name field. It shows one of them in rotation and dismisses itself after 5 seconds. The
 * constructor fills the lists through initData. instanceView then takes the next entry through
 * getPushModel and loads its image through setImg, rotating it by -90 degrees when bRotate is set.
 * The chosen entry's download URL is kept in url; tapping the image opens it in a market-handling
 * app whose package name contains "android", or with a plain view intent when none is found. The
 * advanced rotation index and the banner index, read and saved unchanged, are written back to
 * CommonPre.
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
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.AsyncImageLoader;
import com.pribenia.commsdk.util.MResource;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏插屏
 */
public class CommonFullChaDialog extends Dialog implements View.OnClickListener {
    String url = "";
    ImageView fullimg;
    Context mContext;
    private CommonPre ruiyouPre;
    /**
     * Six slots, of which only index 5 is used, by instanceView.
     */
    private PushModel[] pushModel = new PushModel[6];


    public List<PushModel> pushModelList;

    /***
     * 液晶屏素材
     * **/
    public int listPosition = 0;
    /**
     * Banner index, read in initData and saved back unchanged in instanceView.
     */
    public int listPosition2 = 0;

    private boolean isAdClick = false;

    /**
     * Host callback. Of its three methods, only dismissFull is called here, when the close button
     * is tapped.
     */
    private FullScreenExitOnClickListen fullScreenExitOnClickListen;

    /**
     * Entries with a non-empty apk name, indexed by listPosition. setImg receives that apk name as
     * the image address.
     */
    private List<PushModel> normalList;
    boolean bRotate;//true:图片反转90度；false:不转

    public interface FullScreenExitOnClickListen {
        void exit();

        void exitFull();

        void dismissFull();
    }

    public CommonFullChaDialog(Context context, View view, boolean bImgRotate) {
        super(context,R.style.dialog_splash);
        mContext = context;
        bRotate = bImgRotate;
        setContentView(R.layout.common_splash_banner);
        ImageView closeView = (ImageView)findViewById(R.id.close);
        fullimg =(ImageView) findViewById(R.id.fullimg);
        // An analytics event is logged each time the dialog is built.
        MobclickAgent.onEvent(mContext, "show_full_start_dialog");
        closeView.setOnClickListener(this);
        fullimg.setOnClickListener(this);
        initData();
        // With stored entries but none that have an apk name, normalList stays empty and
        // getPushModel returns a blank PushModel.
        if (pushModelList.size() > 0) {
            instanceView();
        }
        //Handler延迟5秒关闭
        new Handler().postDelayed(new Runnable(){

            @Override
            public void run() {
                dismiss();
            }
        }, 5000);

    }

    /***
     * 液晶全屏素材
     ***/
    private void initData() {
        ruiyouPre = CommonPre.getInstance(mContext);
        pushModelList = new ArrayList<PushModel>();
        normalList = new ArrayList<>();
        // The new ArrayList above is replaced by the stored list. normalList is filled as a side
        // effect of getNormalList, and the copy it returns is ignored.
        pushModelList = ruiyouPre.getPushModelList();
        if (pushModelList != null && pushModelList.size() > 0) {
            getNormalList(pushModelList);
            listPosition = ruiyouPre.getExitFullPosition();
            if (listPosition > normalList.size() - 1) {
                listPosition = 0;
            }
            listPosition2 = ruiyouPre.getBannerPosition();
        }
    }

    /**
     * Iterates over a copy and appends to the normalList field. Because the field is not cleared
     * first, calling this twice would add entries twice.
     */
    private List<PushModel> getNormalList(List<PushModel> list) {
        List<PushModel> copyList = new ArrayList<>();
        copyList.addAll(list);
        for (int i = 0; i < copyList.size(); i++) {
            if (!TextUtils.isEmpty(copyList.get(i).getWallpaperApkName())) {
                normalList.add(copyList.get(i));
            }
        }
        return copyList;
    }

    /**
     * Returns the entry at listPosition and advances the index with wraparound. When the index is
     * outside the list, it returns a new empty PushModel, never null.
     */
    private PushModel getPushModel(int position) {
        PushModel pushModel = new PushModel();
        if (normalList != null && listPosition < normalList.size()) {
            pushModel = normalList.get(listPosition);
        }
        listPosition++;
        // With an empty normalList, size-1 is -1, so the index always resets to 0. For example, 0
        // becomes 1, which is greater than -1, so it becomes 0.
        if (listPosition > normalList.size() - 1) {
            listPosition = 0;
        }
        return pushModel;
    }

    /***
     * 液晶全屏素材处理
     * **/
    private void instanceView() {
        pushModel[5] = getPushModel(5);
        // getPushModel never returns null, so this branch always runs.
        if (pushModel[5] != null) {
            url = pushModel[5].getWallpaperDownloadURL();
            setImg(fullimg, pushModel[5].getWallpaperApkName());
        }
        // Saving the advanced index makes the next dialog show the next entry.
        ruiyouPre.saveExitFullPosition(listPosition);
        ruiyouPre.saveBannerPosition(listPosition2);

    }


    /***
     * 液晶屏设置下载图片
     ***/
    private void setImg(final View imageView, String imageName) {
        // One Matrix is shared by the immediate path and the callback path.
        Matrix matrix = new Matrix();
        if (!TextUtils.isEmpty(imageName)) {
            Drawable drawable = AsyncImageLoader.getImgInstance(mContext).loadDrawable(imageName, new AsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                    if (bRotate) {
                        //图片需要反向旋转时
                        Bitmap bitmap = drawableToBitmap(imageDrawable);
                        // The -90 degree rotation is applied by createBitmap with filtering. The
                        // new bitmap takes the rotated bounds, so a 400x800 image becomes 800x400.
                        matrix.setRotate(-90, bitmap.getWidth(), bitmap.getHeight());
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                bitmap.getHeight(), matrix, true);
                        if (imageDrawable != null) {
                            imageView.setBackground(new BitmapDrawable(bitmap));
                        }
                    } else {
                        //图片正常显示时
                        if (imageDrawable != null) {
                            imageView.setBackgroundDrawable(imageDrawable);
                        }
                    }

                }
            });
            if (drawable != null) {
                if (bRotate) {
                    //图片需要反向旋转时
                    Bitmap bitmap = drawableToBitmap(drawable);
                    matrix.setRotate(-90, bitmap.getWidth(), bitmap.getHeight());
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                    imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                } else {
                    //图片正常显示时
                    imageView.setBackgroundDrawable(drawable);
                }
            } else {
                imageView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "loading"));
            }
        }
    }

    /**
     * The cast requires a BitmapDrawable; any other Drawable type throws ClassCastException.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    public void setFullScreenExitOnClickListen(FullScreenExitOnClickListen l) {
        fullScreenExitOnClickListen = l;
    }

    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onBackPressed() {
        closeDialog();
    }

    @Override
    public void onClick(View view) {
        // The ids are resolved by name at runtime and compared with the tapped view's id.
        if (view.getId() == MResource.getIdByName(mContext, "id", "close")) {
            MobclickAgent.onEvent(mContext, "click_full_start_button_close");
            closeDialog();
            if (fullScreenExitOnClickListen != null)
                fullScreenExitOnClickListen.dismissFull();
            dismiss();
        }
        if (view.getId() == MResource.getIdByName(mContext, "id", "fullimg")) {
            MobclickAgent.onEvent(mContext, "click_full_start_fullimgAd");
            isAdClick = true;
            // When url is empty, the tap only logs the analytics event.
            if (!url.equals("")) {
                // This intent is used only to list the installed activities that handle market
                // links.
                Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=dummy"));
                final PackageManager pm = mContext.getPackageManager();

                final List<ResolveInfo> list = pm.queryIntentActivities(market, 0);
                ComponentName androidComponentName = null;
                for (ResolveInfo ri : list) {
                    ActivityInfo ai = ri.activityInfo;
                    String packageName = ai.applicationInfo.packageName;
                    // The first handler whose package name contains "android" is targeted
                    // directly, which bypasses the app chooser.
                    if (packageName.contains("android")) {
                        androidComponentName = new ComponentName(ai.applicationInfo.packageName, ai.name);
                        break;
                    }
                }
                if (androidComponentName != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setComponent(androidComponentName);
                    i.setData(Uri.parse(url));
                    // FLAG_ACTIVITY_NEW_TASK is needed when mContext is not an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mContext.startActivity(i);
                } else {
                    final Uri uri = Uri.parse(url);
                    final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(goToMarket);
                }
            }
        }
    }

}
