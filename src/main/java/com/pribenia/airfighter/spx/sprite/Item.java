/*
 * Pooled pickup sprite whose per-frame update cycles its power frame, moves it by type and then
 * advances its animation. newObject hands out instances from the shared GameData.nodes_item array,
 * filling empty slots with a clone of the GameData.dataItem template and refilling hidden ones
 * from that template, so an item returns to the pool just by becoming invisible. Movement hides
 * the item when its lifetime ends or, for the chasing type, when the player is not visible.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.GameScene;
import com.pribenia.airfighter.com.Tools;
import com.pribenia.airfighter.spx.SpxSprite;

public class Item extends SpxSprite {
	public int type;
	public String soundFileID;
	public int powerType; // 0,1,2 对应 power1,power2,power3;
	private int dir;
	private int moveIndex;
	private int moveDelay;
	private double chaseAngle;
	private long time;
	/**
	 * Milliseconds between power-frame changes in typeChange.
	 */
	private long CHANGE_TIME = 3000;
	/**
	 * Distance stepped per frame while chasing the player.
	 */
	private final int AUTO_MOVE_SPEED = 20;

	

	public Item(String path, TextureAtlas atlasreg, String spriteName) {
		super(path, atlasreg, spriteName);
		Play();
	}

	public void update(GameScene gs) {
		typeChange();
		move(gs);
		Update();
	}

	private void typeChange() {
		if (type == 0) {
			// A zero time means not yet started; set() resets it, so a reused item picks a fresh
			// random power.
			if (time == 0) {
				time = System.currentTimeMillis();

				powerType = Tools.getRandom(0, 2);

				SetActionFromIndex(powerType);

			}

			if (System.currentTimeMillis() - time > CHANGE_TIME) {
				time = System.currentTimeMillis();
				// Cycles 0→1→2→0, e.g. power 2 becomes 0 after 3000 ms.
				powerType++;

				if (powerType > 2) {
					powerType = 0;
				}

				SetActionFromIndex(powerType);
			}

		}

	}

	private final void move(GameScene gs) {
		float x = gs.player.getX();
		float y = gs.player.getY();

		switch (type) {
		case 4: {
			// 追踪玩家
			if (gs.player.IsVisible()) {
				// Holds still for the first 15 calls, then steps on every call.
				if (++moveDelay > 15) {
					double dx = getX() - x;
					double dy = getY() - y;
					// dx,dy point from player to item, and adding 270 degrees gives a heading
					// whose sine and cosine move the item toward the player; item at (100,0),
					// player at (0,0) gives 270, so x drops by 20 and y stays.
					chaseAngle = 270 + Math.atan2(dy, dx) * 180 / Math.PI;
					chaseAngle %= 360;
					setX((float) (getX() + AUTO_MOVE_SPEED * Math.sin(chaseAngle * Math.PI / 180)));
					setY((float) (getY() - AUTO_MOVE_SPEED * Math.cos(chaseAngle * Math.PI / 180)));
				}

			} else {
				SetVisible(false);
			}

		}
			break;

		case 8:
			setY(getY() - 1);
			break;

		default: {
			// With no positive rank the item stays put and its lifetime counter never advances.
			if (GameData.gameRank <= 0) {
				return;
			}

			// Near an edge, pick a random direction pointing back inward; only the first matching
			// edge is handled each frame.
			if (getX() <= 10) {
				dir = Tools.getRandom(new int[] { 3, 6, 7 });

			} else if (getX() >= 470) {
				dir = Tools.getRandom(new int[] { 2, 4, 5 });

			} else if (getY() <= 0) {
				dir = Tools.getRandom(new int[] { 0, 4, 6 });

			} else if (getY() >= GameData.STAGE_HEIGHT - GameData.boardHeight - 200) {
				dir = Tools.getRandom(new int[] { 1, 5, 7 });
			}

			// Every 110 frames, starting on the first, a random direction replaces the current
			// one, even one just chosen at an edge.
			if (moveIndex % 110 == 0) {
				dir = Tools.getRandom(0, 7);
			}

			switch (dir) {
			case 0: // 上
				setY(getY() + 1);
				break;

			case 1: // 下
				setY(getY() - 2);
				break;

			case 2: // 左
				setX(getX() - 1);
				break;

			case 3: // 右
				setX(getX() + 1);
				break;

			case 4: // 左上
				setX(getX() - 1);
				setY(getY() + 1);
				break;

			case 5: // 左下
				setX(getX() - 1);
				setY(getY() - 1);
				break;

			case 6: // 右上
				setX(getX() + 1);
				setY(getY() + 1);
				break;

			case 7: // 右下
				setX(getX() + 1);
				setY(getY() - 1);
				break;
			}

			// Hidden after 451 moving frames, which frees its pool slot.
			if (++moveIndex > 450) {
				SetVisible(false);
			}
		}
			break;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Draw(GameData.context, getX(), getY() + GameData.shakeOffset);
	}

	/**
	 * Reinitialises a pooled item by copying sprite and animation state from template ID and
	 * clearing the motion counters.
	 */
	private Item set(int ID, float x, float y) {
		SetVisible(true);
		SetPosition(x, y);
		soundFileID = GameData.dataItem[ID].soundFileID;
		type = GameData.dataItem[ID].type;
		dir = 0;
		moveIndex = 0;
		moveDelay = 0;
		time = 0;
		spx = GameData.dataItem[ID].spx;
		listener = GameData.dataItem[ID].listener;
		transform = GameData.dataItem[ID].transform;
		chaseAngle = GameData.dataItem[ID].chaseAngle;
		scaleX = GameData.dataItem[ID].scaleX;
		scaleY = GameData.dataItem[ID].scaleY;
		visible = GameData.dataItem[ID].visible;
		actionIndex = GameData.dataItem[ID].actionIndex;
		sequenceIndex = GameData.dataItem[ID].sequenceIndex;
		lastUpdateTime = GameData.dataItem[ID].lastUpdateTime;
		delay = GameData.dataItem[ID].delay;
		playCount = GameData.dataItem[ID].playCount;
		playing = GameData.dataItem[ID].playing;
		isPause = GameData.dataItem[ID].isPause;
		isNotShake = GameData.dataItem[ID].isNotShake;
		playParam = GameData.dataItem[ID].playParam;
		startSequenceIndex = GameData.dataItem[ID].startSequenceIndex;
		pauseTimeOffset = GameData.dataItem[ID].pauseTimeOffset;
		eventMask = GameData.dataItem[ID].eventMask;
		images = GameData.dataItem[ID].images;
		return this;
	}

	/**
	 * Used for a fresh clone, which already carries the template's state.
	 */
	private Item set(float x, float y) {
		SetVisible(true);
		SetPosition(x, y);

		return this;
	}

	/**
	 * A null slot gets a fresh clone, and the first invisible slot is reused. everyNthFrame(2) picks
	 * the scan direction.
	 */
	public static Item newObject(int ID, float x, float y) {
		int i;

		if(Tools.everyNthFrame(2)){
			for (i = 0; i < GameData.nodes_item.length; ++i)
				if (GameData.nodes_item[i] == null) {
					GameData.nodes_item[i] = (Item) GameData.dataItem[ID].clone();
					
					GameData.nodes_item[i].set(x, y);

					return GameData.nodes_item[i];
				} else if (!GameData.nodes_item[i].IsVisible())
					return GameData.nodes_item[i].set(ID, x, y);
		}else{
			for (i=GameData.nodes_item.length-1; i>=0; --i)
				if (GameData.nodes_item[i] == null) {
					GameData.nodes_item[i] = (Item) GameData.dataItem[ID].clone();
					
					GameData.nodes_item[i].set(x, y);

					return GameData.nodes_item[i];
				} else if (!GameData.nodes_item[i].IsVisible())
					return GameData.nodes_item[i].set(ID, x, y);
		}

		// 对象池已满，扩容后重新分配
		int length = GameData.nodes_item.length * 2;
		// No free slot: double the array, keeping existing items at their indexes, and retry,
		// which then finds a null slot in the new half.
		Item[] copyArray = new Item[length];
		for (int j = 0; j < GameData.nodes_item.length; j++) {
			copyArray[j] = GameData.nodes_item[j];
		}

		GameData.nodes_item = copyArray;

		return newObject(ID, x, y);
	}
}
