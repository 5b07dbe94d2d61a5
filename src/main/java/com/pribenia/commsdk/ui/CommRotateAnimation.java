/*
 * Animation that rotates the view around its Y axis through a Camera, from plus or minus 90
 * degrees to 0, pivoting on the given centre. A listener, if set, receives each interpolated time
 * before the frame's matrix is built.
 */
package com.pribenia.commsdk.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view about its Y axis through (centerX, centerY) from edge-on into view.
 */
public class CommRotateAnimation extends Animation {
	private final float centerX;
	private final float centerY;
	/** true turns from -90 degrees, false from 90 degrees. */
	private final boolean fromLeft;
	private final Camera camera = new Camera();
	private InterpolatedTimeListener listener;

	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}

	public CommRotateAnimation(float centerX, float centerY, boolean fromLeft) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.fromLeft = fromLeft;
		// Default of 800 ms; callers may still override it with setDuration.
		setDuration(800);
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
		// For example, with fromLeft true and time 0.25 the angle is -90 × 0.75 = -67.5 degrees,
		// reaching 0 at time 1.
		float degrees = (fromLeft ? -90 : 90) * (1 - interpolatedTime);
		Matrix matrix = t.getMatrix();
		// save and restore keep one frame's rotation from adding onto the next.
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the pivot to the origin before the rotation and back after it makes the turn
		// happen about (centerX, centerY) rather than about the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
