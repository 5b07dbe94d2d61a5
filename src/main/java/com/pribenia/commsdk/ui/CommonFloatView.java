/*
 * A floating ad view that inflates a layout looked up by name and reads the stored list of push
 * entries and a saved rotation index from CommonPre. When there are entries, it shakes the ad
 * layout sideways and then shows one entry's icon. On API levels above 10 a 3-2-1 countdown on the
 * text view runs between the shake and the icon. Each countdown step is a one-second shrink, and
 * the end listener on that step's scaleY animator starts the next step; the icon and the close
 * handler are set only after the last step. On older levels the icon appears right after the
 * shake, and close hides the layout at once. Each shown entry advances the index with wraparound
 * and saves it, so the next instance of the view shows the following entry.
 */
package com.pribenia.commsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.AsyncImageLoader;
import com.pribenia.commsdk.service.DownloadService;
import com.pribenia.commsdk.util.MResource;
import com.pribenia.commsdk.util.ManagetUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;

public class CommonFloatView extends FrameLayout {

    /**
     * Entries read from CommonPre in initData and indexed by listPosition.
     */
    public List<PushModel> pushModelList;
    /**
     * Index of the next entry to show. It is kept within 0..size-1 by wrapping to 0 and is saved
     * to CommonPre after each display.
     */
    public int listPosition = 0;
    private CommonPre ruiyouPre;
    private RelativeLayout adLayout;
    private LinearLayout closelayout;
    public ImageView image;
    private TextView tv;
    private AnimatorSet set;
    /**
     * scaleAnimator holds the scaleY animator of the current countdown step and is reassigned at
     * every step, so the next listener attaches to the newest one. cloAnimator is the scaleY half
     * of the close shrink, and its end hides the ad layout.
     */
    private ValueAnimator scaleAnimator, cloAnimator;
    /**
     * Display density from ManagetUtil, used to turn the shake offsets into pixels.
     */
    private float density;
    private Context context;

