package com.pribenia.airfighter;

/**
 * A screen of the game, driven by Game: init once, then update and render every frame.
 */
public interface Screen {
	public void init();

	public boolean isInitialized();

	public void update(float deltaTime);

	public void render(float deltaTime);

	public void resize(int width, int height);

	public void show();

	public void hide();

	public void pause();

	public void resume();

	public void dispose();
}
