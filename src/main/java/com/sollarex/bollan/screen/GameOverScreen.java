/*
 * Shows the final score over a game-over background and turns taps on four fixed areas into
 * one-frame flags that the caller reads after update: play again, home, submit and high score.
 * Taps are checked on ACTION_DOWN, and any hit clears enabled, so the first tap that lands on an
 * area locks out further input. The score is copied once from PlayScreen.scoreNum during
 * construction, so the screen must be built after that value holds the final score.
 */
package com.sollarex.bollan.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.component.screen.Background;
import com.sollarex.bollan.component.screen.InvisibleButton;
import com.sollarex.bollan.data.TextureSource;
import com.sollarex.bollan.utils.DecoratedNumberView;

public class GameOverScreen {

	private static final String TAG = "GameOverScreen";
	public boolean isPlayAgainButtonClicked = false;
	public boolean isHomeButtonClicked = false;
	public boolean isSubmitButtonClicked = false;
	public boolean isHighScoreButtonClicked = false;
	public boolean enabled = false;
	private GL2GameSurfaceRenderer renderer;
	
	private Background background;	
	private InvisibleButton playAgainButton;
	private InvisibleButton homeButton;
	private InvisibleButton submitButton;
	private InvisibleButton highScoreButton;

	private DecoratedNumberView scoreView;
	public int score;
	
	public GameOverScreen(GL2GameSurfaceRenderer renderer) {
		Log.d(TAG, "GameOverScreen created"); 
		this.renderer = renderer;
		score = PlayScreen.scoreNum;

		background = new Background(renderer, 
        		0,
        		new PointF(0,0), 
        		this.renderer.textureSource.gameOverScreenTextures[TextureSource.GAME_OVER_SCREEN_BG],
        		1);
		
		// The four hit areas are 100 by 100, share y 350 and are spaced 220 units apart along x;
		// draw never renders them.
		playAgainButton = new InvisibleButton(renderer, new PointF(102,350), new PointF(100,100));
		homeButton = new InvisibleButton(renderer, new PointF(322,350), new PointF(100,100));
		submitButton = new InvisibleButton(renderer, new PointF(542,350), new PointF(100,100));
		highScoreButton = new InvisibleButton(renderer, new PointF(762,350), new PointF(100,100));
		
		// Renders the score aligned to centre on x 480 with its top at y 210, using the decorated
		// digit textures.
		scoreView = new DecoratedNumberView(renderer, 
                480,210, score,
                renderer.textureSource.decoratedScoreCharacterTextures, 
                64, 128, 48, 66,
                DecoratedNumberView.ALIGN_CENTER, DecoratedNumberView.ALIGN_TOP, DecoratedNumberView.WHITE_EFFECT_NO);
		enabled = true;
	}
	
	
	public void update(){
		// All four flags are cleared every frame, and the checks below are independent, so more
		// than one flag could be set in the same update.
		isPlayAgainButtonClicked = false;
		isHomeButtonClicked = false;
		isSubmitButtonClicked = false;
		isHighScoreButtonClicked = false;
		
		if (playAgainButton.getIsTouched()) {
			Log.d(TAG, "gameOverScreen is updated");
			isPlayAgainButtonClicked = true;
			enabled = false;
			
			playAgainButton.update();
		}
		if (homeButton.getIsTouched()) {
			isHomeButtonClicked = true;
			enabled = false;
			
			homeButton.update();
		}
		if (highScoreButton.getIsTouched()) {
			isHighScoreButtonClicked = true;
			enabled = false;

			highScoreButton.update();
		}
		if (submitButton.getIsTouched()) {
			isSubmitButtonClicked = true;
			enabled = false;
			
			submitButton.update();
		}
		
			
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){	
		     // for making background transparent
		     GLES20.glEnable(GLES20.GL_BLEND);
		 
		     // start texture unit 0
		     GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		     GLES20.glUniform1f(renderer.iAlpha, 1.0f);

			background.draw(renderer);
			scoreView.draw(renderer);
		     
		     // Disable blending after drawing the sprite
		     GLES20.glDisable(GLES20.GL_BLEND);
	}
	


	
	public void onTouchEvent(MotionEvent event) {
    	if (enabled)
    	{
	       	// Compared without masking, so only the first finger touching down counts;
	       	// pointer-down events for extra fingers carry index bits and never match.
	       	if(event.getAction() == MotionEvent.ACTION_DOWN){
	    	
		   		PointF   pos = renderer.getScaledTouchLocation(event.getX(), event.getY());
				Log.d(TAG, "gameOverScreen is updated");	
		   		
		   		// The same scaled point goes to every hit area, and each area decides for itself
		   		// whether it was hit.
		   		playAgainButton.onTouchEvent(pos);
	    	  	homeButton.onTouchEvent(pos);
		   		submitButton.onTouchEvent(pos);
		   		highScoreButton.onTouchEvent(pos);
	    	}
    	}
	}
    /**
     * Releases the background and the score view.
     */
    public void destroy(){
    	Log.d(TAG, "GameOverScreen destroyed");
    	background.destroy();
    	scoreView.destroy();
    }
}
