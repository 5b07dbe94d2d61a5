/*
 * Android live wallpaper service whose engine runs a libGDX wallpaper application built around a
 * WaterRipplesLW instance. onCreateEngine returns a new engine on each call. The engine turns on
 * touch delivery in its constructor, and initialize registers one WaterRipplesLW object both as
 * the wallpaper listener and as the application that the backend runs.
 */
package com.pribenia.airfighter.lw;

import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.livewallpaper.AndroidApplicationLW;
import com.eightbitmage.gdxlw.LibdgxWallpaperService;

public class Wallpaper extends LibdgxWallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new ExampleLibdgxWallpaperEngine(this);
	}

	public class ExampleLibdgxWallpaperEngine extends LibdgxWallpaperEngine {
		
		public ExampleLibdgxWallpaperEngine(LibdgxWallpaperService service) {
			super(service);
			// Android delivers onTouchEvent calls to a wallpaper engine only after touch events
			// are enabled here; they are off by default.
			setTouchEventsEnabled(true);
		}
		
		@Override
		protected void initialize(AndroidApplicationLW app) {	
			WaterRipplesLW ripples = new WaterRipplesLW();
			setWallpaperListener(ripples);
			app.initialize(ripples, false);
		}

	    @Override
	    public void onTouchEvent(MotionEvent event) {
	        super.onTouchEvent(event);

	        MotionEvent mirrored = MotionEvent.obtain(event);

	        switch (mirrored.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	                break;
	            case MotionEvent.ACTION_POINTER_DOWN:
	                break;
	            case MotionEvent.ACTION_MOVE:
	                break;
	            case MotionEvent.ACTION_UP:
	                break;
	            case MotionEvent.ACTION_POINTER_UP:
	                break;
	        }
	    }
	}

}
