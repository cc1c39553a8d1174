/*
 * Shows a short score popup such as "+10" in yellow characters. It uses a DecoratedCharacterView,
 * whose text may use only the digits and the plus sign. update first runs a 700 ms elastic grow
 * from scale 0 to 1. On the update after that ends, a 100 ms ease-in shrink back to 0 starts. When
 * the shrink finishes, update sets completed. draw only passes the renderer on to the character
 * view.
 */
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
	
	private Tween growTween;
	private Tween shrinkTween;

	public ScorePlusView(GL2GameSurfaceRenderer renderer, float x, float y, String text) {
		Log.d(TAG,"ScorePlusView created");
		this.x = x;
		this.y = y;
		// Going by the arguments, 32x32 is the cell size and 22x32 the spacing, with centring on
		// both axes.
		view = new DecoratedCharacterView(renderer, x, y,
							text,
							"0123456789+",
							renderer.textureSource.decoratedYellowCharacterTextures,
							32, 32, 22, 32, DecoratedCharacterView.ALIGN_CENTER, DecoratedCharacterView.ALIGN_CENTER);
		float[] start = new float[]{ 0f };
		float[] goal = new float[]{ 1f };
		growTween = new Tween(start, goal, 700, Tween.TYPE_ELASTIC_EASE_OUT);
	}

	public void update(int elapsedMills) {
		if (growTween != null) {
			growTween.update(elapsedMills);
			view.setScale(growTween.positions[0]);

			// Only the shrink tween is created here. The else-if means it first advances on the
			// next update call.
			if (growTween.isMotionFinished) {
				growTween = null;
				final float[] start = new float[]{ 1f };
				float[] goal = new float[]{ 0f };
				shrinkTween = new Tween(start, goal, 100, Tween.TYPE_EASE_IN);
			}
		} else if (shrinkTween != null) {
			shrinkTween.update(elapsedMills);
			view.setScale(shrinkTween.positions[0]);

			if (shrinkTween.isMotionFinished) {
				shrinkTween = null;
				completed = true;
			}
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		view.draw(renderer);
	}
}
