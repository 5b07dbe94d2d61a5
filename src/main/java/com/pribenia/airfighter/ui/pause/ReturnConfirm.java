package com.pribenia.airfighter.ui.pause;

import com.badlogic.gdx.Gdx;
import com.pribenia.airfighter.GameScene;

/**
 * 返回主菜单: the quit confirmation over the pause menu, the game-over one's twin with input on
 * its own stage. OK returns to the main menu; Cancel and Back bring the pause menu back.
 */
public class ReturnConfirm extends com.pribenia.airfighter.ui.gameover.ReturnConfirm {

	public ReturnConfirm(GameScene scene) {
		super(scene);
		Gdx.input.setInputProcessor(stage);
	}

	public void render() {
		stage.draw();
		stage.act(Gdx.graphics.getDeltaTime());
	}

	@Override
	protected void cancel() {
		scene.ui_GamePause.state = scene.ui_GamePause.STATE_SUBMENU;
		Gdx.input.setInputProcessor(scene.ui_GamePause.stage);
	}

	@Override
	public void onBackPressed() {
		cancel();
	}
}
