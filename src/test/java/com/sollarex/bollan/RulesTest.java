/*
 * Checks single rules by building components directly and calling their methods rather than
 * tapping. It covers bow aim and force, hit-test edges, tween easing, digit layout, balloon speed
 * steps and where quads land. Drawing checks first empty the recorder with glClear(0), so only the
 * quads drawn by the call under test are read.
 */
package com.sollarex.bollan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.sollarex.bollan.component.play.Balloon;
import com.sollarex.bollan.component.play.Bomb;
import com.sollarex.bollan.component.play.BombRope;
import com.sollarex.bollan.component.play.Bow;
import com.sollarex.bollan.component.play.TextView;
import com.sollarex.bollan.component.screen.InvisibleButton;
import com.sollarex.bollan.component.screen.OnOffButton;
import com.sollarex.bollan.data.TextureSource;
import com.sollarex.bollan.screen.PlayScreen;
import com.sollarex.bollan.utils.DecoratedCharacterView;
import com.sollarex.bollan.utils.DecoratedNumberView;
import com.sollarex.bollan.utils.Tween;

import org.junit.Test;

/** The rules the game rests on, where a fault would hide from the other tests. */
public class RulesTest extends GameTestBase {

	/**
	 * Presses on the bow's centre, then drags, with an update after each touch as a frame would
	 * run.
	 */
	private Bow pulledTo(float x, float y) {
		Bow bow = new Bow(renderer, 150, 350);
		bow.onTouchEvent(MotionEvent.ACTION_DOWN, new PointF(150, 350));
		bow.update();
		bow.onTouchEvent(MotionEvent.ACTION_MOVE, new PointF(x, y));
		bow.update();
		return bow;
	}

	@Test
	public void bowAimsOnlyUpToFortyBelowAndStraightUpAndPullsAtMostFortyFive() {
		Bow level = pulledTo(60, 350);
		assertEquals(360, level.getAngle(), 0.01);
		assertEquals(45, level.force, 0);
		// Pulling to (60, 380) aims up-right by atan(30/90) = 18.43 degrees, reported as 360 -
		// 18.43 = 341.57, since screen y grows downward.
		assertEquals(341.57, pulledTo(60, 380).getAngle(), 0.01);
		// A drag to (60, 200) would aim 59 degrees below level, so it is held at 40. Pulling
		// forward, as to (250, 400), is held at 270, straight up.
		assertEquals(40, pulledTo(60, 200).getAngle(), 0.01);
		assertEquals(270, pulledTo(250, 400).getAngle(), 0.01);
		// Force follows the pull length: 20 gives 0, 40 gives 6, and 90 gives 45.
		assertEquals(0, pulledTo(170, 350).force, 0);
		assertEquals(6, pulledTo(190, 350).force, 0.01);
		level.onTouchEvent(MotionEvent.ACTION_UP, new PointF(60, 350));
		level.update();
		assertTrue(level.isReleased);
		// a press outside the 120 radius neither stretches nor releases
		Bow far = new Bow(renderer, 150, 350);
		far.onTouchEvent(MotionEvent.ACTION_DOWN, new PointF(270, 350));
		far.update();
		far.onTouchEvent(MotionEvent.ACTION_UP, new PointF(60, 350));
		far.update();
		assertFalse(far.stretchable || far.isReleased);
	}

