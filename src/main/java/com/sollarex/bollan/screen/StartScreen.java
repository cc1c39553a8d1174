/*
 * Runs the start menu. It lays out six touch regions over a full-screen background and records
 * taps when the finger lifts, then acts on them in the next update. onTouchEvent only marks
 * buttons and update reads those marks, so a tap takes effect one update later. Play, credit and
 * help each set a public flag and clear enabled, which stops all further touch handling. The sound
 * and music toggles write their choice to the renderer's dataSource and drive the SoundManager.
 * Only the background and the two toggles are drawn; the four InvisibleButton regions are never
 * drawn here.
 */
package com.sollarex.bollan.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.R;
import com.sollarex.bollan.component.screen.Background;
import com.sollarex.bollan.component.screen.InvisibleButton;
import com.sollarex.bollan.component.screen.OnOffButton;
import com.sollarex.bollan.data.TextureSource;

public class StartScreen {
	
	private static final String TAG = "StartScreen";

	private GL2GameSurfaceRenderer renderer;
	
	private InvisibleButton playButton;
	private InvisibleButton helpButton;
	private InvisibleButton creditButton;
	private InvisibleButton moreGamesButton;
	private OnOffButton soundButton;
	private OnOffButton musicButton;
    
    private int backgroundID;
    private Background bg;
    
    /**
     * These flags are cleared at the start of every update, so each one is true only until the
     * next update runs and must be read before then.
     */
    public boolean isPlayButtonPressed = false;
    public boolean isCreditButtonPressed = false;
    public boolean isHelpButtonPressed = false;
    /**
     * True from construction until play, credit or help is hit; while false, onTouchEvent ignores
     * every event.
     */
    public boolean enabled = false;
	
    public StartScreen(GL2GameSurfaceRenderer renderer)
    {
    	this.renderer = renderer;
    	enabled = true;
    	
        //Background image
    	bg = new Background(renderer, 0, new PointF(0, 0), renderer.textureSource.startScreenTextures[TextureSource.START_SCREEN_BG], 1);
        
        //*** Let's define the buttons that will be used in this screen ***//
        
        //Play button
        playButton = new InvisibleButton(renderer, 
                new PointF(416, 224), //x, y positions in screen
                new PointF(130, 130)); //width, height
        
        //Help button
        helpButton = new InvisibleButton(renderer, new PointF(442, 384), new PointF(80, 80));
        creditButton = new InvisibleButton(renderer, new PointF(302, 299), new PointF(80, 80));
        moreGamesButton = new InvisibleButton(renderer, new PointF(582, 299), new PointF(80, 80));
        
        // Sound and music buttons
        soundButton = new OnOffButton(renderer, 
			    				  new PointF(885, 15),
			    				  renderer.dataSource.getIsSoundOn(),
			    				  R.drawable.sound_on_button,
			    				  R.drawable.sound_off_button);
        // Both toggles are built from the settings read from dataSource, so they reflect what was
        // last stored there.
        musicButton = new OnOffButton(renderer, 
			    				  new PointF(805, 15),
			    				  renderer.dataSource.getIsBackGroundSoundOn(),
			    				  R.drawable.music_on_button,
			    				  R.drawable.music_off_button);
        
    }
    
    public void update()
    {	
    	isPlayButtonPressed = false;
    	isCreditButtonPressed = false;
    	isHelpButtonPressed = false;
        
        // Unlike the three navigation buttons, this one leaves enabled true, so the menu keeps
        // accepting touches afterwards.
        if(moreGamesButton.getIsTouched())
        {
        	moreGamesButton.update();
            // This opens a store search through the market: scheme. Without an app that can handle
            // that URI the tap does nothing.
            Uri uri = Uri.parse("market://search?q=pub:Sample Publisher");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
            	renderer.context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
            }
        }
        
    	// if play button is pressed
        if(playButton.getIsTouched())
    	{
    		isPlayButtonPressed = true;
        	enabled = false;
        	playButton.update();
    	}
        // Play, credit and help are tested independently, but the sound and music checks below are
        // else branches of the help test. They are skipped in any update where help was touched,
        // and music is also skipped when sound changed.
        if(creditButton.getIsTouched())
        {
        	isCreditButtonPressed = true;
        	enabled = false;
        	creditButton.update();
        }	
        // If help is active
        if(helpButton.getIsTouched())
    	{
    		isHelpButtonPressed = true;
        	enabled = false;
        	helpButton.update();
    	}
        // Here we change sound and music variables according to user choice
        else if(soundButton.getIsStateChanged())
        {
        	// The click is requested before dataSource is updated, and playSound checks
        	// getIsSoundOn, so it follows the old setting: switching sound off still clicks,
        	// switching it on is silent.
        	renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
        	soundButton.update();
        	if(soundButton.getIsOn())
        		renderer.dataSource.setIsSoundOn(true);
        	else
        		renderer.dataSource.setIsSoundOn(false);
        }
        else if(musicButton.getIsStateChanged())
        {
        	musicButton.update();
        	if(musicButton.getIsOn())
        	{
        		// The flag must be set first because loadAndPlayBackgroundSound returns without
        		// starting anything while getIsBackGroundSoundOn is false.
        		renderer.dataSource.setIsBackGroundSoundOn(true);
        		renderer.soundManager.loadAndPlayBackgroundSound(R.raw.background_sound);
        		if(renderer.dataSource.getIsSoundOn())
        			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
        	}
        	else
        	{ 
        		if(renderer.dataSource.getIsSoundOn())
        			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
        		// Clearing the flag before stopping means later loadAndPlayBackgroundSound calls
        		// return at once instead of restarting the music.
        		renderer.dataSource.setIsBackGroundSoundOn(false);
        		renderer.soundManager.stopBackgroundSound();
        	}
        }
    }
    
    public void draw(GL2GameSurfaceRenderer renderer)
    {
    	//Enabling to apply texture alpha
		GLES20.glEnable(GLES20.GL_BLEND);
		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// Alpha is forced to 1 so the background and toggles draw fully opaque; blending is
		// switched off again after them, so later drawing starts with it disabled.
		GLES20.glUniform1f(renderer.iAlpha , 1.0f);
		
        //Draw bg image
        bg.draw(renderer);
        soundButton.draw(renderer);
        musicButton.draw(renderer);
        GLES20.glDisable(GLES20.GL_BLEND);	
    }
    
    public void onTouchEvent(MotionEvent event)
    {
        if(enabled)
        {
	        // Only finger lift is handled, so one tap marks buttons once; the raw pixel position
	        // is converted by the renderer and the same point goes to all six buttons.
	        if(event.getAction() == MotionEvent.ACTION_UP)
	        {
            	PointF touchPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
            	playButton.onTouchEvent(touchPos);
            	creditButton.onTouchEvent(touchPos);
            	Log.d(TAG, "playButtonPressed ");
            	moreGamesButton.onTouchEvent(touchPos);
            	helpButton.onTouchEvent(touchPos);
            	soundButton.onTouchEvent(touchPos);
            	musicButton.onTouchEvent(touchPos);
	        }
		}
    }
    
    public void destroy()
    {
    	// Releases and nulls the background and both toggles, so draw must not run after this.
    	bg.destroy();
    	bg = null;
    	soundButton.destroy();
    	soundButton = null;
    	musicButton.destroy();
    	musicButton = null;
    }
}
