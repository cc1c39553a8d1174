package com.sollarex.bollan.component.screen;

import android.graphics.PointF;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.data.TextureSource;

/**
 * A 256x128 cloud, one of the nine cloud textures at random, drifting left with the play screen's
 * shake.
 */
public class Cloud extends Background {
	private static final String TAG = "Cloud";
	private static final float SPEED = 0.5f;

	public Cloud(GL2GameSurfaceRenderer renderer, PointF position) {
		// Math.random() stays below 1, so the offset is 0..8. whiteEffect 0 makes the cloud shake
		// with the play screen.
		super(position, new PointF(256, 128),
				renderer.textureSource.playScreenTextures[TextureSource.CLOUD_0 + (int) (Math.random() * 9)], 0);
	}

	public void update() {
		// Half a game unit leftward per update.
		position.x -= SPEED;
	}
}
