package com.sollarex.bollan;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.sollarex.bollan.component.play.Balloon;
import com.sollarex.bollan.data.TextureSource;
import com.sollarex.bollan.screen.PlayScreen;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Launches the game as StartGame does and plays it through its view and renderer. What a player
 * sees is read from the GL calls of the last frame drawn: each quad's texture and place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTestBase.DrawRecorder.class)
public abstract class GameTestBase {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;
	protected GL2GameSurfaceRenderer renderer;
	protected TextureSource textures;

	@Before
	public void launchGame() {
		// These are static and outlive each test in the same run. They are reset so every launch
		// starts at score 0 with the speed set again.
		PlayScreen.scoreNum = 0;
		Balloon.speed = 0;
		controller = StartGame.launch();
		activity = controller.get();
		renderer = StartGame.createSurface(activity);
		textures = renderer.textureSource;
		// Draws once so DrawRecorder.frame holds the start screen before any test body runs.
		look();
	}

	/** Runs n updates of the frame loop, without its drawing and pacing. */
	protected void step(int n) {
		// The renderer's update is private and called by reflection, with no sleep between calls.
		for (int i = 0; i < n; i++)
			ReflectionHelpers.callInstanceMethod(renderer, "update");
	}

	/** Draws the current frame. */
	protected void look() {
		ReflectionHelpers.callInstanceMethod(renderer, "draw");
	}

	/** Runs n whole frames in real time, as the GL thread does. */
	protected void frames(int n) {
		for (int i = 0; i < n; i++)
			renderer.onDrawFrame(null);
	}

	/** Runs frames until the texture is drawn, at most five seconds of them. */
	protected void framesUntilShown(int texture) {
		// 250 frames are five seconds at 50 frames a second.
		for (int i = 0; i < 250 && !shows(texture); i++)
			frames(1);
	}

	/** Sends a touch at game coordinates through the view, on its 1920x1080 surface. */
	protected void touch(int action, float x, float y) {
		// Game coordinates double to surface pixels: the play button's (481, 289) goes out as
		// (962, 578).
		MotionEvent event = MotionEvent.obtain(0, 0, action, x * 2, y * 2, 0);
		activity.findViewById(R.id.gameScreen).dispatchTouchEvent(event);
	}

	/** A press and release at the centre of a button, then one update and a look. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// The touch takes effect on the update, and the look refreshes what the checks read.
		step(1);
		look();
	}

	protected void back() {
		activity.onBackPressed();
		step(1);
		look();
	}

	protected List<Integer> drawn() {
		List<Integer> names = new ArrayList<Integer>();
		for (Draw draw : DrawRecorder.frame)
			names.add(draw.texture);
		return names;
	}

	protected boolean shows(int texture) {
		return drawn().contains(texture);
	}

	/** Whether the textures are drawn one after another, as the digits of a number are. */
	protected boolean showsInOrder(int... texture) {
		List<Integer> run = new ArrayList<Integer>();
		for (int name : texture)
			run.add(name);
		// indexOfSubList finds only a contiguous run, so another quad drawn between two digits
		// makes this false.
		return Collections.indexOfSubList(drawn(), run) >= 0;
	}

	/** The quads drawn with the texture in the last frame. */
	protected List<Draw> draws(int texture) {
		List<Draw> found = new ArrayList<Draw>();
		for (Draw draw : DrawRecorder.frame)
			if (draw.texture == texture)
				found.add(draw);
		return found;
	}

	protected boolean played(int rawId) {
		// soundPool is private to the sound manager and read by reflection.
		ShadowSoundPool pool = shadowOf((android.media.SoundPool) ReflectionHelpers.getField(renderer.soundManager, "soundPool"));
		return pool.wasResourcePlayed(rawId);
	}

	@SuppressWarnings("unchecked")
	protected <T> T field(Object owner, String name) {
		return (T) ReflectionHelpers.getField(owner, name);
	}

