/*
 * Shows a modal message built from a full-screen transparent layer, a dialog panel, the given text
 * and an OK hit area that is not drawn. Touches are forwarded to onTouchEvent. When a finger lifts
 * on the hit area, the next update sets isOkButtonPressed for one frame and clears enabled, so
 * later touches are ignored.
 */
package com.sollarex.bollan.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.component.screen.Background;
import com.sollarex.bollan.component.screen.InvisibleButton;
import com.sollarex.bollan.component.screen.MessageText;
import com.sollarex.bollan.data.TextureSource;

public class MessageWindowScreen {

	private static final String TAG = "MessageWindowScreen";
	public boolean isOkButtonPressed = false;
	public boolean enabled = false;
	private GL2GameSurfaceRenderer renderer;
	
	private Background background;	
	private Background bgTransparent;
	private MessageText		msgText;
	private InvisibleButton okButton;
	
	public MessageWindowScreen(GL2GameSurfaceRenderer renderer, String msg ) {
		Log.d(TAG, "MessageWindowScreen created");
		
		this.renderer = renderer;
		
		bgTransparent = new Background(renderer, 
				0,
				new PointF(0,0),
				this.renderer.textureSource.messageWindowScreenTextures[TextureSource.MESSAGE_WINDOWS_TRANSPARENT_BG],
				1);
		
		background = new Background(renderer, 
				2,
				new PointF(223,134), 
        		this.renderer.textureSource.messageWindowScreenTextures[TextureSource.MESSAGE_WINDOWS_SCREEN_BG],
        		1);
		
		// An 80 by 80 hit area at (434,316), checked only through onTouchEvent; draw never renders
		// it.
		okButton = new InvisibleButton(renderer, new PointF(434,316), new PointF(80,80));
		
		// The text origin (260,160) is offset from the panel origin at (223,134).
		msgText = new MessageText(renderer, 260, 160, msg);
		
		this.enabled = true;
		
	}
	
	
	public void update(){
		
		isOkButtonPressed = false;		
		if (okButton.getIsTouched()) {
			isOkButtonPressed = true;
			this.enabled = false;
			
			okButton.update();
		}

	}
	
	public void draw(GL2GameSurfaceRenderer renderer){	
		// for making background transparent
		GLES20.glEnable(GLES20.GL_BLEND);
	 
		// start texture unit 0
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);

		// Order matters: the transparent layer covers the screen first, then the panel, then the
		// text on top.
		bgTransparent.draw(renderer);

		background.draw(renderer);

		msgText.draw(renderer);

		
		// Disable blending after drawing the sprite
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	

	
	public void onTouchEvent(MotionEvent event) {
    	if (this.enabled)
    	{
	    	if(event.getAction() == MotionEvent.ACTION_UP){

		   		PointF   pos = renderer.getScaledTouchLocation(event.getX(), event.getY());

		   		okButton.onTouchEvent(pos);
	    	}
    	}
	}
	
    /**
     * Releases the two backgrounds.
     */
    public void destroy(){
    	Log.d(TAG, "MessageWindowScreen destroyed");
    	background.destroy();
    	bgTransparent.destroy();
    }
}
