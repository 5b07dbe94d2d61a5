/*
 * Dialog that lists three wallpaper entries with download buttons, plus yes, more and no buttons,
 * and forwards each click to a CommonEndDialogListener. The list constructor splits the given
 * entries into pinned ones (isTop) and the rest, inflates the layout, wires the six buttons and
 * fills the three slots. That order matters because the later steps look up views in MainLay.
 * Pinned entries take the first slots, and the remaining slots take normal entries in rotation
 * from listPosition. Each filled slot's download button carries its entry as a tag, which onClick
 * hands to onDown.
 */
package com.pribenia.commsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.AsyncImageLoader;
import com.pribenia.commsdk.util.MResource;
import com.pribenia.commsdk.util.ManagetUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonEndDialog extends Dialog implements View.OnClickListener {

	public CommonEndDialogListener listener;
	private Context context;

	public View MainLay;

	private List<PushModel> TopList;
	private List<PushModel> normalList;
	private CommonPre ruiyouPre;

	public int listPosition = 0;
	private int topNum = 0;

	private TextView[] texts;
	private TextView[] escs;
	private ImageView[] icons;

	public CommonEndDialog(Context context, int theme) {
		// The dialog style comes from the EndDialog style resource, looked up by name.
		super(context, MResource.getIdByName(context, "style", "EndDialog"));
	}

	public CommonEndDialog(Context context, List<PushModel> arrList) {
		this(context, 0);
		this.context = context;
		this.TopList = new ArrayList<PushModel>();
		// mySort removes the pinned entries from the caller's list in place and returns that same
		// list.
		normalList = mySort(arrList);
		ruiyouPre = CommonPre.getInstance(context);
		if (listPosition >= normalList.size()) {
			listPosition = 0;
		}
		setDialogView();
		btnInit();
		PushMsgSet();
	}

	public void setOnClickListener(CommonEndDialogListener listener) {
		this.listener = listener;
	}

	private void setDialogView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		MainLay = inflater.inflate(MResource.getIdByName(context, "layout",
				"enddialog"), null);
		setContentView(MainLay);
	}

	private void btnInit() {
		MainLay.findViewById(
				MResource.getIdByName(context, "id", "iv_download0"))
				.setOnClickListener(this);
		MainLay.findViewById(
				MResource.getIdByName(context, "id", "iv_download1"))
				.setOnClickListener(this);
		MainLay.findViewById(
				MResource.getIdByName(context, "id", "iv_download2"))
				.setOnClickListener(this);
		MainLay.findViewById(MResource.getIdByName(context, "id", "yes"))
				.setOnClickListener(this);
		MainLay.findViewById(MResource.getIdByName(context, "id", "more"))
				.setOnClickListener(this);
		MainLay.findViewById(MResource.getIdByName(context, "id", "no"))
				.setOnClickListener(this);
	}

	private void PushMsgSet() {
		texts = new TextView[3];
		escs = new TextView[3];
		icons = new ImageView[3];
		texts[0] = (TextView) MainLay.findViewById(MResource.getIdByName(
				context, "id", "tv_name1"));
		texts[1] = (TextView) MainLay.findViewById(MResource.getIdByName(
				context, "id", "tv_name2"));
		texts[2] = (TextView) MainLay.findViewById(MResource.getIdByName(
				context, "id", "tv_name3"));
		escs[0] = (TextView) MainLay.findViewById(MResource.getIdByName(
				context, "id", "tv_esc1"));
		escs[1] = (TextView) MainLay.findViewById(MResource.getIdByName(
				context, "id", "tv_esc2"));
		escs[2] = (TextView) MainLay.findViewById(MResource.getIdByName(
				context, "id", "tv_esc3"));
		icons[0] = (ImageView) MainLay.findViewById(MResource.getIdByName(
				context, "id", "iv_icon1"));
		icons[1] = (ImageView) MainLay.findViewById(MResource.getIdByName(
				context, "id", "iv_icon2"));
		icons[2] = (ImageView) MainLay.findViewById(MResource.getIdByName(
				context, "id", "iv_icon3"));

		topNum = 0;
		if (TopList.size() != 0) {
			// At most three pinned entries are shown, one per slot, starting at slot 0.
			for (int i = 0; i < TopList.size() && topNum < 3; i++) {
				viewSet(topNum, topNum, TopList);
				topNum++;
			}
		}

		// With no normal entries, the slots after the pinned ones keep their layout content and
		// get no tag.
		if (normalList == null || normalList.size() == 0) {
			return;
		}
		// Fills the remaining slots from listPosition and wraps at the end. One pinned entry and
		// four normal ones give slot 0 the pinned entry and slots 1 and 2 normal entries 0 and 1,
		// leaving listPosition at 2; a single normal entry repeats in both slots.
		for (int i = 0; i < 3 - topNum; i++) {

			viewSet(topNum + i, listPosition, normalList);
			if (listPosition < normalList.size() - 1) {
				listPosition++;
			} else {
				listPosition = 0;
			}
		}
	}

	private void viewSet(int viewNum, int dataPosition,
			List<PushModel> AreaList) {
		// dataPosition indexes AreaList directly, so it must be below the list's size.
		PushModel pm = AreaList.get(dataPosition);
		texts[viewNum].setText(pm.getWallpaperName());
		escs[viewNum].setText(pm.getWallpaperDesc());
		// Final copy so the async callback can set the icon once the image arrives; a cached image
		// is set at once below.
		final View view = icons[viewNum];
		Drawable temp = AsyncImageLoader.getImgInstance(context).loadDrawable(
				pm.getWallpaperIconURL(), new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							view.setBackgroundDrawable(imageDrawable);
						}
					}
				});
		if (temp != null) {
			icons[viewNum].setBackgroundDrawable(temp);
		}
		// Download buttons are numbered from 0, while the name, description and icon views are
		// numbered from 1; the tag lets onClick recover the entry.
		MainLay.findViewById(
				MResource.getIdByName(context, "id", "iv_download" + viewNum))
				.setTag(pm);
	}

	/**
	 * 将置顶的壁纸移入 TopList，返回剩下的壁纸
	 */
	private List<PushModel> mySort(List<PushModel> arr) {
		for (int i = 0; i < arr.size(); i++) {
			if (arr.get(i).isTop()) {
				TopList.add(arr.get(i));
			}
		}
		// removeAll matches entries with equals and removes the pinned ones from the list that was
		// passed in.
		arr.removeAll(TopList);
		return arr;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		PushModel pm = (PushModel) v.getTag();
		// Without a listener, clicks do nothing.
		if (listener != null)
			if (id == MResource.getIdByName(context, "id", "iv_download0")
					|| id == MResource.getIdByName(context, "id",
							"iv_download1")
					|| id == MResource.getIdByName(context, "id",
							"iv_download2")) {
				// Downloads need external storage; when it is missing, a toast is shown and the
				// listener is not called.
				if (!ManagetUtil.SDExist()) {
					Toast.makeText(
							context,
							context.getResources().getString(
									MResource.getIdByName(context, "string",
											"wallpaperMarket_sdNoExsist")),
							Toast.LENGTH_SHORT).show();
				} else
					listener.onDown(id, pm);
			} else if (id == MResource.getIdByName(context, "id", "yes")) {
				listener.onYesClick();
			} else if (id == MResource.getIdByName(context, "id", "more")) {
				listener.onMoreClick();
			} else if (id == MResource.getIdByName(context, "id", "no")) {
				listener.onNoClick();
			}
	}
}
