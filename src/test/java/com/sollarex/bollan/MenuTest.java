/*
 * Drives the start screen and the screens it opens through touch events and back presses. Each
 * result is judged from the textures recorded in the last drawn frame, the media player's shadow
 * state, the sound pool and the saved preferences. Each test starts from a freshly launched
 * activity on a 1920x1080 surface, where one game unit is two pixels.
 */
package com.sollarex.bollan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sollarex.bollan.data.DataSource;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The start screen and what it opens. */
public class MenuTest extends GameTestBase {

	/**
	 * Read by reflection on each call, since switching music off leaves the field null and
	 * switching it on puts a new player there.
	 */
	private MediaPlayer music() {
		return field(renderer.soundManager, "mediaPlayer");
	}

	@Test
	public void launchShowsStartScreenWithMusicAndNoBanner() {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// the background and the two toggles
		assertEquals(3, drawn().size());
		assertEquals((Integer) textures.startScreenTextures[0], drawn().get(0));
		MediaPlayer music = music();
		// Playback begins only after the prepared listener runs, so it is invoked by hand first.
		shadowOf(music).invokePreparedListener();
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void menuButtonsOpenScreensAndBackReturns() {
		// on a 4:3 surface the game area sits 96 below the top: Help's centre is at (514, 548)
		renderer.onSurfaceChanged(null, 1024, 768);
		// Raw pixels go straight to the view here because touch() doubles coordinates for the
		// 1920x1080 surface; a lone ACTION_UP is enough to press the button.
		activity.findViewById(R.id.gameScreen).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 514, 548, 0));
		step(1);
		look();
		assertTrue(shows(textures.helpScreenTextures[0]));
		back();
		// Restores the surface so the two-pixel mapping used by tap() holds again.
		renderer.onSurfaceChanged(null, 1920, 1080);
		tap(482, 424);
		assertTrue(shows(textures.helpScreenTextures[0]));
		assertTrue(shows(textures.helpScreenTextures[1]));
		tap(57, 492);
		assertTrue(shows(textures.startScreenTextures[0]));
		tap(342, 339);
		assertTrue(shows(textures.creditScreenTextures[0]));
		back();
		assertTrue(shows(textures.startScreenTextures[0]));
		tap(482, 424);
		back();
		assertTrue(shows(textures.startScreenTextures[0]));
		tap(342, 339);
		tap(57, 492);
		assertTrue(shows(textures.startScreenTextures[0]));
		tap(481, 289);
		assertTrue(shows(textures.playScreenTextures[0]));
	}

	@Test
	public void creditsScrollUpFollowDragAndWrap() {
		tap(342, 339);
		// the logo is the quad after the background
		float start = DrawRecorder.frame.get(1).top();
		step(10);
		look();
		// The credits rise one unit per update: ten updates lift the logo by 10.
		assertEquals(start - 10, DrawRecorder.frame.get(1).top(), 0.01);
		touch(MotionEvent.ACTION_DOWN, 480, 300);
		touch(MotionEvent.ACTION_MOVE, 480, 350);
		step(5);
		look();
		// After the earlier rise of 10, the 50-unit drag gives start + 40, so the five updates
		// while the finger is down add no scroll.
		assertEquals(start + 40, DrawRecorder.frame.get(1).top(), 0.01);
		touch(MotionEvent.ACTION_UP, 480, 350);
		for (int i = 0; i < 3; i++) {
			touch(MotionEvent.ACTION_DOWN, 480, 500);
			touch(MotionEvent.ACTION_MOVE, 480, 0);
			touch(MotionEvent.ACTION_UP, 480, 0);
		}
		look();
		// dragged past the end of the credits they come back in from below
		assertEquals(550, DrawRecorder.frame.get(1).top(), 0.01);
	}

	@Test
	public void moreGamesSendsStoreSearch() {
		tap(622, 339);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:Sample Publisher", intent.getDataString());
		// a phone with no store app leaves the start screen as it was
		shadowOf(activity.getApplication()).checkActivities(true);
		tap(622, 339);
		assertTrue(shows(textures.startScreenTextures[0]));
	}

	@Test
	public void soundAndMusicTogglesSwitchAndAreSaved() {
		SharedPreferences saved = activity.getSharedPreferences("savedPref", Context.MODE_PRIVATE);
		MediaPlayer music = music();
		int soundOn = drawn().get(1);
		tap(917, 47);
		assertFalse(renderer.dataSource.getIsSoundOn());
		assertFalse(saved.getBoolean("isSoundOn", true));
		assertNotEquals(soundOn, (int) drawn().get(1));
		assertTrue(played(R.raw.button_sound));
		tap(837, 47);
		// Switching music off releases the player, leaving it in END, and clears the field;
		// switching it on makes a fresh player that must be prepared again.
		assertNull(music());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertFalse(saved.getBoolean("isBackGroundSoundOn", true));
		tap(837, 47);
		assertTrue(saved.getBoolean("isBackGroundSoundOn", false));
		shadowOf(music()).invokePreparedListener();
		assertTrue(music().isPlaying());
		// the pause popup's toggles
		play();
		// (912, 497) is the pause button; (416, 251) and (536, 251) are the popup's music and
		// sound toggles.
		tap(912, 497);
		tap(416, 251);
		assertNull(music());
		assertFalse(saved.getBoolean("isBackGroundSoundOn", true));
		assertFalse(renderer.dataSource.getIsSoundOn());
		// the next start reads both settings back
		DataSource next = new DataSource(activity);
		assertFalse(next.getIsBackGroundSoundOn() || next.getIsSoundOn());
		tap(536, 251);
		assertTrue(renderer.dataSource.getIsSoundOn());
	}

	@Test
	public void backOpensQuitPopupWhereYesQuitsAndNoOrBackCloses() {
		back();
		assertTrue(shows(textures.quitPopupScreenTextures[0]));
		// (590, 302) answers No and (389, 300) Yes; back while the popup is open closes it, so the
		// second back press here does not quit.
		tap(590, 302);
		assertFalse(shows(textures.quitPopupScreenTextures[0]));
		back();
		back();
		assertFalse(shows(textures.quitPopupScreenTextures[0]));
		assertFalse(activity.isFinishing());
		back();
		tap(389, 300);
		assertTrue(activity.isFinishing());
	}
}
