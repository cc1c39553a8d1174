/*
 * Runs a fixed 960x540 game on a GLSurfaceView. It builds one textured-quad shader program,
 * letterboxes the game area inside the device surface, and on each frame runs update and then draw
 * on a 20 ms period. Two indices pick what is active: one main screen (start, play, game over,
 * help, credits) and an optional popup (pause, quit, progress, message) drawn over it. In update
 * the renderer reads button flags that the screens set from touches, and changes screens by
 * creating the new one and destroying the old. Flags set from outside the frame loop (back press,
 * progress, message, ad closed) are acted on at the next update.
 */
package com.sollarex.bollan;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;

import com.sollarex.bollan.data.DataSource;
import com.sollarex.bollan.data.TextureSource;
import com.sollarex.bollan.screen.CreditScreen;
import com.sollarex.bollan.screen.GameOverScreen;
import com.sollarex.bollan.screen.HelpScreen;
import com.sollarex.bollan.screen.MessageWindowScreen;
import com.sollarex.bollan.screen.PauseScreen;
import com.sollarex.bollan.screen.PlayScreen;
import com.sollarex.bollan.screen.ProgressWindowScreen;
import com.sollarex.bollan.screen.QuitPopupScreen;
import com.sollarex.bollan.screen.StartScreen;
import com.sollarex.bollan.utils.SoundManager;

