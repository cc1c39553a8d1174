/*
 * Asks the player to confirm quitting by drawing a transparent full-screen layer and a dialog
 * panel, with two 80 by 80 hit areas for yes and no that are not drawn. A finger release is
 * offered to both areas. The next update turns any hit into a one-frame isYesButtonPressed or
 * isNoButtonPressed flag and clears enabled, so further touches are ignored.
 */
package com.sollarex.bollan.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.component.screen.Background;
import com.sollarex.bollan.component.screen.InvisibleButton;
import com.sollarex.bollan.data.TextureSource;

public class QuitPopupScreen {

	private static final String TAG = "QuitPopupScreen";
	public boolean isYesButtonPressed = false;
	public boolean isNoButtonPressed = false;
	public boolean enabled = false;
	private GL2GameSurfaceRenderer renderer;
	
	private Background bg;
	private Background bgTransparent;
	private InvisibleButton yesButton;
	private InvisibleButton noButton;
	
	public QuitPopupScreen(GL2GameSurfaceRenderer renderer) {
		this.renderer = renderer;
		
		bgTransparent = new Background(renderer, 
				0,
				new PointF(0,0),
				this.renderer.textureSource.quitPopupScreenTextures[TextureSource.QUIT_POPUP_BG_TRANSPARENT],
				1);
		
		bg = new Background(renderer, 
				5,
				new PointF(232,177), 
        		this.renderer.textureSource.quitPopupScreenTextures[TextureSource.QUIT_POPUP_SCREEN_BG],
        		1);
		
		yesButton = new InvisibleButton(renderer, new PointF(349,260), new PointF(80,80));
		
		noButton = new InvisibleButton(renderer, new PointF(550,262), new PointF(80,80));
		
		this.enabled = true;
	}
	
	public void update(){
		

		// Both flags are reset each frame, and the two checks are independent, so if both areas
		// reported a touch, both flags would be set in the same update.
		isYesButtonPressed = false;
		isNoButtonPressed = false;
		if (yesButton.getIsTouched()) {
			isYesButtonPressed = true;
			this.enabled = false;
			
			yesButton.update();
		}   

		if (noButton.getIsTouched()) {
			isNoButtonPressed = true;
			this.enabled = false;
			
			noButton.update();
		}   
		
			
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){	
		// for making background transparent
		GLES20.glEnable(GLES20.GL_BLEND);
	 
		// start texture unit 0
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);

		// The transparent layer is drawn first so the panel sits on top of it.
		bgTransparent.draw(renderer);
		bg.draw(renderer);

		
		// Disable blending after drawing the sprite
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	


	
	public void onTouchEvent(MotionEvent event) {
    	if (this.enabled)
    	{	    	
	    	// Compared without masking, so only the last finger lifting reaches the hit areas.
	    	if(event.getAction() == MotionEvent.ACTION_UP){
		    	
		   		PointF   pos = renderer.getScaledTouchLocation(event.getX(), event.getY());
		   		
		   		yesButton.onTouchEvent(pos);		   		
		   		noButton.onTouchEvent(pos);
	    	}
    	}
	}
	
    /**
     * Releases the two backgrounds.
     */
    public void destroy(){
    	bg.destroy();
    	bgTransparent.destroy();
    }
}
