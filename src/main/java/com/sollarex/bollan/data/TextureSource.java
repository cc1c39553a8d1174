/*
 * Turns drawable resources into OpenGL texture names and keeps them in public int arrays, one
 * array per screen plus arrays for sprite animations and digit glyphs. Single images are decoded
 * and uploaded one by one through OpenGLUtils.LoadTexture. Sprite sheets are cut into equal cells
 * by createTextureSprite, and each cell becomes its own texture. Callers read a texture name by
 * indexing the right array with one of the int constants. Each loader fills only its own array, so
 * the loaders can run in any order; destroyAllTextures deletes the names in every array.
 */
package com.sollarex.bollan.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.sollarex.bollan.OpenGLUtils;
import com.sollarex.bollan.R;

public class TextureSource {
	private static final String TAG = "TextureSource";
	
	/**
	 * The constants are indexes, not texture names, and each group belongs to one array. That is
	 * why several of them share a value: START_SCREEN_BG, PLAY_SCREEN_BG and CREDIT_SCREEN_BG are
	 * all 0, but each points into a different array. PROGRESS_CIRCLE is slot 1 of
	 * progressWindowScreenTextures.
	 */
	public static final int PROGRESS_CIRCLE = 1;
	
	public static final int START_SCREEN_BG = 0;
	
	public static final int PLAY_SCREEN_BG = 0;
	/**
	 * Each balloon colour uses two slots next to each other: the plain image at an even index and
	 * its _S variant at the next odd index, covering 24 to 39 of playScreenTextures.
	 */
	public static final int BALLOON_GREEN = 24;
	public static final int BALLOON_GREEN_S = 25;
	public static final int BALLOON_PURPLE = 26;
	public static final int BALLOON_PURPLE_S = 27;
	public static final int BALLOON_ORANGE = 28;
	public static final int BALLOON_ORANGE_S = 29;
	public static final int BALLOON_PINK = 30;
	public static final int BALLOON_PINK_S = 31;
	public static final int BALLOON_RED = 32;
	public static final int BALLOON_RED_S = 33;
	public static final int BALLOON_YELLOW = 34;
	public static final int BALLOON_YELLOW_S = 35;
	public static final int BALLOON_MAROON = 36;
	public static final int BALLOON_MAROON_S = 37;
	public static final int BALLOON_BLUE = 38;
	public static final int BALLOON_BLUE_S = 39;
	/**
	 * These play-screen indexes run from 1 to 23 and from 40 to 45, alongside PLAY_SCREEN_BG at 0
	 * and the balloons at 24 to 39. Every one of them must stay below the playScreenTextures
	 * length of 46.
	 */
	public static final int BOMB_ROPE = 1;
	public static final int BOMB = 2;
	public static final int CLOUD_0 = 3;
	public static final int CLOUD_1= 4;
	public static final int CLOUD_2 = 5;
	public static final int CLOUD_3 = 6;
	public static final int CLOUD_4 = 7;
	public static final int CLOUD_5 = 8;
	public static final int CLOUD_6 = 9;
	public static final int CLOUD_7 = 10;
	public static final int CLOUD_8 = 11;
	public static final int PAUSE_BUTTON = 12;
	public static final int ARROW_BASE_CENTER = 13;
	public static final int ARROW_BASE_LEFT = 14;
	public static final int ARROW_BASE_RIGHT = 15;
	public static final int BALLOON_THREAD = 16;
	public static final int ARROW = 17;
	public static final int BOW_ROPE = 18;
	public static final int BOW_TOP = 19;
	public static final int BOW_BOTTOM = 20;
	public static final int BOW_CENTER = 21;
	public static final int DOT_LARGE = 22;
	public static final int DOT_SMALL = 23;
	public static final int WHITE_COVER = 40;
	public static final int ARROW_HAVE_0 = 41;
	public static final int ARROW_HAVE_1 = 42;
	public static final int BALLOON_HAVE_0 = 43;
	public static final int BALLOON_HAVE_1 = 44;
	public static final int VIEW_GAME_OVER = 45;
	
	public static final int GAME_OVER_SCREEN_BG = 0;
	