import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2GameSurfaceRenderer implements GLSurfaceView.Renderer
{
	private static final String TAG = "GL2GameSurfaceRenderer";
	/**
	 * Compared with the device aspect ratio in onSurfaceChanged to decide whether height or width
	 * limits the scale.
	 */
	private static final float GAME_AREA_RATIO = 16f/9f;
	public static final int GAME_SCREEN_WIDTH = 960;
	public static final int GAME_SCREEN_HEIGHT = 540;
	/**
	 * These hold the game size until the first onSurfaceChanged replaces them with the real
	 * surface size.
	 */
	private int deviceScreenWidth = GAME_SCREEN_WIDTH;
	private int deviceScreenHeight = GAME_SCREEN_HEIGHT;
	
	/**
	 * Set by onBackPressed and cleared by whichever update branch handles it. If no branch handles
	 * it in the current state, it stays set for a later state.
	 */
	private boolean isDeviceBackButtonPressed = false;
	/**
	 * Device pixels per game unit and the letterboxed viewport rectangle. getScaledTouchLocation
	 * uses both to map touches back into game units.
	 */
	private float projectionScale = 1; 
	private int projectedScreenX = 0;
	private int projectedScreenY = 0;
	private int projectedScreenWidth = GAME_SCREEN_WIDTH;
	private int projectedScreenHeight = GAME_SCREEN_HEIGHT;
	
	/**
	 * Each value selects which of the five main screens receives update, draw and touch calls.
	 */
	private static final int MAIN_SCREEN_START_INDEX = 0;
	private static final int MAIN_SCREEN_PLAY_INDEX = 1;
	private static final int MAIN_SCREEN_GAME_OVER_SCREEN_INDEX = 2;
	private static final int MAIN_SCREEN_HELP_INDEX = 3;
	private static final int MAIN_SCREEN_CREDIT_INDEX = 4;
	
	/**
	 * NOTHING means no popup. The progress popup is updated and drawn but never receives touch
	 * events.
	 */
	private static final int POPUP_SCREEN_NOTHING_INDEX = 0;
	private static final int POPUP_SCREEN_PAUSE_INDEX = 1;
	private static final int POPUP_SCREEN_QUIT_INDEX = 2;
	private static final int POPUP_SCREEN_PROGRESS_INDEX = 3; 
	private static final int POPUP_SCREEN_MESSAGE_INDEX = 4;
	
	private int mainScreenIndex = MAIN_SCREEN_START_INDEX;
	private int popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
	
	public Context context;
	public TextureSource textureSource;
	public DataSource dataSource;
	public SoundManager soundManager;
	private StartScreen startScreen;
	private PlayScreen playScreen;
	private GameOverScreen gameOverScreen;
	private HelpScreen helpScreen;
	private CreditScreen creditScreen;
	private PauseScreen pauseScreen;
	private QuitPopupScreen quitPopupScreen; 
	private ProgressWindowScreen progressWindowScreen;
	private MessageWindowScreen messageWindowScreen;
	
	/**
	 * The view matrix is filled in onSurfaceCreated and the projection in onSurfaceChanged.
	 * Screens read these public fields when they draw.
	 */
	public float[] m_fIdentity = new float[16];
	public float[] m_fViewMatrix = new float[16];
	public float[] m_fProjMatrix = new float[16];
	public float[] m_fVPMatrix = new float[16];
	/**
	 * Program and attribute/uniform locations are set in onSurfaceCreated, and screens use them in
	 * their draw calls.
	 */
	public int iProgId;
	public int iPosition;
	public int iAlpha;
	public int iTexCoords;
	public int iTexLoc;
	public int iVPMatrix;
	
	/**
	 * Hand-off flags: showProgress and showMessage only set these, and the popups are built inside
	 * update, which runs from onDrawFrame on the render thread.
	 */
	private boolean toShowProgress = false;
	private boolean toShowMessage = false;
	private String msgStr;
	private int deviceBackButtonPressCount;
	
	/**
	 * 50 frames per second matches the 20 ms FRAME_PERIOD below (1000 / 50).
	 */
	private static final int MAX_FPS = 50;
	// Maximum number of frames to be skipped
	private static final int MAX_FRAME_SKIPS = 5;
	// the frame period
	private static final int FRAME_PERIOD = 20; 
	
	/**
	 * showingFullScreenAd keeps the play screen alive while an interstitial is up. The ad-closed
	 * flag is consumed at the start of update. The timestamp starts at construction, so the first
	 * interstitial can appear no sooner than 40 s after the renderer is created.
	 */
	boolean showingFullScreenAd=false;
	boolean isInterstitialAdJustClosed=false;
	private long lastTimeOfFullScreenAd = new Date().getTime();
 	/**
 	 * Only the data source and sound manager are built here. Textures and screens are left to
 	 * onSurfaceCreated.
 	 */
 	public GL2GameSurfaceRenderer(Context context)
	{
		this.context = context;
		this.dataSource = new DataSource(context);
		this.soundManager = new SoundManager(this);
	}
 	
	@Override
	public void onSurfaceCreated(GL10 glObj, EGLConfig config)
	{
		// Depth test with LEQUAL lets a quad at the same depth as an earlier one still pass, so
		// later draws cover earlier ones.
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);
		// The source colour is added as is and the destination is scaled by one minus source
		// alpha, which suits premultiplied-alpha colours.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		// The camera sits 5 units behind z = 0 looking along +z. With the ortho near 1 and far 10
		// set in onSurfaceChanged, geometry near z = 0 falls inside the depth range.
		Matrix.setLookAtM
		(
				m_fViewMatrix, 0, 
				0, -GAME_SCREEN_HEIGHT, -5, 
				0, -GAME_SCREEN_HEIGHT, 1, 
				0, 1f, 0
		);
		
		// Vertex shader: transforms each position by the combined view-projection matrix and
		// passes the texture coordinates through.
		String strVShader = 
				"attribute vec4 a_position;" +
				"attribute vec2 a_texCoords;" +
				"uniform mat4 u_VPMatrix;" +
				"varying vec2 v_texCoords;" +
				"void main()" +
				"{" +
					"gl_Position = u_VPMatrix * a_position;" +
					"v_texCoords = a_texCoords;" +
				"}"; 
			
		// Fragment shader: when a_alpha is below 1, it scales alpha only for texels that are not
		// fully transparent. For example, texel alpha 0.8 with a_alpha 0.5 gives 0.4, and a_alpha
		// 1.0 leaves the texel unchanged.
		String strFShader = 
				"precision mediump float;" +
				"varying vec2 v_texCoords;" +
				"uniform sampler2D u_texId;" +
				"uniform float a_alpha;" +
				"void main()" +
				"{" +
					"gl_FragColor = texture2D(u_texId, v_texCoords);" +
					"if(a_alpha < 1.0 && gl_FragColor.w > 0.0){" +
					"gl_FragColor.w = gl_FragColor.w * a_alpha;" +
					"}" +
				"}";
	            
		// The program is made current and both attribute arrays enabled once here. They stay in
		// effect for later draw calls unless other code changes them.
		iProgId = OpenGLUtils.LoadProgram(strVShader, strFShader);
		iPosition = GLES20.glGetAttribLocation(iProgId, "a_position");
		iAlpha = GLES20.glGetUniformLocation(iProgId, "a_alpha");
		iTexCoords = GLES20.glGetAttribLocation(iProgId, "a_texCoords");
		iTexLoc = GLES20.glGetUniformLocation(iProgId, "u_texId");
		iVPMatrix = GLES20.glGetUniformLocation(iProgId, "u_VPMatrix");
		GLES20.glUseProgram (iProgId);
		GLES20.glEnableVertexAttribArray (iPosition);
		GLES20.glEnableVertexAttribArray (iTexCoords);
		
		// Every screen's textures are loaded up front. Because onSurfaceCreated runs again
		// whenever a new GL surface is created, this reloads them all and builds a fresh start
		// screen.
		this.textureSource = new TextureSource(context);
		this.textureSource.loadStartScreenTextures();
		this.textureSource.loadPlayScreenTextures();
		this.textureSource.loadCommonTextures();
		this.textureSource.loadGameOverScreenTextures();
		this.textureSource.loadProgressScreenTextures();
		this.textureSource.loadMessageScreenTextures();
		this.textureSource.loadPauseScreenTextures();
		this.textureSource.loadHelpScreenTextures();
		this.textureSource.loadCreditScreenTextures();
		this.textureSource.loadQuitPopupScreenTextures();
		
		this.createStartScreen();
	}
	
	@Override
	public void onSurfaceChanged(GL10 glObj, int width, int height)
	{
		// Example: 2400x1080 has ratio 2.22, which is at least 16/9, so scale = 1080/540 = 2,
		// width 1920, X = (2400-1920)/2 = 240, height 1080, Y = 0. For 960x1080, ratio 0.89 picks
		// scale = 960/960 = 1, so height 540 and Y = (1080-540)/2 = 270.
		float deviceScreenRatio = (float)width / (float)height;
		
		// The device size is kept, while the projected width and height are overwritten below once
		// the scale is known.
		projectedScreenWidth=width;
		deviceScreenWidth=width;
		projectedScreenHeight=height;
		deviceScreenHeight=height;
		
		if(deviceScreenRatio >= GAME_AREA_RATIO) {
			projectionScale = (float)height / (float)GAME_SCREEN_HEIGHT;
		} else {
			projectionScale = (float)width / (float)GAME_SCREEN_WIDTH;
		}
		projectedScreenWidth = (int)(projectionScale * (float)GAME_SCREEN_WIDTH);
		projectedScreenX = (int)(((float)width - projectionScale * (float)GAME_SCREEN_WIDTH) / 2);
		projectedScreenHeight = (int)(projectionScale * (float)GAME_SCREEN_HEIGHT);
		projectedScreenY = (int)(((float)height - projectionScale * (float)GAME_SCREEN_HEIGHT) / 2);
		
		Log.d(TAG, "projectedScreenX : " + projectedScreenX + 
				", projectedScreenY : " + projectedScreenY + 
				", projectedScreenWidth : " + projectedScreenWidth +
				", projectedScreenHeight : " + projectedScreenHeight);

		// The viewport maps the whole 960x540 ortho space into the letterboxed rectangle, so no
		// geometry lands in the bars outside it.
		GLES20.glViewport(projectedScreenX, projectedScreenY, projectedScreenWidth, projectedScreenHeight);
		GLES20.glScissor(projectedScreenX, 0, projectedScreenWidth, projectedScreenHeight);
		
		// note that if I set bottom/ top as height/ 0 then view matrix value should be -GAME_SCREEN_HEIGHT
		Matrix.orthoM(m_fProjMatrix, 0, 0, GAME_SCREEN_WIDTH, 0, GAME_SCREEN_HEIGHT, 1, 10);
		//After projection x-axis is in left to right direction and y-axis is in bottom to top direction
	}
	
	/**
	 * Paired with onSurfaceResumed: each side touches only the sound groups that the current
	 * settings turn on.
	 */
	public void onSurfacePaused() {
		if(dataSource.getIsSoundOn()) {
			soundManager.unloadSounds(SoundManager.SOUND_GROUP_PLAY);
		}
		if(dataSource.getIsBackGroundSoundOn()) {
			soundManager.stopBackgroundSound();
		}
	}
	
	public void onSurfaceResumed() {
		if(dataSource.getIsSoundOn()) {
			soundManager.loadSounds(SoundManager.SOUND_GROUP_PLAY);
		}
		if(dataSource.getIsBackGroundSoundOn()) {
			soundManager.loadAndPlayBackgroundSound(R.raw.background_sound);
		}
	}
	
	@Override
	public void onDrawFrame(GL10 glObj)
	{
		// Each call runs one update and one draw, then sleeps for what is left of the 20 ms
		// period. If the frame overran, it runs extra updates without drawing, up to
		// MAX_FRAME_SKIPS.
		long beginTime; // the time when the cycle begun
		long timeDiff; // the time it took for the cycle to execute
		int sleepTime; // ms to sleep (<0 if we're behind)
		int framesSkipped; // number of frames being skipped 
		beginTime = System.currentTimeMillis();
		framesSkipped = 0; // resetting the frames skipped
		// update game state 
		this.update(); 
		this.draw();
		// calculate how long did the cycle take 
		timeDiff = System.currentTimeMillis() -beginTime;
		// calculate sleep time 
		sleepTime = (int)(FRAME_PERIOD - timeDiff);
		if (sleepTime> 0) 
		{ 
			// if sleepTime > 0 we're OK 
			try {
				// send the thread to sleep for a short period
				Thread.sleep(sleepTime); 
			} catch (InterruptedException e) {} 
		} 
		// Example: update plus draw takes 65 ms, so sleepTime is -45. The extra updates bring it
		// to -25, -5 and then 15, which makes three extra updates.
		while (sleepTime< 0 && framesSkipped < MAX_FRAME_SKIPS)
		{
			// we need to catch up
			this.update(); // update without rendering
			sleepTime += FRAME_PERIOD; // add frame period to check if in next frame
			framesSkipped++;
		}
	}
	
	/**
	 * Every create/destroy pair below works the same way: create passes this renderer to the new
	 * screen, and destroy calls the screen's destroy and nulls the field, so later null checks
	 * know to rebuild it. Each pair also sets the activity's ad view for that screen.
	 */
	private void createStartScreen() {
		startScreen = new StartScreen(this);
		((GameActivity) context).showHideAdView(false);
	}
	
	private void destroyStartScreen() {
		startScreen.destroy();
		startScreen = null;
	}
	
	private void createCreditScreen() {
		creditScreen = new CreditScreen(this);
		((GameActivity) context).showHideAdView(true);
		((GameActivity) context).changeAdPosition(Gravity.LEFT|Gravity.TOP);
	}
	
	private void destroyCreditScreen() {
		creditScreen.destroy();
		creditScreen = null;
		((GameActivity) context).showHideAdView(false);
	}
	
	private void createHelpScreen() {
		helpScreen = new HelpScreen(this);
		Log.d(TAG, "HelpScreen  helpScreen created");
		((GameActivity) context).showHideAdView(true);
		((GameActivity) context).changeAdPosition(Gravity.RIGHT|Gravity.BOTTOM);
	}
	
	private void destroyHelpScreen() {
		helpScreen.destroy();
		helpScreen = null;
		Log.d(TAG, "HelpScreen  helpScreen destroyed");
		((GameActivity) context).showHideAdView(false);
	}
	
	private void createPlayScreen() {
		playScreen = new PlayScreen(this);
		((GameActivity) context).showHideAdView(false);
	}
	
	private void destroyPlayScreen() {
		playScreen.destroy();
		playScreen = null;
	}
	
	/**
	 * Builds the game-over screen without switching to it. showGameOverScreen does the switch, so
	 * the screen can be built while an interstitial is still showing.
	 */
	private void createGameOverScreen() {
		((GameActivity) context).showHideAdView(false);
		gameOverScreen = new GameOverScreen(this);
	}
	
	private void destroyGameOverScreen() {
		gameOverScreen.destroy();
		gameOverScreen = null;
	}
	
	private void showGameOverScreen(){
		mainScreenIndex = MAIN_SCREEN_GAME_OVER_SCREEN_INDEX;
		((GameActivity) context).showHideAdView(false);
	}
	
	private void createPauseScreen() {
		pauseScreen = new PauseScreen(this);
		((GameActivity) context).showHideAdView(true);
		((GameActivity) context).changeAdPosition(Gravity.CENTER|Gravity.TOP);
	}
	
	private void destroyPauseScreen() {
		pauseScreen.destroy();
		pauseScreen = null;
		((GameActivity) context).showHideAdView(false);
	}
	
	private void createQuitPopupScreen() {
		quitPopupScreen = new QuitPopupScreen(this);
		((GameActivity) context).showHideAdView(true);
		((GameActivity) context).changeAdPosition(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
	}
	
	private void destroyQuitPopupScreen() {
		quitPopupScreen.destroy();
		quitPopupScreen = null;
		((GameActivity) context).showHideAdView(false);
	}
	
	private void createProgressWindowScreen() {
		progressWindowScreen = new ProgressWindowScreen(this);
	}
	
	private void destroyProgressWindowScreen() {
		progressWindowScreen.destroy();
		progressWindowScreen = null;
	}
	
	/**
	 * The message popup is built with the text saved by showMessage.
	 */
	private void createMessageWindowScreen(String msg) {
		messageWindowScreen = new MessageWindowScreen(this, msg);
	}
	
	private void destroyMessageWindowScreen() {
		messageWindowScreen.destroy();
		messageWindowScreen = null;
	}
	
	/**
	 * onSignInFailed and onActivityResult both re-enable the game-over screen if it exists.
	 */
	public void onSignInFailed(){
		if(gameOverScreen!=null) {
			gameOverScreen.enabled = true;
		}
	}
	
	public void onActivityResult() {
		if(gameOverScreen!=null) {
			gameOverScreen.enabled = true;
		}
	}
	
	/**
	 * Only sets a flag. Because of the index check in update, repeated calls while the progress
	 * popup is up do not build a second one.
	 */
	public void showProgress() {
		toShowProgress = true;
	}
	
	/**
	 * If this is called twice before the next update, only the last message is shown.
	 */
	public void showMessage(String msg) {
		msgStr = msg;
		toShowMessage = true;
	}
	
	/**
	 * Order per tick: consume the ad-closed flag, build pending popups, update the main screen and
	 * act on its flags, then update the popup. A popup opened by the main-screen branch is
	 * therefore updated in the same tick.
	 */
	private void update() {
		// The game-over screen was already built when the play screen finished, so here the play
		// screen is freed and the main index moves to game over.
		if(isInterstitialAdJustClosed){
			isInterstitialAdJustClosed=false;
			showingFullScreenAd=false;
			destroyPlayScreen();
			showGameOverScreen();
		}
		if (toShowProgress) {
			toShowProgress = false;
			if (popupScreenIndex != POPUP_SCREEN_PROGRESS_INDEX) {
				createProgressWindowScreen();
				popupScreenIndex = POPUP_SCREEN_PROGRESS_INDEX;
			}
		}
		// A message replaces the progress popup if one is open.
		if (toShowMessage) {
			toShowMessage = false;
			if (progressWindowScreen != null) {
				destroyProgressWindowScreen();
			}
			createMessageWindowScreen(msgStr);
			popupScreenIndex = POPUP_SCREEN_MESSAGE_INDEX;
		}
		switch (mainScreenIndex) {
		case MAIN_SCREEN_START_INDEX:
			if (startScreen != null) {
				startScreen.update();
			}
			// Buttons are checked in priority order: play, then help, then credits, then the
			// device back button.
			if (startScreen.isPlayButtonPressed) {
				this.createPlayScreen();
				mainScreenIndex = MAIN_SCREEN_PLAY_INDEX;
				this.destroyStartScreen();
			} else if (startScreen.isHelpButtonPressed) {
				this.createHelpScreen();
				mainScreenIndex = MAIN_SCREEN_HELP_INDEX;
				this.destroyStartScreen();
			} else if (startScreen.isCreditButtonPressed) {
				this.createCreditScreen();
				mainScreenIndex = MAIN_SCREEN_CREDIT_INDEX;
				this.destroyStartScreen();
			} else if (startScreen.enabled) {
				// A back press on the start screen disables it and opens the quit popup on top.
				if (isDeviceBackButtonPressed) {
					startScreen.enabled = false;
					isDeviceBackButtonPressed = false;
					this.createQuitPopupScreen();
					popupScreenIndex = POPUP_SCREEN_QUIT_INDEX;
				}
			}
			break;
		case MAIN_SCREEN_PLAY_INDEX:
			if (playScreen != null) {
				playScreen.update();
			}
			if (playScreen.status == PlayScreen.STATUS_FINISH) {
				// While the ad is showing, status stays STATUS_FINISH on every frame.
				// showingFullScreenAd stops the game over screen from being created again each
				// frame. The play screen is destroyed only after onInterstitialAdClosed.
				if(!showingFullScreenAd){
					createGameOverScreen();
					// Without an allowed interstitial, the game moves to game over at once.
					// Otherwise it waits for onInterstitialAdClosed.
					if(canShowFullScreenAd()){
						showingFullScreenAd=true;
						showFullScreenAd();
						
					}else{
						destroyPlayScreen();
						showGameOverScreen();
					}
				}
			} else if (playScreen.status == PlayScreen.STATUS_PAUSE) {
				if (pauseScreen == null) {
					this.createPauseScreen();
				}
				popupScreenIndex = POPUP_SCREEN_PAUSE_INDEX;
			} else if (playScreen.enabled) {
				// A back press during play disables and pauses the play screen and opens the same
				// pause popup.
				if (isDeviceBackButtonPressed) {
					playScreen.enabled = false;
					isDeviceBackButtonPressed = false;
					if (pauseScreen == null) {
						this.createPauseScreen();
					}
					playScreen.pause();
					popupScreenIndex = POPUP_SCREEN_PAUSE_INDEX;
				}
			}
			break;
		case MAIN_SCREEN_GAME_OVER_SCREEN_INDEX:
			if (gameOverScreen != null) {
				gameOverScreen.update();
			}
			if (gameOverScreen.isPlayAgainButtonClicked) {
				Log.d(TAG, "gameOverScreen is updated");
				// The play screen is reused if it still exists, otherwise a new one is built.
				if(playScreen == null) {
					this.createPlayScreen();
				}
				mainScreenIndex = MAIN_SCREEN_PLAY_INDEX;
				if(gameOverScreen != null) {
					this.destroyGameOverScreen();
				}
			} else if (gameOverScreen.isHomeButtonClicked) {
				if(gameOverScreen != null) {
					this.destroyGameOverScreen();
				}
				mainScreenIndex = MAIN_SCREEN_START_INDEX;
				if(startScreen == null) {
					this.createStartScreen();
				}
			} else if (gameOverScreen.isHighScoreButtonClicked) {
				((GameActivity) context).showScoreBoard();
			} else if (gameOverScreen.isSubmitButtonClicked) {
				((GameActivity) context).submitScore(gameOverScreen.score);
			} else if (gameOverScreen.enabled) {
				// A back press on the game-over screen is consumed without changing screens.
				if (isDeviceBackButtonPressed) {
					gameOverScreen.enabled = true;
					isDeviceBackButtonPressed = false;
				}
			}
			break;
		case MAIN_SCREEN_HELP_INDEX:
			if (helpScreen != null) {
				helpScreen.update();
			}
			// The device back button and the on-screen back button both return to the start
			// screen.
			if (helpScreen.enabled && isDeviceBackButtonPressed) {
				helpScreen.enabled = false;
				isDeviceBackButtonPressed = false;
				if (startScreen == null) {
					this.createStartScreen();
				}
				mainScreenIndex = MAIN_SCREEN_START_INDEX;
				this.destroyHelpScreen();
			} else if (helpScreen.isBackButtonPressed) {
				this.createStartScreen();
				mainScreenIndex = MAIN_SCREEN_START_INDEX;
				this.destroyHelpScreen();
			}
			break;
		case MAIN_SCREEN_CREDIT_INDEX:
			if (creditScreen != null) {
				creditScreen.update();
			}
			if (creditScreen.enabled && isDeviceBackButtonPressed) {
				creditScreen.enabled = false;
				isDeviceBackButtonPressed = false;
				if (startScreen == null) {
					this.createStartScreen();
				}
				mainScreenIndex = MAIN_SCREEN_START_INDEX;
				this.destroyCreditScreen();
			} else if (creditScreen.isBackButtonPressed) {
				this.createStartScreen();
				mainScreenIndex = MAIN_SCREEN_START_INDEX;
				this.destroyCreditScreen();
			}
			break;
		default:
			break;
		}
		// The popup switch runs after the main switch, so popup actions can override what the main
		// branch set in the same tick.
		switch (popupScreenIndex) {
		case POPUP_SCREEN_PAUSE_INDEX:
			if (pauseScreen != null) {
				pauseScreen.update();
			}
			// Home from pause frees both the popup and the play screen and returns to the start
			// screen.
			if (pauseScreen.isHomeButtonClicked) {
				if(pauseScreen != null) {
					this.destroyPauseScreen();
				}
				if(playScreen != null) {
					this.destroyPlayScreen();
				}
				mainScreenIndex = MAIN_SCREEN_START_INDEX;
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				if(startScreen == null) {
					this.createStartScreen();
				}
			} else if (pauseScreen.isPlayButtonClicked) {
				this.destroyPauseScreen();
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				playScreen.resume();
				((GameActivity) context).showHideAdView(false);
			} else if (pauseScreen.isPlayAgainButtonClicked) {
				if(pauseScreen != null) {
					this.destroyPauseScreen();
				}
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				playScreen.reset();
				((GameActivity) context).showHideAdView(false);
			} else if (pauseScreen.enabled) {
				// The counter reaches 1 on the first back press, so the popup closes at once and
				// the counter returns to 0. The play screen is set running and enabled directly
				// instead of through resume().
				if (isDeviceBackButtonPressed) {
					pauseScreen.enabled = true;
					isDeviceBackButtonPressed = false;
					deviceBackButtonPressCount++;
					if(deviceBackButtonPressCount > 0) {
						deviceBackButtonPressCount = 0;
						playScreen.status = PlayScreen.STATUS_RUNNING;
						playScreen.enabled = true;
						this.destroyPauseScreen();
						popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
					}
				}
			}
			break;
		case POPUP_SCREEN_QUIT_INDEX:
			if (quitPopupScreen != null) {
				quitPopupScreen.update();
			}
			// As with pause, one back press closes the quit popup and re-enables the start screen.
			if (quitPopupScreen.enabled && isDeviceBackButtonPressed) {
				quitPopupScreen.enabled = true;
				isDeviceBackButtonPressed = false;
				deviceBackButtonPressCount++;
				if (deviceBackButtonPressCount > 0) {
					deviceBackButtonPressCount = 0;						
					startScreen.enabled = true;
					this.destroyQuitPopupScreen();
					popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
					((GameActivity) context).showHideAdView(false);
				}
			} else if (quitPopupScreen.isYesButtonPressed) {
				this.exitGame();
			} else if (quitPopupScreen.isNoButtonPressed) {
				this.destroyQuitPopupScreen();
				if (startScreen != null) {
					startScreen.enabled = true;
				}
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				mainScreenIndex = MAIN_SCREEN_START_INDEX;
				((GameActivity) context).showHideAdView(false);
			}
			break;
		// The progress popup has no exit of its own here. It is removed only when a message
		// replaces it.
		case POPUP_SCREEN_PROGRESS_INDEX:
			if (progressWindowScreen != null) {
				progressWindowScreen.update();
			}
			break;
		case POPUP_SCREEN_MESSAGE_INDEX:
			if (messageWindowScreen != null) {
				messageWindowScreen.update();
			}
			// OK closes the message and re-enables the game-over screen behind it.
			if (messageWindowScreen.isOkButtonPressed) {
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				this.destroyMessageWindowScreen();
				gameOverScreen.enabled = true;
			}
			break;
		default:
			break;
		}
	}
	
	private void draw() {
		// Main screen first, popup second, so with LEQUAL depth the popup is drawn over the main
		// screen.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		switch (mainScreenIndex) {
		case MAIN_SCREEN_START_INDEX:
			if (startScreen != null) {
				startScreen.draw(this);
			}
			break;
		case MAIN_SCREEN_PLAY_INDEX:
			if (playScreen != null) {
				playScreen.draw(this);
			}
			break;
		case MAIN_SCREEN_GAME_OVER_SCREEN_INDEX:
			if (gameOverScreen != null) {
				gameOverScreen.draw(this);
			}
			break;
		case MAIN_SCREEN_HELP_INDEX:
			if (helpScreen != null) {
				helpScreen.draw(this);
			}
			break;
		case MAIN_SCREEN_CREDIT_INDEX:
			if (creditScreen != null) {
				creditScreen.draw(this);
			}
			break;
		default:
			break;
		}
		switch (popupScreenIndex) {
		case POPUP_SCREEN_PAUSE_INDEX:
			if (pauseScreen != null) {
				pauseScreen.draw(this);
			}
			break;
		case POPUP_SCREEN_QUIT_INDEX:
			if (quitPopupScreen != null) {
				quitPopupScreen.draw(this);
			}
			break;
		case POPUP_SCREEN_PROGRESS_INDEX:
			if (progressWindowScreen != null) {
				progressWindowScreen.draw(this);
			}
			break;
		case POPUP_SCREEN_MESSAGE_INDEX:
			if (messageWindowScreen != null) {
				messageWindowScreen.draw(this);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each touch goes to the current main screen and then to the popup, if one is open.
	 */
	public void onTouchEvent(MotionEvent event) {
		switch (mainScreenIndex) {
		case MAIN_SCREEN_START_INDEX:
			if (startScreen != null) {
				startScreen.onTouchEvent(event);
			}
			break;
		case MAIN_SCREEN_PLAY_INDEX:
			if (playScreen != null) {
				playScreen.onTouchEvent(event);
			}
			break;
		case MAIN_SCREEN_GAME_OVER_SCREEN_INDEX:
			if (gameOverScreen != null) {
				gameOverScreen.onTouchEvent(event);
			}
			break;
		case MAIN_SCREEN_HELP_INDEX:
			if (helpScreen != null) {
				helpScreen.onTouchEvent(event);
			}
			break;
		case MAIN_SCREEN_CREDIT_INDEX:
			if (creditScreen != null) {
				creditScreen.onTouchEvent(event);
			}
			break;
		default:
			break;
		}
		switch (popupScreenIndex) {
		case POPUP_SCREEN_PAUSE_INDEX:
			if (pauseScreen != null) {
				pauseScreen.onTouchEvent(event);
			}
			break;
		case POPUP_SCREEN_QUIT_INDEX:
			if (quitPopupScreen != null) {
				quitPopupScreen.onTouchEvent(event);
			}
			break;
		case POPUP_SCREEN_MESSAGE_INDEX:
			if (messageWindowScreen != null) {
				messageWindowScreen.onTouchEvent(event);
			}
			break;
		default:
			break;
		}
	}
	
	public PointF getScaledTouchLocation(float x,float y) {
		// Maps a device touch into 960x540 game units. With X = 240 and scale 2, a touch at x =
		// 1200 becomes (1200-240)/2 = 480; y likewise loses the letterbox above the game area.
		return new PointF((x - projectedScreenX)/projectionScale,(y - projectedScreenY)/projectionScale);
	}
	
	/**
	 * Only records the press for the next update. The button sound plays when sound is on.
	 */
	public void onBackPressed() {
		isDeviceBackButtonPressed = true;
		if(dataSource.getIsSoundOn()) {
			soundManager.playSound(soundManager.buttonSoundID, false, 1.0f);
		}
	}
	
	/**
	 * Frees all textures and sounds, then finishes the activity.
	 */
	private void exitGame() {
		textureSource.destroyAllTextures();
		onSurfacePaused();
		soundManager.unloadSounds(SoundManager.SOUND_GROUP_PLAY);
		
		((GameActivity) context).finish();
	}
	
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		soundManager.unloadSounds(SoundManager.SOUND_GROUP_PLAY);
	}
	
	/**
	 * Only sets a flag, so screen changes still happen inside update.
	 */
	public void onInterstitialAdClosed() {
		isInterstitialAdJustClosed =true;
		Log.d(TAG,"onInterstitialAdClosed");
	}
	
	/**
	 * With no interstitial loaded, it requests a load and returns false. Otherwise it returns true
	 * only if more than 40000 ms have passed since the last one was shown, or since construction.
	 */
	private boolean canShowFullScreenAd(){
		boolean canShow = false;
		if(((GameActivity)context).isInterstitialAdLoaded()){
			canShow = (new Date().getTime() - lastTimeOfFullScreenAd)> 40000L;//40 seconds
		}else{
			((GameActivity)context).triggerInterstitialAdLoad();
		}
		return canShow;
	}
	private void showFullScreenAd(){
		Log.d(TAG,"showFullScreenAd");
		// The timestamp is taken when showing starts, so the next 40 s window counts from here.
		lastTimeOfFullScreenAd = new Date().getTime();
		((GameActivity)context).showInterstitial();
	}
}
