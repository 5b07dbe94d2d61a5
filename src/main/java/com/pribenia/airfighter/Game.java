/*
 * Base libGDX listener that keeps a single active Screen and forwards lifecycle, resize, update
 * and render calls to it. create picks the first screen from Config.logoPage. setScreen pauses and
 * disposes the old screen, then initializes the new one if needed and shows it. render counts
 * frames in gameTicker and sleeps so that each frame lasts about 27 ms.
 */
package com.pribenia.airfighter;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.pribenia.airfighter.ui.Logo1;
import com.pribenia.airfighter.ui.Logo2;
import com.pribenia.airfighter.ui.mainmenu.MainMenu;

public abstract class Game implements ApplicationListener {
	Screen screen;
	public static int gameTicker = 0;

	/**
	 * Target frame length in milliseconds, about 37 frames per second when update and render are
	 * quick.
	 */
	long SLEEPTIME = 27;

	/**
	 * Only valid after create, because the current screen is paused and disposed first and must
	 * not be reused afterwards.
	 */
	public void setScreen(Screen screen) {
		this.screen.pause();
		this.screen.dispose();
		this.screen = screen;
		if (!this.screen.isInitialized())
			this.screen.init();
		this.screen.show();
	}

	@Override
	public void create() {
		switch (Config.logoPage) {
		case 0:
			this.screen = new MainMenu(this);
			break;
		case 1:
			this.screen = new Logo2(this);
			break;
		case 2:
			this.screen = new Logo1(this);
			break;
		default:
			this.screen = new Logo1(this);
			break;
		}

		if (!this.screen.isInitialized())
			this.screen.init();
		this.screen.show();
	}

	@Override
	public void resume() {
		screen.resume();

	}

	@Override
	public void render() {
		long startTime = System.currentTimeMillis();
		screen.update(Gdx.graphics.getDeltaTime());
		screen.render(Gdx.graphics.getDeltaTime());

		gameTicker++;
		long spent = System.currentTimeMillis() - startTime;
		long sleep = SLEEPTIME - spent;
		// The sleep has a floor of 1 ms. A 40 ms frame gives 27 - 40 = -13, which is clamped to 1,
		// so the thread still yields briefly.
		if(sleep<1){
			sleep=1;
		}
		if (sleep > 0) {
			try {
				Thread.sleep(sleep);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		screen.resize(width, height);
	}

	@Override
	public void pause() {
		screen.pause();
	}

	@Override
	public void dispose() {
		new Thread(new Runnable() {
			public void run() {
			}
		}).start();
		screen.dispose();
	}
}