	protected PlayScreen playScreen() {
		return field(renderer, "playScreen");
	}

	protected List<Balloon> balloons() {
		return field(playScreen(), "balloons");
	}

	/** Puts balloons just below the top, where the next update counts them missed. */
	protected void addMissedBalloons(int count) {
		for (int i = 0; i < count; i++)
			balloons().add(new Balloon(renderer, 400 + i, -29, false, Balloon.BIG));
	}

	/** Opens the play screen from the start screen and runs its first update. */
	protected void play() {
		tap(481, 289);
		step(1);
	}

	/** Presses the bow, drags back to (x, y) and lets go: one update each. */
	protected void shoot(float x, float y) {
		// (150, 350) is where the bow sits, as in RulesTest's Bow(renderer, 150, 350).
		touch(MotionEvent.ACTION_DOWN, 150, 350);
		step(1);
		touch(MotionEvent.ACTION_MOVE, x, y);
		step(1);
		touch(MotionEvent.ACTION_UP, x, y);
		step(1);
	}

	/** A quad drawn: its texture, and its corners on the 960x540 game area. */
	public static class Draw {
		public final int texture;
		private final float[] matrix;
		private final FloatBuffer vertices;

		Draw(int texture, float[] matrix, FloatBuffer vertices) {
			this.texture = texture;
			this.matrix = matrix;
			this.vertices = vertices;
		}

		public PointF corner(int i) {
			// Five floats a vertex, so x is at i*5 and y just after it. Absolute gets ignore where
			// draw left the buffer's position.
			float x = vertices.get(i * 5), y = vertices.get(i * 5 + 1);
			// The matrix is column-major; z is 0 in every quad and w is taken as 1.
			float clipX = matrix[0] * x + matrix[4] * y + matrix[12];
			float clipY = matrix[1] * x + matrix[5] * y + matrix[13];
			// Clip x from -1 to 1 maps onto 0..960. Clip y maps onto 0..540, flipped because clip
			// y points up, so clip (0, 0) is (480, 270).
			return new PointF((clipX + 1) / 2 * 960, (1 - clipY) / 2 * 540);
		}

		public float left() {
			return Math.min(Math.min(corner(0).x, corner(1).x), Math.min(corner(2).x, corner(3).x));
		}

		public float top() {
			return Math.min(Math.min(corner(0).y, corner(1).y), Math.min(corner(2).y, corner(3).y));
		}

		public float width() {
			return Math.max(Math.max(corner(0).x, corner(1).x), Math.max(corner(2).x, corner(3).x)) - left();
		}

		public float height() {
			return Math.max(Math.max(corner(0).y, corner(1).y), Math.max(corner(2).y, corner(3).y)) - top();
		}
	}

	/** Records each quad drawn since the last glClear, the start of a frame. */
	@Implements(GLES20.class)
	public static class DrawRecorder extends ShadowGLES20 {
		/**
		 * Static because the shadowed GL calls are static. A Draw is added on each glDrawElements,
		 * and the list empties on glClear.
		 */
		static final List<Draw> frame = new ArrayList<Draw>();
		private static int texture;
		private static float[] matrix;
		private static FloatBuffer vertices;

		@Implementation
		protected static void glClear(int mask) {
			frame.clear();
		}

		@Implementation
		protected static void glBindTexture(int target, int name) {
			texture = name;
		}

		@Implementation
		protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
			// Cloned because every quad writes the same renderer.m_fVPMatrix before drawing.
			matrix = value.clone();
		}

		@Implementation
		protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer buffer) {
			// Only the three-float position pointer is kept; the two-float texture pointer shares
			// the same buffer.
			if (size == 3)
				vertices = (FloatBuffer) buffer;
		}

		@Implementation
		protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
			// The Draw pairs the last bound texture, matrix and vertices.
			frame.add(new Draw(texture, matrix, vertices));
		}
	}
}
