/*
 * Pairs a drawn Background with an InvisibleButton built from the same position and dimension, so
 * the touch area matches the quad; touches, the touched flag and update() all pass straight to
 * that hit area.
 */
package com.sollarex.bollan.component.screen;

import android.graphics.PointF;

import com.sollarex.bollan.GL2GameSurfaceRenderer;

/**
 * A Background that answers touches on its own quad, hit-tested as an InvisibleButton.
 */
public class Button extends Background {
	private static final String TAG = "Button";

	private InvisibleButton hitArea;

	public Button(GL2GameSurfaceRenderer renderer, int type, PointF position, int textureId, int whiteEffect) {
		super(renderer, type, position, textureId, whiteEffect);
		hitArea = new InvisibleButton(renderer, position, dimension);
	}

	public boolean getIsTouched() {
		return hitArea.getIsTouched();
	}

	public void update() {
		hitArea.update();
	}

	public void onTouchEvent(PointF location) {
		hitArea.onTouchEvent(location);
	}
}
