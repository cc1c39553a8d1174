/*
 * Shows a full-screen background with a progress circle placed at (480,270). It takes no input and
 * stays up until the caller destroys it. update hands each frame to the circle, and draw renders
 * the background first, then the circle on top.
 */
package com.sollarex.bollan.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.component.screen.Background;
import com.sollarex.bollan.component.screen.ProgressCircle;
import com.sollarex.bollan.data.TextureSource;

public class ProgressWindowScreen {

	private static final String TAG = "ProgressWindowScreen";
	@SuppressWarnings("unused")
	private PointF position;
	public boolean enabled = false;
	
	private GL2GameSurfaceRenderer renderer;
	
	private Background bg;	
	private ProgressCircle pc;
	
	public ProgressWindowScreen(GL2GameSurfaceRenderer renderer) {
		Log.d(TAG, "ProgressWindowScreen Created ");
		this.renderer = renderer;
		
		this.enabled = true;
		
		bg = new Background(renderer, 
				0, 
				new PointF(0,0),
				renderer.textureSource.progressWindowScreenTextures[TextureSource.PROGRESS_WINDOW_SCREEN_BG],
				1);
        pc = new ProgressCircle(renderer, new PointF(480,270));
	}
	
	public void update(){
        // The only state change on this screen; the circle moves at whatever rate the caller calls
        // update.
        pc.update();
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){	
		// for making background transparent
		GLES20.glEnable(GLES20.GL_BLEND);
	 
		// start texture unit 0
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);

		bg.draw(renderer);
		
		pc.draw(renderer);
		
		// Disable blending after drawing the sprite
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
    public void destroy(){
    	Log.d(TAG, "ProgressWindowScreen Destroyed ");
    	// Releases the background and the circle.
    	bg.destroy();
    	pc.destroy();
    }
}