	@Test
	public void hitTestsUseStrictBoxesStripsAndCircles() {
		InvisibleButton button = new InvisibleButton(renderer, new PointF(100, 100), new PointF(50, 50));
		// The box spans 100..150 both ways and its edges are outside: points on the left, right
		// and bottom edges miss, and a point just inside hits.
		button.onTouchEvent(new PointF(100, 120));
		button.onTouchEvent(new PointF(150, 120));
		button.onTouchEvent(new PointF(120, 150));
		assertFalse(button.getIsTouched());
		button.onTouchEvent(new PointF(149.9f, 100.1f));
		assertTrue(button.getIsTouched());
		button.update();
		assertFalse(button.getIsTouched());

		OnOffButton toggle = new OnOffButton(renderer, new PointF(885, 15), true, R.drawable.sound_on_button, R.drawable.sound_off_button);
		// The toggle answers beyond its 64-wide quad: x 955 misses but 954 hits, and down to y 84.
		toggle.onTouchEvent(new PointF(955, 50));
		assertTrue(toggle.getIsOn());
		toggle.onTouchEvent(new PointF(954, 84));
		assertFalse(toggle.getIsOn());

		Balloon big = new Balloon(renderer, 300, 300, false, Balloon.BIG);
		// A big balloon at (300, 300) is hit at 330.9 below but not at 331, and a small one at
		// 282.1 to the left but not at 282. An array of points misses when none of them is inside.
		assertTrue(big.isHittedBy(new PointF(300, 330.9f)));
		assertFalse(big.isHittedBy(new PointF(300, 331)));
		Balloon small = new Balloon(renderer, 300, 300, false, Balloon.SMALL);
		assertTrue(small.isHittedBy(new PointF(282.1f, 300)));
		assertFalse(small.isHittedBy(new PointF[] {new PointF(282, 300), new PointF(300, 318)}));

		Bomb bomb = new Bomb(renderer, 0, 0);
		// The bomb is hit at 33.9 below but not at 34. The rope takes 100..110 by 100..150, with
		// its corners and edges outside.
		assertTrue(bomb.isHittedBy(new PointF(0, 33.9f)));
		assertFalse(bomb.isHittedBy(new PointF(0, 34)));
		BombRope rope = new BombRope(renderer, 100, 100);
		assertTrue(rope.isHittedBy(new PointF(109.9f, 149.9f)));
		assertFalse(rope.isHittedBy(new PointF[] {new PointF(110, 120), new PointF(100, 100), new PointF(100, 150)}));
	}

	private float eased(int type, int at) {
		Tween tween = new Tween(new float[] {0}, new float[] {100}, 1000, type);
		tween.update(at);
		return tween.positions[0];
	}

	@Test
	public void tweensEaseByTypeAndFinishAtTheEnd() {
		assertEquals(50, eased(Tween.TYPE_EASE_LINEAR, 500), 0.01);
		// The values fit quadratic easing: 100 · 0.5² = 25 for ease-in, 100 - 25 = 75 for
		// ease-out, and in-out at 250 gives 2 · 0.25² · 100 = 12.5.
		assertEquals(25, eased(Tween.TYPE_EASE_IN, 500), 0.01);
		assertEquals(75, eased(Tween.TYPE_EASE_OUT, 500), 0.01);
		assertEquals(12.5, eased(Tween.TYPE_EASE_IN_OUT, 250), 0.01);
		assertEquals(87.5, eased(Tween.TYPE_EASE_IN_OUT, 750), 0.01);
		// Elastic ease-in dips below the start midway; elastic ease-out overshoots 100 early and
		// lands exactly on it at the end.
		assertTrue(eased(Tween.TYPE_ELASTIC_EASE_IN, 500) < 0);
		assertEquals(100, eased(Tween.TYPE_ELASTIC_EASE_OUT, 1000), 0.01);
		assertTrue(eased(Tween.TYPE_ELASTIC_EASE_OUT, 100) > 100);
		Tween down = new Tween(new float[] {10}, new float[] {0}, 1000, Tween.TYPE_EASE_LINEAR);
		down.update(500);
		assertEquals(5, down.positions[0], 0.01);
		assertFalse(down.isMotionFinished);
		// Updates add up: 500 then 501 reach 1001, past the duration of 1000, so the tween
		// finishes and snaps to its end value 0.
		down.update(501);
		assertTrue(down.isMotionFinished);
		assertEquals(0, down.positions[0], 0.01);
	}

