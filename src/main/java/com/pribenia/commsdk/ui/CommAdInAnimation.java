/*
 * Flies a view in from the left over 500 ms while turning it from edge-on to facing the viewer,
 * and keeps the final frame. initialize must run before applyTransformation, because it creates
 * the camera and sets the centre point.
 */
package com.pribenia.commsdk.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * @description 动画类
 */
public class CommAdInAnimation extends Animation {
	private Camera camera = null;
	private float centerX;
	private float centerY;

	/**
	 * The offset is -3*centerX + 3*centerX*time and the angle is -90 + 90*time; e.g. a width of
	 * 200 at time 0.5 gives -150 px and -45 degrees.
	 */
	private void transCamera(float time, Matrix matrix) {
		float distance = 3 * centerX;
		camera.translate(-distance, 0, 0); // 从X左侧3倍中心距离处开始
		camera.translate(distance * time, 0, 0);
		camera.rotateY(-90); // 背景y轴旋转-90逆时针
		camera.rotateY(90 * time); // 由-90旋转到0

	}

	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		final Matrix matrix = t.getMatrix();
		// save and restore stop each frame's camera moves from adding up across frames.
		camera.save();

		transCamera(interpolatedTime, matrix);
		camera.getMatrix(matrix);
		// Shifting by the centre before and after makes the view turn about its middle rather than
		// its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);

		camera.restore();

	}

	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
		this.centerX = width / 2;
		this.centerY = height / 2;
		setDuration(500);
		setFillAfter(true);
		Log.e("GameAdInAnimation::::",
				"GameAdInAnimationGameAdInAnimationGameAdInAnimationGameAdInAnimation");
	}

}
