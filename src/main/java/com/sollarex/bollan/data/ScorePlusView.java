package com.sollarex.bollan.data;

import android.util.Log;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.utils.DecoratedCharacterView;
import com.sollarex.bollan.utils.Tween;

public class ScorePlusView {
	private static final String TAG = "ScorePlusView";
	
	private float x;
	private float y;
	public boolean completed = false;

	private DecoratedCharacterView view;
	
	private Tween scaleTween1;
	private Tween scaleTween2;

	public ScorePlusView(GL2GameSurfaceRenderer renderer, float x, float y, String text) {
		Log.d(TAG,"ScorePlusView created");
		this.x = x;
		this.y = y;
		view = new DecoratedCharacterView(renderer, x, y,
							text,
							"0123456789+",
							renderer.textureSource.decoratedYellowCharacterTextures,
							32, 32, 22, 32, DecoratedCharacterView.ALIGN_CENTER, DecoratedCharacterView.ALIGN_CENTER);
		float[] start = new float[]{ 0f };
		float[] goalStart = new float[]{ 1f };
		// The popup grows from 0 to full size over 700 ms.
		scaleTween1 = new Tween(start, goalStart, 700, Tween.TYPE_ELASTIC_EASE_OUT);
	}

	public void update(int elapsedMills) {
		// Only one tween runs at a time. The else branch starts the shrink on the frame after the
		// grow finishes.
		if (scaleTween1 != null) {
			scaleTween1.update(elapsedMills);
			view.setScale(scaleTween1.positions[0]);

			if (scaleTween1.isMotionFinished) {
				scaleTween1 = null;
				final float[] start = new float[]{ 1f };
				float[] goalStart = new float[]{ 0f };
				// It then shrinks back to 0 over 100 ms.
				scaleTween2 = new Tween(start, goalStart, 100, Tween.TYPE_EASE_IN);
			}
		} else if (scaleTween2 != null) {
			scaleTween2.update(elapsedMills);
			view.setScale(scaleTween2.positions[0]);

			if (scaleTween2.isMotionFinished) {
				scaleTween2 = null;
				// completed is set only after both phases, when the view has shrunk to scale 0.
				completed = true;
			}
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		view.draw(renderer);
	}
}