	public static final int CREDIT_SCREEN_BG = 0;
	public static final int CREDIT_BACK_BUTTON = 1;
	
	public static final int MESSAGE_WINDOWS_SCREEN_BG = 0;
	public static final int MESSAGE_WINDOWS_TRANSPARENT_BG = 1;
	
	public static final int QUIT_POPUP_SCREEN_BG = 0;
	public static final int HELP_SCREEN_BG = 0;
	public static final int HELP_BACK_BUTTON = 1;
	public static final int POPUP_PAUSE_SCREEN_BG = 0;
	public static final int POPUP_PAUSE_SCREEN_TRANSPARENT = 1;
	public static final int PROGRESS_WINDOW_SCREEN_BG = 0;
	public static final int QUIT_POPUP_BG_TRANSPARENT = 1;
	
	/**
	 * Each array holds GL texture names that its loader writes in. A slot stays 0 until its screen
	 * is loaded, and the sizes must be larger than the highest constant used for that array.
	 */
	public int[] startScreenTextures = new int[1];
	public int[] playScreenTextures = new int[46];
	public int[] creditScreenTextures = new int[2];
	public int[] helpScreenTextures = new int[2];
	public int[] popupPauseScreenTextures = new int[2];
	public int[] gameOverScreenTextures = new int[1];
	public int[] progressWindowScreenTextures = new int[2];
	public int[] messageWindowScreenTextures = new int[2];
	public int[] quitPopupScreenTextures = new int[2];
	
	/**
	 * The sprite and glyph arrays are filled by createTextureSprite, one texture per frame. Each
	 * length must be at least the frame count passed for that sheet, or the loop writes past the
	 * end of the array.
	 */
	public int[] balloonBlastSpriteTextures = new int[6];
	public int[] decoratedGreenCharacterTextures = new int[11];
	public int[] decoratedRedCharacterTextures = new int[11];
	public int[] decoratedGreyCharacterTextures = new int[10];
	public int[] decoratedYellowCharacterTextures = new int[11];
	public int[] decoratedScoreCharacterTextures = new int[10];
	
	public int[] playScreenBombParticleTextures = new int[7];

	/**
	 * This context is used only to reach the app Resources for decoding drawables.
	 */
	private Context context;
	
	public TextureSource(Context context) {
		this.context = context;
	}
	
	/**
	 * Cuts a sprite sheet into frames of graphicDimension size, reading them left to right and
	 * then top to bottom, and uploads each frame as its own texture into textures[0..number-1].
	 * Each frame is drawn unscaled into the top-left corner of a textureDimension buffer, and the
	 * rest of the buffer stays transparent. So a cell larger than textureDimension gets clipped,
	 * and number must not exceed textures.length.
	 */
	private void createTextureSprite(int graphicId, int row, int column, int number,
			int[] textures, Point textureDimension, Point graphicDimension) {
		Bitmap mapImages = BitmapFactory.decodeResource(context.getResources(), graphicId);
		// One buffer is reused for every frame and recycled only after the loop ends. This relies
		// on LoadTexture having finished reading the pixels of each frame before the next pass
		// erases them.
		Bitmap mapBuff = Bitmap.createBitmap(textureDimension.x, textureDimension.y, Bitmap.Config.ARGB_8888);
		Canvas mapCanvas = new Canvas(mapBuff);
		for (int k = 0; k < number; k++) {
			// Clears the buffer to fully transparent before each frame. A null Paint draws with
			// source-over blending, so without this clear, the transparent pixels of a new frame
			// would show the pixels of the frame before it.
			mapBuff.eraseColor(0);
			// Turns the flat frame number into a grid cell. For example, with the bomb sheet
			// (column 7, cell 80x150), k=3 gives i=0 and j=3. The source rectangle is then
			// (240,0)-(320,150), and it is copied to (0,0)-(80,150) of the 128x256 buffer.
			int i = k / column;
			int j = k % column;
			Rect sourceBounds = new Rect(
					j * graphicDimension.x,
					i * graphicDimension.y,
					j * graphicDimension.x + graphicDimension.x,
					i * graphicDimension.y + graphicDimension.y);
			Rect targetBounds = new Rect(0, 0, graphicDimension.x, graphicDimension.y);
			mapCanvas.drawBitmap(mapImages, sourceBounds, targetBounds, null);
			textures[k] = OpenGLUtils.LoadTexture(mapBuff, false);
		}
		// The source sheet and the buffer are freed only after all frames are uploaded. They must
		// not be recycled earlier, because every pass reads the sheet and writes the buffer.
		mapBuff.recycle();
		mapImages.recycle();
	}
	
