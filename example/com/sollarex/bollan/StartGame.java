package com.sollarex.bollan;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game under Robolectric as a phone would and prints its log:
 * mvn -q test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false
 * The host's part: the phone reports GLES 2.0 and can play media, and, as the GL thread would,
 * the renderer gets a 1920x1080 surface and its frame loop runs for three seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	/** Launches GameActivity on a phone that reports GLES 2.0 and can play media. */
	public static ActivityController<GameActivity> launch() {
		ConfigurationInfo gles = new ConfigurationInfo();
		// reqGlEsVersion keeps the major version in the high 16 bits and the minor in the low 16,
		// so 0x20000 reads as 2.0.
		gles.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(gles);
		// Every source the game opens is treated as a 4000 ms clip that prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		// setup() takes the activity through create, start and resume, so its views exist when
		// createSurface looks them up.
		return Robolectric.buildActivity(GameActivity.class).setup();
	}

	/** Creates the GL surface of the launched game, as the GL thread does. */
	public static GL2GameSurfaceRenderer createSurface(GameActivity activity) {
		GL2GameSurfaceRenderer renderer =
				((GameSurfaceView) activity.findViewById(R.id.gameScreen)).getRenderer();
		renderer.onSurfaceCreated(null, null);
		// 1920x1080 is twice the 960x540 game area, which is why GameTestBase.touch doubles its
		// coordinates.
		renderer.onSurfaceChanged(null, 1920, 1080);
		return renderer;
	}

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		GL2GameSurfaceRenderer renderer = createSurface(launch().get());
		// 150 frames are the three seconds at 50 frames a second.
		for (int frame = 0; frame < 150; frame++)
			renderer.onDrawFrame(null);
		System.out.println("StartGame: start screen built, 150 frames drawn");
	}
}