	@Test
	public void digitsMapToTheirTexturesLeftToRightAndAlign() {
		int[] score = textures.decoratedScoreCharacterTextures;
		GLES20.glClear(0);
		new DecoratedNumberView(renderer, 480, 210, 105, score, 64, 128, 48, 66, 5, 3, 1).draw(renderer);
		assertTrue(showsInOrder(score[1], score[0], score[5]));
		// The three digits, 48 apart, are centred on x 480: their span of 144 starts at 480 - 72 =
		// 408, so the third begins at 504.
		assertEquals(408, DrawRecorder.frame.get(0).left(), 0.01);
		assertEquals(504, DrawRecorder.frame.get(2).left(), 0.01);
		assertEquals(210, DrawRecorder.frame.get(2).top(), 0.01);
		int[] green = textures.decoratedGreenCharacterTextures;
		GLES20.glClear(0);
		// Each character takes its texture by its index in the character set, so '/' uses index
		// 10. The last 22-wide character starts at 945 - 22, placing the string's right end at
		// 945.
		new DecoratedCharacterView(renderer, 945, 18, "12/30", "0123456789/", green, 32, 32, 22, 32, 2, 3).draw(renderer);
		assertTrue(showsInOrder(green[1], green[2], green[10], green[3], green[0]));
		assertEquals(945 - 22, DrawRecorder.frame.get(4).left(), 0.01);
	}

	@Test
	public void anIconStillDrawsWhenAnotherIsDestroyed() {
		TextView kept = new TextView(renderer, new PointF(10, 10), 1);
		new TextView(renderer, new PointF(18, 60), 3).destroy();
		GLES20.glClear(0);
		kept.draw(renderer);
		assertEquals(10, DrawRecorder.frame.get(0).left(), 0.01);
	}

	@Test
	public void balloonsRiseFasterPastScoresOfTwoAndFiveHundred() {
		int[] scores = {200, 201, 500, 501};
		float[] speeds = {-1.5f, -2f, -2f, -3f};
		for (int i = 0; i < scores.length; i++) {
			// Each case builds a new PlayScreen and runs one update, which sets the shared static
			// speed from scoreNum; the speed steps up only above 200 and above 500.
			PlayScreen playScreen = new PlayScreen(renderer);
			PlayScreen.scoreNum = scores[i];
			playScreen.update();
			assertEquals(speeds[i], Balloon.speed, 0);
		}
	}

	@Test
	public void quadsLandWhereTheirHitAreasAndHeadingsAre() {
		Draw background = DrawRecorder.frame.get(0);
		assertEquals(0, background.left(), 0.01);
		assertEquals(0, background.top(), 0.01);
		assertEquals(960, background.width(), 0.01);
		assertEquals(540, background.height(), 0.01);
		Draw soundToggle = DrawRecorder.frame.get(1);
		assertEquals(885, soundToggle.left(), 0.01);
		assertEquals(15, soundToggle.top(), 0.01);
		assertEquals(64, soundToggle.width(), 0.01);
		back();
		Draw quitPanel = draws(textures.quitPopupScreenTextures[0]).get(0);
		// The quit panel has the 512x256 size of Background type 5.
		assertEquals(232, quitPanel.left(), 0.01);
		assertEquals(177, quitPanel.top(), 0.01);
		assertEquals(512, quitPanel.width(), 0.01);
		assertEquals(256, quitPanel.height(), 0.01);
		back();
		play();
		Draw pause = draws(textures.playScreenTextures[TextureSource.PAUSE_BUTTON]).get(0);
		assertEquals(880, pause.left(), 0.01);
		assertEquals(465, pause.top(), 0.01);
		assertEquals(64, pause.height(), 0.01);
		// an arrow on the bow pulled down 30 lies 128 long along its aim, the tail toward the bow
		touch(MotionEvent.ACTION_DOWN, 150, 350);
		step(1);
		touch(MotionEvent.ACTION_MOVE, 60, 380);
		step(1);
		look();
		Draw arrow = draws(textures.playScreenTextures[TextureSource.ARROW]).get(0);
		PointF point = arrow.corner(0), tail = arrow.corner(3);
		double aim = Math.toRadians(341.57);
		// The 128-long edge from tail to point projects to 128·cos and 128·sin of the aim: at
		// 341.57 degrees, about 121.4 right and 40.5 up.
		assertEquals(128 * Math.cos(aim), point.x - tail.x, 0.1);
		assertEquals(128 * Math.sin(aim), point.y - tail.y, 0.1);
		assertTrue(tail.x < 150);
	}
}
