/*
 * Manages short-lived game messages on two stages: a center stage of Message actors and a right
 * stage of Message2 actors, drawn from atlases loaded in the constructor. The addMessage variants
 * place a message and may pause the game scene. render runs update, which unpauses the scene 2 s
 * after the latest message and removes hidden actors, then draws and acts both stages. dispose
 * frees both atlases and both stages.
 */
package com.pribenia.airfighter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.pribenia.airfighter.com.Media;
import com.pribenia.airfighter.com.Tools;

public class MessageManager {
	private long time;
	private Stage msg_center;
	private Stage msg_right;
	private GameScene gs;
	private TextureAtlas atlas_message;
	private TextureAtlas atlas_num;

	public MessageManager(int width, int height, boolean adapt, GameScene gs) {
		this.gs = gs;
		this.msg_center = Tools.newStage(width, height, adapt);
		this.msg_right = Tools.newStage(width, height, adapt);
		// With language "en/", this loads data/images/ui/en/message.atlas and looks up its images
		// in the same folder.
		atlas_message = new TextureAtlas(Gdx.files.internal(GameData.RES_UI
				+ Config.language + "message.atlas"), Gdx.files.internal(GameData.RES_UI
				+ Config.language));
		atlas_num = new TextureAtlas(Gdx.files
				.internal(GameData.PATH_FONTS + "num02.atlas"), Gdx.files
				.internal(GameData.PATH_FONTS));
	}

	public void addMessage(String trName, boolean isPause, boolean isMove) {
		// Sets GameScene's pause flag directly. update clears it once 2000 ms have passed since
		// time.
		this.gs.isPause = isPause;

		TextureRegion tr_msg = this.atlas_message.findRegion(trName);

		Message msg = new Message(tr_msg, "msg" + msg_center.getActors().size,
				isMove);
		// Placed at half the stage width and 50 above half its height.
		msg.setX(this.msg_center.getWidth() / 2);
		msg.setY(this.msg_center.getHeight() / 2 + 50);

		this.msg_center.addActor(msg);
		this.time = System.currentTimeMillis();
	}

	public void addMessage(String trName, float x, float y, boolean isPause,
			boolean isMove) {
		this.gs.isPause = isPause;

		TextureRegion tr_msg = this.atlas_message.findRegion(trName);

		Message msg = new Message(tr_msg, "msg" + msg_center.getActors().size,
				isMove);
		msg.setX(x);
		msg.setY(y);
		this.msg_center.addActor(msg);
		this.time = System.currentTimeMillis();
	}

	public void addMessage(String trName, int number, float x, float y,
			boolean isPause, boolean isMove) {
		this.gs.isPause = isPause;
		// The number variant takes its glyph region from the number atlas rather than the message
		// atlas.
		TextureRegion tr_msg = this.atlas_num.findRegion(trName);

		Message msg = new Message("msgNumber", number, tr_msg, isMove);
		msg.setX(x);
		msg.setY(y);
		this.msg_center.addActor(msg);
		this.time = System.currentTimeMillis();
	}

	public void addMessageRight(String trName) {
		TextureRegion tr_msg = this.atlas_message.findRegion(trName);

		Message2 msg2 = new Message2(tr_msg);

		// push existing right-side messages up to make room for the new one
		for (int i = 0; i < this.msg_right.getActors().size; i++) {
			Actor actor = this.msg_right.getActors().get(i);
			// Each earlier side message moves up 100 px. After two more additions, the first one,
			// which started at y = 500, sits at 700.
			actor.setY(actor.getY()+100);
		}
		
		this.msg_right.addActor(msg2);
		Media.playSound(GameData.dataSfx.get("message.mp3"));
		this.time = System.currentTimeMillis();
	}

	private void update() {
		// While paused, center messages are frozen but right-side messages keep updating.
		if (this.gs.isPause) {
			if (System.currentTimeMillis() - this.time > 2000) {
				this.gs.isPause = false;
			}
		} else {
			for (int i = 0; i < this.msg_center.getActors().size; i++) {
				// The cast assumes the center stage holds only Message actors.
				Message msg = (Message) this.msg_center.getActors().get(i);
				msg.update();
				if (!msg.isVisible()) {
					this.msg_center.getRoot().removeActor(msg);
					// Removal shifts later actors down one index, so i steps back to avoid
					// skipping one.
					i--;
				}
			}
		}
		
		for (int i = 0; i < this.msg_right.getActors().size; i++) {
			Message2 msg2 = (Message2) this.msg_right.getActors().get(i);
			msg2.update();
			if (!msg2.isVisible()) {
				this.msg_right.getRoot().removeActor(msg2);
				i--;
			}
		}
		
	}

	public void render() {
		update();
		this.msg_center.draw();
		// Acting after drawing means actions such as fadeOut show on the next frame.
		this.msg_center.act(Gdx.graphics.getDeltaTime());
		this.msg_right.draw();
		this.msg_right.act(Gdx.graphics.getDeltaTime());
	}

	public void dispose() {
		this.atlas_message.dispose();
		this.atlas_num.dispose();
		this.msg_center.dispose();
		this.msg_right.dispose();
	}
}
