/*
 * Plays rounds through the bow and the play screen's balloon list. Tests shoot level arrows and
 * place balloons by hand exactly where the arrow will pass. They read score, misses and arrows
 * left from the coloured digit textures drawn. Green digits count arrows left (29 after one shot,
 * 30 again after two pops) and misses as n/30, while grey digits show the score.
 */
package com.sollarex.bollan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.sollarex.bollan.component.play.Arrow;
import com.sollarex.bollan.component.play.Balloon;
import com.sollarex.bollan.data.TextureSource;

import org.junit.Test;

import java.util.List;

/** Playing. Shots are dragged straight back, so the arrow leaves level. */
public class PlayTest extends GameTestBase {

	private Arrow flyingArrow() {
		List<Arrow> arrows = field(playScreen(), "arrowsOnAir");
		return arrows.get(0);
	}

	/** Where the flying arrow's point is after n more updates. */
	private PointF arrowAhead(int n) {
		Arrow arrow = flyingArrow();
		// Velocity is the last step's displacement; the + 1 adds the gravity the next update
		// applies, and vy grows by 1 each further step. If the last step moved (45, 0), two
		// updates ahead the point is 90 right and 1 + 2 = 3 lower.
		float vx = arrow.getX() - arrow.prePosition.x, vy = arrow.getY() - arrow.prePosition.y + 1;
		PointF at = new PointF(arrow.getX(), arrow.getY());
		for (int i = 0; i < n; i++, vy++) {
			at.x += vx;
			at.y += vy;
		}
		return at;
	}

	/** Puts a balloon where, after n updates of rising, its part at (dx, dy) meets the arrow. */
	private Balloon balloonInPath(int n, int type, boolean bomb, float dx, float dy) {
		PointF at = arrowAhead(n);
		// Balloon.speed is negative while rising, so subtracting n * speed starts the balloon
		// lower by the distance it will climb: at -1.5 and n = 2, 3 below the target.
		Balloon balloon = new Balloon(renderer, at.x - dx, at.y - dy - n * Balloon.speed, bomb, type);
		balloons().add(balloon);
		return balloon;
	}

	@Test
	public void dragAndReleaseShootsAnArrowThatFallsAndIsReplaced() {
		play();
		// Pulls from the bow at (150, 350) straight back 90 units, a level shot at force 45.
		shoot(60, 350);
		look();
		int[] green = textures.decoratedGreenCharacterTextures;
		int arrow = textures.playScreenTextures[TextureSource.ARROW];
		assertTrue(showsInOrder(green[2], green[9]));
		assertTrue(played(R.raw.arrow_sound));
		PointF start = draws(arrow).get(0).corner(0);
		step(8);
		look();
		assertEquals(1, draws(arrow).size());
		PointF later = draws(arrow).get(0).corner(0);
		// 45 units per update for 8 updates, with 3 of slack.
		assertEquals(8 * 45, later.x - start.x, 3);
		// Gravity adds 1 to the fall speed each update, about 1 + 2 + ... + 8 = 36 over these
		// steps.
		assertTrue(later.y - start.y > 30);
		assertTrue(draws(textures.playScreenTextures[TextureSource.DOT_LARGE]).size()
				+ draws(textures.playScreenTextures[TextureSource.DOT_SMALL]).size() >= 8);
		step(1);
		look();
		// The next update puts a fresh arrow on the bow while the first is still drawn.
		assertEquals(2, draws(arrow).size());
	}

	@Test
	public void arrowThroughBalloonsPopsAndScoresAndTwoPopsGiveAnArrowBack() {
		play();
		shoot(60, 350);
		balloons().clear();
		// The big balloon meets the arrow on the first update, the small one on the second.
		balloonInPath(1, Balloon.BIG, false, 0, 4);
		balloonInPath(2, Balloon.SMALL, false, 0, 0);
		step(1);
		look();
		int[] grey = textures.decoratedGreyCharacterTextures;
		int[] yellow = textures.decoratedYellowCharacterTextures;
		int[] green = textures.decoratedGreenCharacterTextures;
		assertTrue(showsInOrder(grey[5]));
		assertTrue(showsInOrder(yellow[10], yellow[5]));
		assertTrue(played(R.raw.balloon_pop_sound));
		boolean blast = false;
		for (int frame : textures.balloonBlastSpriteTextures)
			blast |= shows(frame);
		assertTrue(blast);
		assertEquals(1, balloons().size());
		step(1);
		look();
		assertTrue(showsInOrder(grey[1], grey[5]));
		assertTrue(showsInOrder(yellow[10], yellow[1], yellow[0]));
		// Two pops return an arrow: green 29 becomes 30.
		assertTrue(showsInOrder(green[3], green[0]));
		assertEquals(0, balloons().size());
	}