	/**
	 * Loads the digit glyph strips, each laid out as a single row. The green, red and yellow
	 * strips each hold 11 cells of 22x32 in 32x32 textures. Grey holds 10 cells of 27x37 in 32x64,
	 * and the score strip holds 10 cells of 48x66 in 64x128. In every case the texture is at least
	 * as large as the cell, so nothing is clipped.
	 */
	public void loadCommonTextures() {
		createTextureSprite(R.drawable.num_sprite_green, 1, 11, 11, this.decoratedGreenCharacterTextures, new Point(32, 32), new Point(22, 32));
		createTextureSprite(R.drawable.num_sprite_red, 1, 11, 11, this.decoratedRedCharacterTextures, new Point(32, 32), new Point(22, 32));
		createTextureSprite(R.drawable.num_sprite_grey, 1, 10, 10, this.decoratedGreyCharacterTextures, new Point(32, 64), new Point(27, 37));
		createTextureSprite(R.drawable.num_sprite_yellow, 1, 11, 11, this.decoratedYellowCharacterTextures, new Point(32, 32), new Point(22, 32));
		createTextureSprite(R.drawable.score_num_sprite, 1, 10, 10, this.decoratedScoreCharacterTextures, new Point(64, 128), new Point(48, 66));
	}
	
	/**
	 * Like every loader here, this calls into GL through OpenGLUtils, so it needs a current GL
	 * context on the calling thread. Calling it before that context exists would leave no valid
	 * texture name.
	 */
	public void loadStartScreenTextures() {
		this.startScreenTextures[START_SCREEN_BG] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.start_screen_bg), true);
	}

	/**
	 * Fills every playScreenTextures slot that has a resource, along with the balloon blast frames
	 * and the bomb particle frames. The order of the steps does not matter, because each step
	 * writes a fixed slot or array and reads nothing written by another step.
	 */
	public void loadPlayScreenTextures() {
		this.playScreenTextures[PLAY_SCREEN_BG] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.play_screen_bg), true);
		this.playScreenTextures[BALLOON_GREEN] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_green), true);
		this.playScreenTextures[BALLOON_GREEN_S] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_green_s), true);		
		this.playScreenTextures[BALLOON_PURPLE] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_purple), true);	
		this.playScreenTextures[BALLOON_PURPLE_S] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_purple_s), true);	
		this.playScreenTextures[BALLOON_ORANGE] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_orange), true);
		this.playScreenTextures[BALLOON_ORANGE_S] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_orange_s), true);
		this.playScreenTextures[BALLOON_PINK] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_pink), true);
		this.playScreenTextures[BALLOON_PINK_S] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_pink_s), true);
		this.playScreenTextures[BALLOON_RED] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_red), true);
		this.playScreenTextures[BALLOON_RED_S] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_red_s), true);
		this.playScreenTextures[BALLOON_YELLOW] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_yellow), true);
		this.playScreenTextures[BALLOON_YELLOW_S] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_yellow_s), true);
		this.playScreenTextures[BALLOON_MAROON] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_maroon), true);
		this.playScreenTextures[BALLOON_MAROON_S] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_maroon_s), true);
		this.playScreenTextures[BALLOON_BLUE] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_blue), true);
		this.playScreenTextures[BALLOON_BLUE_S] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_blue_s), true);
		
		this.playScreenTextures[BOMB_ROPE] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.bomb_rope), true);
		this.playScreenTextures[BOMB] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.bomb), true);
		
		// The balloon blast is a single row of 6 cells, each 110x110 and placed in a 128x128
		// texture. Frame k is taken from x = 110*k, so frame 5 starts at x = 550.
		this.createTextureSprite(R.drawable.balloon_blast_sprite, 1, 6, 6, this.balloonBlastSpriteTextures, new Point(128, 128), new Point(110, 110));
		
		this.playScreenTextures[CLOUD_0] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.cloud_0), true);
		this.playScreenTextures[CLOUD_1] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.cloud_1), true);
		this.playScreenTextures[CLOUD_2] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.cloud_2), true);
		this.playScreenTextures[CLOUD_3] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.cloud_3), true);
		this.playScreenTextures[CLOUD_4] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.cloud_4), true);
		this.playScreenTextures[CLOUD_5] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.cloud_5), true);
		this.playScreenTextures[CLOUD_6] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.cloud_6), true);
		this.playScreenTextures[CLOUD_7] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.cloud_7), true);
		this.playScreenTextures[CLOUD_8] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.cloud_8), true);
		this.playScreenTextures[PAUSE_BUTTON] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.pause_button), true);
		this.playScreenTextures[ARROW_BASE_CENTER] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.arrow_base_center), true);
		this.playScreenTextures[ARROW_BASE_LEFT] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.arrow_base_left), true);
		this.playScreenTextures[ARROW_BASE_RIGHT] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.arrow_base_right), true);
		this.playScreenTextures[BALLOON_THREAD] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_thread), true);
		this.playScreenTextures[ARROW] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.arrow), true);
		this.playScreenTextures[BOW_ROPE] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.bow_rope), true);
		this.playScreenTextures[BOW_TOP] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.bow_top), true);
		this.playScreenTextures[BOW_BOTTOM] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.bow_bottom), true);
		this.playScreenTextures[BOW_CENTER] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.bow_center), true);
		this.playScreenTextures[DOT_LARGE] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.dot_large), true);
		this.playScreenTextures[DOT_SMALL] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.dot_small), true);
		//Hold on items;
		this.playScreenTextures[ARROW_HAVE_0] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.arrow_have_0), true);
		this.playScreenTextures[ARROW_HAVE_1] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.arrow_have_1), true);
		this.playScreenTextures[BALLOON_HAVE_0] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_have_0), true);
		this.playScreenTextures[BALLOON_HAVE_1] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.balloon_have_1), true);
		
		// The bomb particles are a single row of 7 cells, each 80x150, placed in 128x256 textures.
		// The cell fits, so no pixels are clipped.
		this.createTextureSprite(R.drawable.bomb_sprite, 1, 7, 7, this.playScreenBombParticleTextures, new Point(128, 256), new Point(80, 150));
		
		this.playScreenTextures[VIEW_GAME_OVER] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.view_game_over), true);
		
	}
	
	/**
	 * The game-over screen has one slot, so the array length of 1 is enough for
	 * GAME_OVER_SCREEN_BG at 0.
	 */
	public void loadGameOverScreenTextures() {
		this.gameOverScreenTextures[GAME_OVER_SCREEN_BG] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.game_over_screen_bg), true);
	}
	
	/**
	 * The same transparent background drawable is decoded and uploaded separately here and by the
	 * progress, message and quit loaders. Each array therefore holds its own texture name, which
	 * destroyAllTextures deletes separately.
	 */
	public void loadPauseScreenTextures() {
		this.popupPauseScreenTextures[POPUP_PAUSE_SCREEN_BG] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.popup_pause_screen_bg), true);
		this.popupPauseScreenTextures[POPUP_PAUSE_SCREEN_TRANSPARENT] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.background_transparent), true);
	}
	
	/**
	 * Slot 0 is the transparent background and slot 1 is PROGRESS_CIRCLE. Together they fill the
	 * array of length 2.
	 */
	public void loadProgressScreenTextures() {
		this.progressWindowScreenTextures[PROGRESS_WINDOW_SCREEN_BG] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.background_transparent), true);
		this.progressWindowScreenTextures[PROGRESS_CIRCLE] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.progress_circle), true);
	}
	
	/**
	 * Fills both slots of messageWindowScreenTextures: the window background and the shared
	 * transparent image.
	 */
	public void loadMessageScreenTextures() {
		this.messageWindowScreenTextures[MESSAGE_WINDOWS_SCREEN_BG] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.message_window_screen_bg), true);
		this.messageWindowScreenTextures[MESSAGE_WINDOWS_TRANSPARENT_BG] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.background_transparent), true);
	}
	
	/**
	 * The back button image is uploaded here and again by loadHelpScreenTextures, giving two
	 * separate texture names for the same drawable.
	 */
	public void loadCreditScreenTextures() {
		this.creditScreenTextures[CREDIT_SCREEN_BG] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.credit_screen_bg), true);
		this.creditScreenTextures[CREDIT_BACK_BUTTON] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.back_button), true);
	}
	
	/**
	 * QUIT_POPUP_BG_TRANSPARENT is 1 and QUIT_POPUP_SCREEN_BG is 0, which fills the array of
	 * length 2.
	 */
	public void loadQuitPopupScreenTextures() {
		this.quitPopupScreenTextures[QUIT_POPUP_SCREEN_BG] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.popup_quit_screen_bg), true);
		this.quitPopupScreenTextures[QUIT_POPUP_BG_TRANSPARENT] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.background_transparent), true);
	}
	
	/**
	 * Fills slot 0 with the help background and slot 1 with its own copy of the back button.
	 */
	public void loadHelpScreenTextures() {
		this.helpScreenTextures[HELP_SCREEN_BG] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.help_screen_bg), true);
		this.helpScreenTextures[HELP_BACK_BUTTON] = OpenGLUtils.LoadTexture(
				BitmapFactory.decodeResource(
						context.getResources(), R.drawable.back_button), true);
	}
	
	/**
	 * Deletes every stored texture name, array by array, passing each full array length. OpenGL
	 * ignores the name 0 in glDeleteTextures, so slots that were never loaded are harmless. Like
	 * the loaders, this needs the GL context current on the calling thread. The arrays keep their
	 * old values afterwards, so a screen must be loaded again before its names are used.
	 */
	public void destroyAllTextures() {
		GLES20.glDeleteTextures(
				this.startScreenTextures.length, this.startScreenTextures, 0);
		
		GLES20.glDeleteTextures(
				this.playScreenTextures.length, this.playScreenTextures, 0);
		
		GLES20.glDeleteTextures(
				this.creditScreenTextures.length, this.creditScreenTextures, 0);
		
		GLES20.glDeleteTextures(
				this.helpScreenTextures.length, this.helpScreenTextures, 0);
		
		GLES20.glDeleteTextures(
				this.popupPauseScreenTextures.length, this.popupPauseScreenTextures, 0);
		
		GLES20.glDeleteTextures(
				this.gameOverScreenTextures.length, this.gameOverScreenTextures, 0);

		GLES20.glDeleteTextures(
				this.progressWindowScreenTextures.length, this.progressWindowScreenTextures, 0);
		
		GLES20.glDeleteTextures(
				this.messageWindowScreenTextures.length, this.messageWindowScreenTextures, 0);
		
		GLES20.glDeleteTextures(
				this.quitPopupScreenTextures.length, this.quitPopupScreenTextures, 0);

		// The sprite and glyph arrays are deleted in the same way as the screen arrays, using each
		// array's full length, not the frame count that filled it.
		GLES20.glDeleteTextures(
				this.balloonBlastSpriteTextures.length, this.balloonBlastSpriteTextures, 0);
		
		GLES20.glDeleteTextures(
				this.decoratedGreenCharacterTextures.length, this.decoratedGreenCharacterTextures, 0);
		
		GLES20.glDeleteTextures(
				this.decoratedRedCharacterTextures.length, this.decoratedRedCharacterTextures, 0);
		
		GLES20.glDeleteTextures(
				this.decoratedGreyCharacterTextures.length, this.decoratedGreyCharacterTextures, 0);
		
		GLES20.glDeleteTextures(
				this.decoratedYellowCharacterTextures.length, this.decoratedYellowCharacterTextures, 0);
		
		GLES20.glDeleteTextures(
				this.decoratedScoreCharacterTextures.length, this.decoratedScoreCharacterTextures, 0);
		
		GLES20.glDeleteTextures(
				this.playScreenBombParticleTextures.length, this.playScreenBombParticleTextures, 0);
	}
}
