/*
 * Adapter over a list of PushModel rows that inflates common_single_banner, fills title and
 * description and loads the icon through AsyncImageLoader. Rows are recycled, so each icon view is
 * tagged with its URL. The load callback looks the view up by that tag through the ListView, and a
 * row rebound to another URL no longer matches, so it does not receive a stale picture.
 */
package com.pribenia.commsdk.service;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pribenia.commsdk.R;
import com.pribenia.commsdk.model.PushModel;

import java.util.List;

/**
 * Rows of the promoted-apps list: icon, name and description.
 */
public class WallpaperItemAdapter extends BaseAdapter {
	private Context context;
	private List<PushModel> list;
	private ListView listView;

	public WallpaperItemAdapter(Context context, List<PushModel> list, ListView listView) {
		this.context = context;
		this.list = list;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when the list offers no recycled row.
			convertView = LayoutInflater.from(context).inflate(R.layout.common_single_banner, parent, false);
		}
		PushModel pm = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(pm.getWallpaperName());
		((TextView) convertView.findViewById(R.id.desc)).setText(pm.getWallpaperDesc());
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		// The tag finds the row again when the icon arrives, unless the row was reused meanwhile.
		icon.setTag(pm.getWallpaperIconURL());
		Drawable cached = AsyncImageLoader.getImgInstance(context).loadDrawable(pm.getWallpaperIconURL(),
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						// The tag sits on the ImageView itself, so the found view is the icon. If
						// two visible rows share a URL, only the first one found is updated.
						View row = listView.findViewWithTag(imageUrl);
						if (row != null) {
							((ImageView) row).setImageDrawable(imageDrawable);
						}
					}
				});
		// When the picture is not cached, the loading placeholder shows until the callback
		// replaces it.
		icon.setImageDrawable(cached != null ? cached : context.getResources().getDrawable(R.drawable.loading));
		return convertView;
	}
}
