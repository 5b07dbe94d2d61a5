package com.pribenia.airfighter.lw;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The wallpaper: a picture seen through a water surface. Each touch drops a stone in the water;
 * the ripple spreads and dies away, and every cell of the grid shows the picture shifted by the
 * slope of the water there. The home screen's offset slides the picture.
 */
public class WaterRipplesLW implements ApplicationListener, AndroidWallpaperListener {
	private static final int COLUMNS = 24;
	/** Height a touch gives the water under it. */
	private static final float DROP = 64f;
	/** Share of a wave kept each frame. */
	private static final float DAMPING = 0.95f;
	/** Pixels of picture shift per unit of slope. */
	private static final float REFRACTION = 0.5f;
	/** Part of the picture's width on the screen; the offset slides over the rest. */
	private static final float VIEW_WIDTH = 0.6f;

	private SpriteBatch batch;
	private Texture picture;
	private int columns, rows, width, height;
	/** Heights of the water now and one frame ago, with a border of still water around the grid. */
	float[] current, previous;
	private float pictureX;

	@Override
	public void create() {
		batch = new SpriteBatch();
		picture = new Texture(Gdx.files.internal("data/lw/picture.png"));
		picture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				drop(x, y);
				return true;
			}

			@Override
			public boolean touchDragged(int x, int y, int pointer) {
				drop(x, y);
				return true;
			}
		});
	}

	@Override
	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		columns = COLUMNS;
		rows = Math.max(1, Math.round((float) COLUMNS * height / width));
		current = new float[(columns + 2) * (rows + 2)];
		previous = new float[current.length];
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
	}

	/** Disturbs the water under a touch, in screen pixels (y down). */
	private void drop(int x, int y) {
		int cx = Math.min(columns - 1, Math.max(0, x * columns / width)) + 1;
		int cy = Math.min(rows - 1, Math.max(0, (height - 1 - y) * rows / height)) + 1;
		current[cy * (columns + 2) + cx] += DROP;
	}

	/** One step of the classic two-buffer ripple: each cell follows its neighbours, less its last height, damped. */
	private void step() {
		int stride = columns + 2;
		for (int y = 1; y <= rows; y++) {
			for (int x = 1; x <= columns; x++) {
				int i = y * stride + x;
				float h = (current[i - 1] + current[i + 1] + current[i - stride] + current[i + stride]) / 2 - previous[i];
				previous[i] = h * DAMPING;
			}
		}
		float[] t = current;
		current = previous;
		previous = t;
	}

	@Override
	public void render() {
		step();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		int stride = columns + 2;
		float cellW = (float) width / columns, cellH = (float) height / rows;
		float du = VIEW_WIDTH / columns, dv = 1f / rows;
		float pixelU = VIEW_WIDTH / width, pixelV = 1f / height;
		batch.begin();
		for (int y = 1; y <= rows; y++) {
			for (int x = 1; x <= columns; x++) {
				int i = y * stride + x;
				float u = pictureX + (x - 1) * du + (current[i + 1] - current[i - 1]) * REFRACTION * pixelU;
				// the picture's rows run top down, the grid's rows bottom up
				float v = 1 - (y - 1) * dv - (current[i + stride] - current[i - stride]) * REFRACTION * pixelV;
				batch.draw(picture, (x - 1) * cellW, (y - 1) * cellH, cellW, cellH, u, v, u + du, v - dv);
			}
		}
		batch.end();
	}

	@Override
	public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		pictureX = xOffset * (1 - VIEW_WIDTH);
	}

	@Override
	public void previewStateChange(boolean isPreview) {
	}

	@Override
	public void iconDropped(int x, int y) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		batch.dispose();
		picture.dispose();
	}
}
