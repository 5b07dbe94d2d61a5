/*
 * Mirrors the fly-in animation. Over 500 ms it moves the view right by up to three half-widths
 * while turning it from facing the viewer to edge-on, and it keeps that last frame so the view
 * stays out of sight afterwards.
 */
package com.pribenia.commsdk.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CommAdOutAnimation extends Animation {

	private float centerX;
	private float centerY;
	private Camera camera = null;

	private void transCamera(float time, Matrix matrix) {
		float distance = 3 * centerX;
		camera.translate(0, 0, 0);
		// E.g. a width of 200 gives centerX 100, so at time 1 the view is 300 px to the right and
		// turned 90 degrees.
		camera.translate(distance * time, 0, 0); // 向X右侧移出
		camera.rotateY(0);
		camera.rotateY(90 * time); // 由0旋转到90
	}

	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		final Matrix matrix = t.getMatrix();

		camera.save();
		transCamera(interpolatedTime, matrix);
		camera.getMatrix(matrix);
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);

		camera.restore();
	}

	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
		// This is integer division, so an odd width such as 201 gives centerX 100.
		this.centerX = width / 2;
		this.centerY = height / 2;
		setDuration(500);
		setFillAfter(true);

	}

}
