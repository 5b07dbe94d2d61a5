/*
 * Process-wide singleton that maps image URLs to soft references of decoded drawables.
 * loadDrawable answers from the map while the referent is alive. Otherwise it starts a new thread
 * that fetches and decodes the URL, stores the result and posts the callback to the main looper.
 * Soft references let memory pressure clear pictures, after which the next request downloads them
 * again. Concurrent requests for the same uncached URL each start their own download, and a failed
 * load never invokes the callback.
 */
package com.pribenia.commsdk.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads pictures by URL in the background and keeps them in memory.
 */
public class AsyncImageLoader {
	private static AsyncImageLoader imgInstance;
	private Context context;
	/**
	 * Both the lookup and the insert synchronize on this map, because the insert runs on the
	 * loader threads.
	 */
	private final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	/**
	 * Bound to the main looper, so callbacks run where views may be touched.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	private AsyncImageLoader(Context context) {
		// Keeps the application context so the singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so two first callers cannot create two instances; the first caller's context is
	 * the one kept.
	 */
	public static synchronized AsyncImageLoader getImgInstance(Context context) {
		if (imgInstance == null) {
			imgInstance = new AsyncImageLoader(context);
		}
		return imgInstance;
	}

	/**
	 * Returns the cached picture, or null and loads it in the background; a loaded picture is
	 * handed to callback on the main thread.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(imageUrl);
			// A reference whose picture has been collected counts as a miss and leads to a new
			// download.
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				// A null result means the request failed or the bytes did not decode, so nothing
				// is cached and the callback is skipped.
				if (drawable == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}).start();
		// Null tells the caller to show a placeholder until the callback arrives.
		return null;
	}

	private Drawable loadImageFromUrl(String imageUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			// decodeStream returns null for data that is not an image.
			return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
		} catch (Exception e) {
			Log.w("AsyncImageLoader", "cannot load " + imageUrl, e);
			return null;
		}
	}
}
