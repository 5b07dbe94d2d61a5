package com.pribenia.airfighter.spx;

/**
 * 精灵侦听器
 */
public interface SpxSpriteListener
{
	/*事件响应*/
	public void SpriteEvent(SpxSprite sprite, SpxGraphicsInterface g, int eventType);
}
