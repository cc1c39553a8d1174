/*
 * Displays a static help page with a back button. When the last finger lifts over the button, the
 * next update raises isBackButtonPressed for that frame and clears enabled, so later touches are
 * ignored.
 */
package com.sollarex.bollan.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.component.screen.Background;
import com.sollarex.bollan.component.screen.Button;
import com.sollarex.bollan.data.TextureSource;

public class HelpScreen {

	private static final String TAG = "HelpScreen";
	public boolean isBackButtonPressed = false;
	public boolean enabled = false;
	private GL2GameSurfaceRenderer renderer;
	
	private Background bg;	
	private Button backButton;
	
	public HelpScreen(GL2GameSurfaceRenderer renderer) {
		this.renderer = renderer;
		
		this.enabled = true;
		
		bg = new Background(renderer, 
				0, 
				new PointF(0,0),
				this.renderer.textureSource.helpScreenTextures[TextureSource.HELP_SCREEN_BG],
				1);
		
		backButton = new Button(renderer, 
        		3,
        		new PointF(25,460),
        		renderer.textureSource.helpScreenTextures[TextureSource.HELP_BACK_BUTTON],   
        		1);
	}
	
	public void update(){
		

		// Reset each frame so the caller sees the press for exactly one update.
		isBackButtonPressed = false;
		if (backButton.getIsTouched()) {
			isBackButtonPressed = true;
			this.enabled = false;
			
			backButton.update();
		}   
			
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){	
		// for making background transparent
		GLES20.glEnable(GLES20.GL_BLEND);
	 
		// start texture unit 0
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);

		bg.draw(renderer);
		backButton.draw(renderer);

		
		// Disable blending after drawing the sprite
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	public void onTouchEvent(MotionEvent event) {
    	if (this.enabled)
    	{
	        // Compared without masking, so only the final finger lifting reaches the button.
	        if(event.getAction() == MotionEvent.ACTION_UP){
	        	
		   		PointF   pos = renderer.getScaledTouchLocation(event.getX(), event.getY());
		   		
				backButton.onTouchEvent(pos);
	        }
    	}
    }
    
    /**
     * The fields are set to null after release, so update and draw must not be called on this
     * screen afterwards.
     */
    public void destroy(){
    	bg.destroy();
    	bg = null;
    	backButton.destroy();
    	backButton = null;
    }
}
