/*
 * Draws through a libGDX Batch for SpxGraphicsInterface callers. SetContext has to supply the
 * batch before DrawRect, DrawRegion or DrawRegion2 run, because each of them dereferences it. The
 * two region methods borrow the caller's Sprite: they narrow its texture region to the requested
 * sub-rectangle, then size, place, flip and rotate it. They draw it onto the batch and finally
 * move the region's corner back to where it started.
 */
package com.pribenia.airfighter.spx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class AndroidGdxGraphics implements SpxGraphicsInterface{
	
	Batch context;
	
	public void SetContext(Batch targetContext){
		context = targetContext;
	}
	
	public void DrawPoint(int x, int y, int color, int mode) {
	}

	public void DrawLine(int x1, int y1, int x2, int y2, int color, int mode) {
	}

	public void DrawLines(int[] vertexs, int offset, int count, int color, int mode) {
	}

	/**
	 * Worked conversion: ARGB 0x80FF0000 shifted left by 8 gives 0xFF000000, and shifted right by
	 * 24 gives 0x80. Color therefore receives RGBA 0xFF000080, which is red at half alpha.
	 */
	public void DrawRect(int x1, int y1, int x2, int y2, int color, int mode) {
		// Sets the batch tint (color is ARGB) that later draws on this batch use.
		context.setPackedColor(new Color(color << 8 | color >>> 24).toFloatBits());
	}

	public void DrawTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int color, int mode) {
	}

	public void DrawPolygon(int[] vertex, int offset, int count, int color, int mode) {
	}

	public void DrawEllipse(int x1, int y1, int x2, int y2, int color, int mode) {
	}

	public void DrawRoundRect(int x1, int y1, int x2, int y2, int arcWidth, int arcHeight, int color, int mode) {
	}

	public void DrawArc(int x1, int y1, int x2, int y2, int startAng, int endAng, int color, int mode) {
	}

	public void DrawPie(int x1, int y1, int x2, int y2, int startAng, int endAng, int color, int mode) {
	}

	public void DrawImage(Sprite image, int anchor_x, int anchor_y, int anchor) {
	}

	public void DrawRegion(Sprite src, int x_src, int y_src, int width, int height, int transform,
			int x_dest, int y_dest, int anchor) {
		int offsetX = src.getRegionX();
		int offsetY = src.getRegionY();
		// setRegion with a region argument offsets x_src and y_src from that region's current
		// corner. If src starts at (64, 32), then x_src 10 and y_src 4 give a region at (74, 36)
		// of width by height.
		src.setRegion(src, x_src, y_src, width, height);
		src.setSize(Math.abs(width), Math.abs(height));
		src.setPosition(x_dest , y_dest);
		// The origin is the centre of the absolute size; for example, 40 by 30 (or -40 by 30)
		// gives (20, 15), so the rotations below turn the image about its middle.
		src.setOrigin(Math.abs(width) >> 1, Math.abs(height) >> 1);
		// Codes 0 to 7 only.
		switch (transform) {
			// Any other transform value sets no rotation, so the sprite keeps the rotation left
			// from its previous draw.
			case 0:
				src.setRotation(0.0f);break;
			case 1:
				src.flip(true, false);
				src.setRotation(-180);break;		
			case 2:
				src.flip(true, false);
				src.setRotation(0.0f);break;
			case 3:
				src.flip(true, false);
				src.flip(false, true);
				src.setRotation(0.0f);break;		
			case 4:
				src.flip(true, false);
				src.setRotation(-270);break;		
			case 5:
				src.setRotation(-90);break;
			case 6:
				src.setRotation(-270);break;  
			case 7:
				src.flip(true, false);
				src.setRotation(-90);break;
		}
		src.draw(context);
		// Only the corner is restored: the region keeps this draw's width and height, and the
		// sprite's size, position and rotation also stay as set here.
		src.setRegion(offsetX, offsetY, width, height);
	}

	public void DrawRegion2(Sprite src, int x_src, int y_src, int width_src, int height_src,
			int transform, int x_dest, int y_dest, int width_dest, int height_dest,
			int angle, int anchor) {
		int offsetX = src.getRegionX();
		int offsetY = src.getRegionY();
		src.setRegion(src, x_src, y_src, width_src, height_src);
		src.setSize(Math.abs(width_src), Math.abs(height_src));
		src.setPosition(x_dest, y_dest);
		src.setOrigin(Math.abs(width_src) >> 1, Math.abs(height_src) >> 1);
		switch (transform) {
			case 0:
				src.setRotation(0.0f);break;
			case 1:
				src.flip(true, false);
				src.setRotation(-180);break;		
			case 2:
				src.flip(true, false);break;
			case 3:
				src.setRotation(-180);break;
			case 4:
				src.flip(true, false);
				src.setRotation(-270);break;		
			case 5:
				src.setRotation(-90);break;
			case 6:
				src.setRotation(-270);break; 
			case 7:
				src.flip(true, false);
				src.setRotation(-90);break;
		}
		// The final rotation is angle, which replaces any rotation the switch set, so only the
		// flips from the switch take effect.
		src.setRotation(angle);
		src.draw(context);
		src.setRegion(offsetX, offsetY, width_src, height_src);
	}
	
    //以下内容为多边形填充相关

	static int polyAllocated;    //已经分配的polyInts size
	static int[] polyInts;       //全局int[]型临时变量

    /**
     * 多边形填充（空实现）。
     * @param g     目标SpriteBatch
     * @param vertex    顶点坐标数组
     * @param offset    数组起始位置
     * @param size  顶点个数
     */
    static
    void FillPolygon(SpriteBatch g, int[] vertex, int offset, int size) {
    }



}
