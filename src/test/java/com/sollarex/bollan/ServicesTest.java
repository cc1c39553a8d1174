/*
 * Robolectric tests drive the game through GameTestBase helpers and check interstitial timing,
 * score submission, leaderboard sign-in, banner placement per screen, sound release on pause, and
 * network-driven ad reloads. The stub ad classes load only when a connected network is reported,
 * and the stub interstitial reports itself closed as soon as it is shown. The stub score
 * submission answers on the main looper, so tests must idle that looper before the reply arrives.
 */
package com.sollarex.bollan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.sollarex.bollan.screen.PlayScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Ads, sign-in and leaderboard, and the app's own pause. */
public class ServicesTest extends GameTestBase {

	/** Misses 30 balloons with the score given, then runs frames until the game-over screen shows. */
	private void missToGameOver(int score) {
		// The score is set after the misses are queued and before the frame that ends the game, so
		// the game-over screen works with that score.
		addMissedBalloons(30);
		PlayScreen.scoreNum = score;
		step(1);
		framesUntilShown(textures.gameOverScreenTextures[0]);
	}

	/**
	 * Only messages under the renderer's log tag are scanned, and they must match exactly; with no
	 * such entries the result is false.
	 */
	private boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GL2GameSurfaceRenderer"))
			if (item.msg.equals(message))
				return true;
		return false;
	}

	@Test
	public void loadedInterstitialShowsFortySecondsAfterTheLastThenGameOverFollowsItsClose() {
		assertTrue(activity.isInterstitialAdLoaded());
		// Backdating the last ad by 41000 ms puts it past the forty-second gap, so the first game
		// over may show the loaded ad.
		ReflectionHelpers.setField(renderer, "lastTimeOfFullScreenAd", System.currentTimeMillis() - 41000);
		play();
		missToGameOver(0);
		// Both messages appear within one game over because the stub's show() calls onAdClosed at
		// once.
		assertTrue(logged("showFullScreenAd"));
		assertTrue(logged("onInterstitialAdClosed"));
		assertTrue(shows(textures.gameOverScreenTextures[0]));
		// a new one is loaded for next time, but the next game over comes too soon for it
		assertTrue(activity.isInterstitialAdLoaded());
		// Clearing the log leaves only the second game over's messages to check.
		ShadowLog.clear();
		tap(152, 400);
		missToGameOver(0);
		assertFalse(logged("showFullScreenAd"));
	}

	@Test
	public void submitSignsInSubmitsShowsProgressThenMessageAndOkEnablesTheScreen() {
		play();
		missToGameOver(40);
		tap(592, 400);
		step(1);
		look();
		assertTrue(shows(textures.progressWindowScreenTextures[1]));
		// Idling the main looper runs the reply the stub posted. Until then, the progress window
		// stays up.
		shadowOf(Looper.getMainLooper()).idle();
		step(1);
		look();
		assertTrue(shows(textures.messageWindowScreenTextures[0]));
		assertEquals("Score submitted!\nPlease check scoreboard.", field(renderer, "msgStr"));
		// While the message window is up, a second tap on the submit spot must not start another
		// submission.
		tap(592, 400);
		assertFalse(shows(textures.progressWindowScreenTextures[1]));
		tap(474, 356);
		assertFalse(shows(textures.messageWindowScreenTextures[0]));
		tap(372, 400);
		assertTrue(shows(textures.startScreenTextures[0]));
	}

	@Test
	public void highScoresSignsInOpensTheLeaderboardAndItsResultEnablesTheScreen() {
		play();
		missToGameOver(0);
		tap(812, 400);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(activity.getString(R.string.leaderboard_high_scores), started.intent.getStringExtra("leaderboard_id"));
		// With no result back from the leaderboard, the screen ignores this tap. No app handles
		// the leaderboard intent, so the result is fed in by hand.
		tap(372, 400);
		assertFalse(shows(textures.startScreenTextures[0]));
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		tap(372, 400);
		assertTrue(shows(textures.startScreenTextures[0]));
	}

	@Test
	public void appPauseReleasesSoundsAndMusicAndResumeReloadsThem() {
		MediaPlayer music = field(renderer.soundManager, "mediaPlayer");
		int buttonSound = renderer.soundManager.buttonSoundID;
		controller.pause();
		// END means the music player was released, not just paused.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		controller.resume();
		MediaPlayer again = field(renderer.soundManager, "mediaPlayer");
		assertNotNull(again);
		assertNotSame(music, again);
		// The new player starts only once its prepared listener runs, which the test fires itself.
		shadowOf(again).invokePreparedListener();
		assertTrue(again.isPlaying());
		// A new button sound ID shows the sounds were loaded again on resume.
		assertNotEquals(buttonSound, renderer.soundManager.buttonSoundID);
	}

	private int bannerGravity() {
		View banner = activity.findViewById(R.id.adView);
		// -1 marks a hidden banner and cannot be confused with any gravity value.
		return banner.getVisibility() == View.VISIBLE ? ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity : -1;
	}

	@Test
	public void bannerShowsAndMovesOnHelpCreditsPauseAndQuitAndHidesElsewhere() {
		tap(482, 424);
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, bannerGravity());
		back();
		assertEquals(-1, bannerGravity());
		tap(342, 339);
		assertEquals(Gravity.LEFT | Gravity.TOP, bannerGravity());
		back();
		back();
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, bannerGravity());
		back();
		assertEquals(-1, bannerGravity());
		play();
		assertEquals(-1, bannerGravity());
		tap(912, 497);
		assertEquals(Gravity.CENTER | Gravity.TOP, bannerGravity());
		tap(484, 341);
		assertEquals(-1, bannerGravity());
	}

	@Test
	public void networkBroadcastReloadsAFailedInterstitialAndTheBanner() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		// Without an active network the stub load fails, so the relaunched game starts with no
		// interstitial.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity = StartGame.launch().get();
		assertFalse(activity.isInterstitialAdLoaded());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isInterstitialAdLoaded());
		// a destroyed game no longer listens
		NetworkReceiver first = controller.get().broadcastReceiver;
		controller.pause().stop().destroy();
		assertFalse(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent("NetworkReceiverBroadcast")).contains(first));
	}
}