	@Test
	public void balloonsLeavingTheTopCountOnceFlashFromTwentyFiveAndEndAtThirty() {
		play();
		balloons().clear();
		addMissedBalloons(1);
		step(1);
		look();
		int[] green = textures.decoratedGreenCharacterTextures;
		int[] red = textures.decoratedRedCharacterTextures;
		assertTrue(showsInOrder(green[1], green[10], green[3], green[0]));
		// Thirty further updates leave the count at 1, so each missed balloon counts once.
		step(30);
		look();
		assertTrue(showsInOrder(green[1], green[10], green[3], green[0]));
		addMissedBalloons(24);
		step(1);
		look();
		assertTrue(showsInOrder(green[2], green[5], green[10], green[3], green[0]));
		step(15);
		look();
		assertTrue(showsInOrder(red[2], red[5], red[10], red[3], red[0]));
		addMissedBalloons(5);
		step(2);
		look();
		assertTrue(shows(textures.playScreenTextures[TextureSource.VIEW_GAME_OVER]));
		assertTrue(played(R.raw.game_over));
	}

	@Test
	public void arrowThroughBombBlastsTheScreenAndEndsTheGame() {
		play();
		shoot(60, 350);
		balloons().clear();
		// the bomb hangs 80 below its balloon, 2 to the left; its circle is 15 lower
		balloonInPath(1, Balloon.BIG, true, -2, 95);
		// a balloon on the same stretch of the arrow's path is left to the blast
		balloonInPath(1, Balloon.BIG, false, 0, 4);
		step(1);
		// The blast sound plays on the same update the arrow reaches the bomb.
		assertTrue(played(R.raw.bomb_blast_sound));
		frames(6);
		boolean particles = false;
		for (int particle : textures.playScreenBombParticleTextures)
			particles |= shows(particle);
		assertTrue(particles);
		assertTrue(showsInOrder(textures.decoratedGreenCharacterTextures[0]));
		assertTrue(balloons().isEmpty());
		framesUntilShown(textures.gameOverScreenTextures[0]);
		assertTrue(shows(textures.gameOverScreenTextures[0]));
	}

	@Test
	public void arrowThroughBombRopeLetsTheBombFall() {
		play();
		shoot(60, 350);
		balloons().clear();
		// 55 below the balloon falls on the rope between balloon and bomb (the bomb hangs 80
		// below), so the balloon loses its bomb but stays in play.
		Balloon balloon = balloonInPath(1, Balloon.BIG, true, -2, 55);
		step(1);
		assertFalse(balloon.haveBomb());
		look();
		int bomb = textures.playScreenTextures[TextureSource.BOMB];
		float top = draws(bomb).get(0).top();
		step(20);
		look();
		assertTrue(draws(bomb).get(0).top() > top + 150);
		assertFalse(played(R.raw.bomb_blast_sound));
		assertTrue(balloons().contains(balloon));
	}

	@Test
	public void pauseButtonAndBackOpenThePausePopupWithResumeRestartAndHome() {
		play();
		int popup = textures.popupPauseScreenTextures[0];
		tap(912, 497);
		assertTrue(shows(popup));
		// (484, 341) resumes, (624, 355) restarts with all 30 arrows, and (344, 355) goes home;
		// back opens and closes the popup in turn.
		tap(484, 341);
		assertFalse(shows(popup));
		back();
		assertTrue(shows(popup));
		back();
		assertFalse(shows(popup));
		shoot(60, 350);
		tap(912, 497);
		tap(624, 355);
		assertFalse(shows(popup));
		int[] green = textures.decoratedGreenCharacterTextures;
		assertTrue(showsInOrder(green[3], green[0]));
		back();
		tap(344, 355);
		assertTrue(shows(textures.startScreenTextures[0]));
	}

	@Test
	public void outOfArrowsTheBannerGrowsThenGameOverShowsScoreWithPlayAgainAndHome() {
		play();
		shoot(60, 350);
		balloons().clear();
		balloonInPath(1, Balloon.BIG, false, 0, 4);
		// Twenty-nine more shots use up all 30 arrows; balloons are cleared each time so only the
		// first shot scores, and the game-over score reads 5.
		for (int shot = 1; shot < 30; shot++) {
			step(10);
			balloons().clear();
			shoot(60, 350);
		}
		step(30);
		look();
		int banner = textures.playScreenTextures[TextureSource.VIEW_GAME_OVER];
		float width = draws(banner).get(0).width();
		// The banner widens over real frames, so frames() rather than step() drives it.
		frames(5);
		assertTrue(draws(banner).get(0).width() > width);
		framesUntilShown(textures.gameOverScreenTextures[0]);
		assertTrue(showsInOrder(textures.decoratedScoreCharacterTextures[5]));
		tap(152, 400);
		assertTrue(shows(textures.playScreenTextures[0]));
		balloons().clear();
		addMissedBalloons(30);
		step(1);
		framesUntilShown(textures.gameOverScreenTextures[0]);
		tap(372, 400);
		assertTrue(shows(textures.startScreenTextures[0]));
	}
}