    public CommonFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = ManagetUtil.getDisplayInfo(context);
        // The layout and the child ids are resolved by resource name through MResource at runtime.
        // The layout is inflated without a parent and then added as this FrameLayout's child.
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout",
                "float_view"), null);
        adLayout = (RelativeLayout) v.findViewById(MResource.getIdByName(context, "id", "adlayout"));
        closelayout = (LinearLayout) v.findViewById(MResource.getIdByName(context, "id", "closelayout"));
        image = (ImageView) v.findViewById(MResource.getIdByName(context, "id", "image"));
        tv = (TextView) v.findViewById(MResource.getIdByName(context, "id", "tv"));
        addView(v);

        // initData has to run before the check below because it is what fills pushModelList.
        initData();

        // With no entries the whole view is hidden and no animation starts.
        if (pushModelList != null && pushModelList.size() >= 1) {
            // GINGERBREAD_MR1 is API level 10, so the countdown path runs on API 11 and above.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                //sdk大于10的情况下
                loadFloatAdByAnimation();
            } else {
                loadFloatAd();
            }
        } else {
            this.setVisibility(GONE);
        }
    }

    /**
     * Loads the saved index and the list. A saved index beyond the end is reset to 0, for example
     * 5 with 3 entries, as happens when the stored list has shrunk.
     */
    private void initData() {
        ruiyouPre = CommonPre.getInstance(context);
        listPosition = ruiyouPre.getFloatPosition();
        pushModelList = ruiyouPre.getPushModelList();
        if (listPosition > pushModelList.size() - 1) {
            listPosition = 0;
        }
    }

    /***
     * 漂浮广告sdk不大于10的处理
     */
    private void loadFloatAd() {
        // The shake uses translationX keyframes whose amplitude halves every two swings. With
        // density 2 the layout passes through 80, 0, -80, 0, 40, 0, -40, 0, 20, 0, -20, 0 pixels
        // over 2500 ms.
        final ValueAnimator translateAnimator = ObjectAnimator.ofFloat(adLayout, "translationX",
                density * 40, 0, -density * 40, 0, density * 20, 0, -density * 20, 0, density * 10, 0, -density * 10, 0).setDuration(2500);
        translateAnimator.start();
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This path has no countdown, so the text is hidden and the close area hides the
                // ad layout immediately, without a shrink.
                tv.setVisibility(GONE);
                closelayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adLayout.setVisibility(GONE);
                    }
                });
                // runOnUiThread casts context to Activity, so this view must be created with an
                // Activity context or the cast throws ClassCastException.
                if (pushModelList.size() > 0) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pushModelList != null) {
                                // The index is advanced below once the icon is shown, so the
                                // click keeps the index of the entry on screen.
                                final int shown = listPosition;
                                image.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (pushModelList.get(shown).getWallpaperDownloadURL().toLowerCase().contains("market://")) {
                                            DownloadService.downGooglePlayFile(context, pushModelList.get(shown).getWallpaperDownloadURL());
                                        }
                                    }
                                });
                                Drawable drawable;
                                // If the loader returns a drawable right away it is shown
                                // directly. Otherwise the loading placeholder is shown, and the
                                // callback passed here sets the real image when the loader invokes
                                // it.
                                drawable = AsyncImageLoader.getImgInstance(context).loadDrawable(pushModelList.get(listPosition).getWallpaperIconURL(),
                                        new AsyncImageLoader.ImageCallback() {
                                            @Override
                                            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                                                image.setBackgroundDrawable(imageDrawable);
                                            }
                                        });
                                if (drawable != null) {
                                    image.setBackgroundDrawable(drawable);
                                } else {
                                    image.setBackgroundResource(MResource.getIdByName(context, "drawable", "loading"));
                                }
                                // Advance and wrap. With 3 entries and index 2 the index becomes
                                // 3, which is greater than 2, so it resets to 0. Saving it makes
                                // the next instance start from the following entry.
                                listPosition++;
                                if (listPosition > pushModelList.size() - 1) {
                                    listPosition = 0;
                                }
                                ruiyouPre.saveFloatPositon(listPosition);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /***
     * 漂浮广告sdk大于10的处理
     */
    private void loadFloatAdByAnimation() {
        // Built here but started only when the close area is clicked after the countdown. It
        // shrinks the ad layout to zero on both axes in 1000 ms.
        final AnimatorSet closeAnimator = new AnimatorSet();
        closeAnimator.playTogether(ObjectAnimator.ofFloat(adLayout, "scaleX", 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f).setDuration(1000),
                cloAnimator = ObjectAnimator.ofFloat(adLayout, "scaleY", 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f).setDuration(1000));
        // Same shake as the older path: 12 keyframes over 2500 ms, scaled by density.
        final ValueAnimator translateAnimator = ObjectAnimator.ofFloat(adLayout, "translationX",
                density * 40, 0, -density * 40, 0, density * 20, 0, -density * 20, 0, density * 10, 0, -density * 10, 0).setDuration(2500);
        translateAnimator.start();
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Countdown step "3". The text shrinks from full size to zero in 1000 ms, then
                // step "2" starts, so the countdown adds about 3 seconds after the 2500 ms shake.
                tv.setVisibility(VISIBLE);
                tv.setText("3");
                set = new AnimatorSet();
                set.playTogether(ObjectAnimator.ofFloat(tv, "scaleX", 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f).setDuration(1000),
                        scaleAnimator = ObjectAnimator.ofFloat(tv, "scaleY", 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f).setDuration(1000));
                set.start();
                // The listener goes on the scaleY animator that was just assigned inside
                // playTogether. The scaleX animator runs alongside with the same duration, so its
                // end coincides.
                scaleAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tv.setText("2");
                        // A fresh AnimatorSet is needed for each step because the text must shrink
                        // again from full size while showing the new digit.
                        set = new AnimatorSet();
                        set.playTogether(ObjectAnimator.ofFloat(tv, "scaleX", 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f).setDuration(1000),
                                scaleAnimator = ObjectAnimator.ofFloat(tv, "scaleY", 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f).setDuration(1000));
                        set.start();
                        scaleAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                tv.setText("1");
                                set = new AnimatorSet();
                                set.playTogether(ObjectAnimator.ofFloat(tv, "scaleX", 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f).setDuration(1000),
                                        scaleAnimator = ObjectAnimator.ofFloat(tv, "scaleY", 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f).setDuration(1000));
                                set.start();
                                scaleAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // After "1" has shrunk, the text is hidden and the icon is
                                        // shown, with the same steps as the older path.
                                        tv.setVisibility(GONE);
                                        if (pushModelList.size() > 0) {
                                            ((Activity) context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (pushModelList != null) {
                                                        // The index is captured before listPosition is
                                                        // advanced below, so the click uses the entry that
                                                        // is on screen.
                                                        final int shown = listPosition;
                                                        image.setOnClickListener(new OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {

                                                                if (pushModelList.get(shown).getWallpaperDownloadURL().toLowerCase().contains("market://")) {
                                                                    DownloadService.downGooglePlayFile(context, pushModelList.get(shown).getWallpaperDownloadURL());
                                                                }
                                                            }
                                                        });
                                                        Drawable drawable;
                                                        drawable = AsyncImageLoader.getImgInstance(context).loadDrawable(pushModelList.get(listPosition).getWallpaperIconURL(),
                                                                new AsyncImageLoader.ImageCallback() {
                                                                    @Override
                                                                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                                                                        image.setBackgroundDrawable(imageDrawable);
                                                                    }
                                                                });
                                                        if (drawable != null) {
                                                            image.setBackgroundDrawable(drawable);
                                                        } else {
                                                            image.setBackgroundResource(MResource.getIdByName(context, "drawable", "loading"));
                                                        }
                                                        // Same wraparound as the older path. For example,
                                                        // with 1 entry the index goes from 0 to 1 and is
                                                        // reset to 0, so the same entry is shown each time.
                                                        listPosition++;
                                                        if (listPosition > pushModelList.size() - 1) {
                                                            listPosition = 0;
                                                        }
                                                        ruiyouPre.saveFloatPositon(listPosition);
                                                    }
                                                }
                                            });
                                        }
                                        // The close area gets its listener only here, after the
                                        // countdown, so this class does not react to close clicks
                                        // during the shake or the countdown.
                                        closelayout.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                closeAnimator.start();
                                                // The end of the scaleY half sets the layout to
                                                // GONE, so it stops taking space and touches instead
                                                // of staying laid out at zero scale.
                                                cloAnimator.addListener(new Animator.AnimatorListener() {
                                                    @Override
                                                    public void onAnimationStart(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        adLayout.setVisibility(GONE);
                                                    }

                                                    @Override
                                                    public void onAnimationCancel(Animator animation) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator animation) {

                                                    }
                                                });
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
