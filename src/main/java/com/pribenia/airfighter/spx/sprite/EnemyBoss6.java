/*
 * A boss whose animation follows its vertical motion on each changeAction call: up, down or stop.
 * A fire animation plays to its last frame and then falls back to stop. A dead boss is hidden and
 * no longer changes action, though a fire already running still ends.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.com.Media;

/**
 * The rank-6 boss: its body is at y 0 of its sheet, with no turret.
 */
public class EnemyBoss6 extends Enemy
{
	private final  int  ACTION_STOP      = 0;
	private final  int  ACTION_UP        = 1;
	private final  int  ACTION_DOWN      = 2;
	private final  int  ACTION_FIRE      = 3;

	public EnemyBoss6(String filePath, Texture sheet, int x, int y, int width, int height, String aFileName) {
		super(filePath, sheet, x, y, width, height, aFileName);
	}

	public EnemyBoss6(String filePath, TextureAtlas textureAtlas, String aFileName) {
		super(filePath, textureAtlas, aFileName);
	}

	@Override
	public void changeAction(int dX, int dY) {
		if (!isDead) {
			if (dY > 0) {
				if (this.getActionIndex() != ACTION_UP)
					SetActionFromIndex(ACTION_UP);
			} else if (dY < 0) {
				if (this.getActionIndex() != ACTION_DOWN)
					SetActionFromIndex(ACTION_DOWN);
			} else if (this.getActionIndex() != ACTION_FIRE) {
				SetActionFromIndex(ACTION_STOP);
			}
		}
		if (this.getActionIndex() == ACTION_FIRE && isLastFrame()) {
			SetActionFromIndex(ACTION_STOP);
		}
	}

	@Override
	public void fireAction(boolean isFire) {
		// A call during ACTION_FIRE passes this check, plays the sound again and sets ACTION_FIRE
		// again. Media.playSound skips a null sound.
		if (isFire && this.getActionIndex() != ACTION_UP && this.getActionIndex() != ACTION_DOWN) {
			Media.playSound(GameData.dataSfx.get("enemy_transformer.ogg"));
			SetActionFromIndex(ACTION_FIRE);
		}
	}

	@Override
	public void setDead() {
		isDead = true;
		SetVisible(false);
	}
}
