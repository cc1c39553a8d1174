/*
 * Runs the in-game pause popup: three hit areas for resume, home and restart that are not drawn,
 * plus two drawn toggles for sound effects and background music. onTouchEvent hands each finger
 * release to all five controls. The next update reacts to at most one of them, checked in the
 * order restart, home, resume, sound, music. The three navigation choices raise a one-frame flag
 * and disable input. The toggles instead write their new state to renderer.dataSource and start or
 * stop music through renderer.soundManager, leaving the popup active.
 */
package com.sollarex.bollan.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.R;
import com.sollarex.bollan.component.screen.Background;
import com.sollarex.bollan.component.screen.InvisibleButton;
import com.sollarex.bollan.component.screen.OnOffButton;
import com.sollarex.bollan.data.TextureSource;

public class PauseScreen {
	
	private static final String TAG = "PauseScreen";
	
	public boolean isPlayButtonClicked = false;
	public boolean isHomeButtonClicked = false;
	public boolean isPlayAgainButtonClicked = false;
	public boolean enabled = false;
	
	private GL2GameSurfaceRenderer renderer;
	
	private Background backgroundTransparent;
	private Background background;
	
	private InvisibleButton playAgainButton;
	private InvisibleButton homeButton;
	private InvisibleButton playButton;
	private OnOffButton soundButton;
	private OnOffButton musicButton;

	public PauseScreen(GL2GameSurfaceRenderer renderer) {
		Log.d(TAG, "PauseScreen created");
		this.renderer = renderer;
		
		backgroundTransparent = new Background(renderer, 
				0,
				new PointF(0,0), 
				this.renderer.textureSource.popupPauseScreenTextures[TextureSource.POPUP_PAUSE_SCREEN_TRANSPARENT],
				1);
		
		background = new Background(renderer, 
				2, 
				new PointF(230,113), 
				this.renderer.textureSource.popupPauseScreenTextures[TextureSource.POPUP_PAUSE_SCREEN_BG],
				1);
		
		homeButton = new InvisibleButton(renderer, new PointF(302,313), new PointF(85,85));
		
		playAgainButton = new InvisibleButton(renderer, new PointF(582,313), new PointF(85,85));
		
		playButton = new InvisibleButton(renderer, new PointF(437,294), new PointF(95,95));
		
		// Both toggles start from the stored settings, so they show the current state each time
		// the popup is created.
		soundButton = new OnOffButton(renderer, new PointF(504,219), 
				this.renderer.dataSource.getIsSoundOn(), 
				R.drawable.sound_on_button, 
        		R.drawable.sound_off_button);		

		musicButton = new OnOffButton(renderer, new PointF(384,219), 
				this.renderer.dataSource.getIsBackGroundSoundOn(), 
				R.drawable.music_on_button, 
        		R.drawable.music_off_button);		
		
		this.enabled = true;
		
	}
	
	public void update(){
		
		// Flags are cleared each frame; because of the else-if chain below, only the first
		// matching control is handled in a given update.
		isPlayAgainButtonClicked = false;
		isHomeButtonClicked = false;
		isPlayButtonClicked = false;
		if (playAgainButton.getIsTouched()) {
			Log.d(TAG, "pauseScreen is updated");
			isPlayAgainButtonClicked = true;
			enabled = false;

			playAgainButton.update();
		}
		else if (homeButton.getIsTouched()) {
			isHomeButtonClicked = true;
			enabled = false;
			
			homeButton.update();
		}
		else if (playButton.getIsTouched()) {
			isPlayButtonClicked = true;
			enabled = false;
			
			playButton.update();
		}
		else if (soundButton.getIsStateChanged()){
			// The click sound is played before the new state is stored, and this branch does not
			// check the sound setting first.
			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
			
			soundButton.update();
			// The stored setting follows whatever state the toggle reports after its update.
			if (soundButton.getIsOn()){
				renderer.dataSource.setIsSoundOn(true);
			}
			else{
				renderer.dataSource.setIsSoundOn(false);
				
			}
		}
		else if (musicButton.getIsStateChanged()){
			musicButton.update();
			if (musicButton.getIsOn()){
				// Turning music on stores the setting and starts the background track; the click
				// plays only when sound effects are on, as in the off branch.
				renderer.dataSource.setIsBackGroundSoundOn(true);	
				
				renderer.soundManager.loadAndPlayBackgroundSound(R.raw.background_sound);
				
				if(this.renderer.dataSource.getIsSoundOn() == true){
					renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
				}
			}
			else{
				renderer.dataSource.setIsBackGroundSoundOn(false);	
				
				renderer.soundManager.stopBackgroundSound();
				
				if(this.renderer.dataSource.getIsSoundOn() == true){
					renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
				}				
			}
		}

			
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){	
		// for making background transparent
		GLES20.glEnable(GLES20.GL_BLEND);
	 
		// start texture unit 0
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// Only the two toggles are drawn over the backgrounds; the resume, home and restart areas
		// are not rendered.
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);

		backgroundTransparent.draw(renderer);
		background.draw(renderer);
		soundButton.draw(renderer);
		musicButton.draw(renderer);

		
		// Disable blending after drawing the sprite
		GLES20.glDisable(GLES20.GL_BLEND);
	}

   public void onTouchEvent(MotionEvent event) {
    	if (this.enabled)
    	{
	    	// Compared without masking, so only the last finger lifting is handled.
	    	if(event.getAction() == MotionEvent.ACTION_UP){
		    	
		   		PointF   pos = renderer.getScaledTouchLocation(event.getX(), event.getY());
				Log.d(TAG, "pauseScreen is updated");	
		   		
		   		playAgainButton.onTouchEvent(pos);
		   		homeButton.onTouchEvent(pos);
		   		playButton.onTouchEvent(pos);
		   		soundButton.onTouchEvent(pos);
		   		musicButton.onTouchEvent(pos);
		   	}
    	}

    }
    
    /**
     * Releases both backgrounds and both toggles, then sets the toggles to null, so update and
     * draw must not be called after this.
     */
    public void destroy(){
    	Log.d(TAG, "PauseScreen destroyed");
    	background.destroy();
    	backgroundTransparent.destroy();
    	soundButton.destroy();
    	soundButton = null;
    	musicButton.destroy();
    	musicButton = null;
    }
}
