/*
 * Draws and pools one-shot effect animations. newObject takes a slot from GameData.nodes_effect:
 * an empty slot gets a clone of template GameData.dataEffect[ID] placed at (x, y), a hidden effect
 * is refilled from that template, and the array doubles when every slot is visible.
 */
package com.pribenia.airfighter.spx.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pribenia.airfighter.GameData;
import com.pribenia.airfighter.com.Tools;
import com.pribenia.airfighter.spx.SpxSprite;

public class Effect extends SpxSprite {
	public byte type;
	public String soundFileID;

	public Effect(String path, TextureAtlas textureAtlas, String spriteName){
		super(path, textureAtlas, spriteName);
		this.SetPlayCount(1);
		this.Play(17, 0);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// As in Bullet.draw: draws through GameData.context with the shared shake offset added to
		// y.
		super.Draw(GameData.context, this.getX(), this.getY()+GameData.shakeOffset);
	}

	/**
	 * Reuses a hidden effect by copying every sprite and animation field from dataEffect[ID], so a
	 * slot can switch to another effect kind.
	 */
	private Effect set(int ID,float x,float y) {
		this.SetVisible(true);
		this.SetPosition(x, y);
		this.spx = GameData.dataEffect[ID].spx;
		this.listener = GameData.dataEffect[ID].listener;
		this.transform = GameData.dataEffect[ID].transform;
		this.angle = GameData.dataEffect[ID].angle;
		this.scaleX = GameData.dataEffect[ID].scaleX;
		this.scaleY = GameData.dataEffect[ID].scaleY;
		this.visible = GameData.dataEffect[ID].visible;
		this.actionIndex = GameData.dataEffect[ID].actionIndex;
		this.sequenceIndex = GameData.dataEffect[ID].sequenceIndex;
		this.lastUpdateTime = GameData.dataEffect[ID].lastUpdateTime;
		this.delay = GameData.dataEffect[ID].delay;
		this.playCount = GameData.dataEffect[ID].playCount;
		this.playing = GameData.dataEffect[ID].playing;
		this.isPause = GameData.dataEffect[ID].isPause;
		this.isNotShake = GameData.dataEffect[ID].isNotShake;
		this.playParam = GameData.dataEffect[ID].playParam;
		this.startSequenceIndex = GameData.dataEffect[ID].startSequenceIndex;
		this.pauseTimeOffset = GameData.dataEffect[ID].pauseTimeOffset;
		this.eventMask = GameData.dataEffect[ID].eventMask;
		this.images = GameData.dataEffect[ID].images;
		return this;
	}

	/**
	 * For a fresh clone only: shows and places it, keeping the template state the clone came with.
	 */
	private Effect set(float x,float y) {
		this.SetVisible(true);
		this.SetPosition(x, y);
		return this;
	}
	public static Effect newObject(int ID, float x, float y){
		// everyNthFrame picks the scan direction; the first empty slot gets a clone and the first
		// invisible effect is reused.
		if(Tools.everyNthFrame(2)){
			for(int i=0; i<GameData.nodes_effect.length; i++){
				if(GameData.nodes_effect[i]==null){
					GameData.nodes_effect[i] = (Effect) GameData.dataEffect[ID].clone();
					GameData.nodes_effect[i].set(x, y);
					return GameData.nodes_effect[i];
				}else{
					if(!GameData.nodes_effect[i].IsVisible()){
						return GameData.nodes_effect[i].set(ID,x, y);
					}
				}
			}
		}else{
			for(int i=GameData.nodes_effect.length-1; i>=0; i--){
				if(GameData.nodes_effect[i]==null){
					GameData.nodes_effect[i] = (Effect) GameData.dataEffect[ID].clone();
					GameData.nodes_effect[i].set(x, y);
					return GameData.nodes_effect[i];
				}else{
					if(!GameData.nodes_effect[i].IsVisible()){
						return GameData.nodes_effect[i].set(ID,x, y);
					}
				}
			}
		}

		// pool is full: double its size and try again
		Effect[] nodes1 = new Effect[GameData.nodes_effect.length*2];
		// Existing effects keep their indices and the new half is null, so the retry fills the
		// first null slot in its scan direction. The array must not be empty, or doubling never
		// adds room.
		for(int i=0; i<GameData.nodes_effect.length; i++) nodes1[i] = GameData.nodes_effect[i];
		GameData.nodes_effect = nodes1;
		return Effect.newObject(ID,x, y);
	}
}
