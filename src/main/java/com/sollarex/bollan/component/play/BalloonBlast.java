/*
 * Plays a short, non-looping burst animation at a copied position, scaled down for small balloons.
 * update steps the frame index from 0 to 5 and then holds it there, setting isSimpleBlast once the
 * last frame is reached. draw binds the sprite frame for the current index.
 */
package com.sollarex.bollan.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BalloonBlast {
	
	private static final String TAG = "BalloonBlast";	
	
	public static final int
		BALLOON_BIG = 0,
		BALLOON_SMALL = 1
	;
	
	private GL2GameSurfaceRenderer renderer;
	private float alpha = 1;	
	public PointF position;
	private float angleDegree = 0;	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;	

	public int 
		currentFrameIndex,
		endFrameIndex,
		type = BALLOON_BIG
	;
	
	private int 
		startFrameIndex
	;
	
	private boolean 
		isAnimationLoop = false
	;
	
	public boolean isSimpleBlast;
	private float scale;
	
	public BalloonBlast(GL2GameSurfaceRenderer renderer,PointF pos,int type) {

		Log.d(TAG,"BalloonBlast created");
		
		this.renderer = renderer;
		
		this.type = type;
		// Copies the point, so later changes to the caller's PointF do not move the blast.
		this.position = new PointF(pos.x,pos.y);
		
		vertexBuffer = OpenGLUtils.createVertexBuffer(
				-64,-64, 64, 64);
		
		drawListBuffer = OpenGLUtils.createDrawListBuffer( );
		
		if(this.type == BALLOON_BIG ){
			scale = 1f;
		}else{
			scale = 0.7f;
		}
		
		effect();
		
	}

	/**
	 * Resets the animation to frames 0 through 5 without looping; calling it again restarts the
	 * animation.
	 */
	public void effect(){
		
		startFrameIndex = 0;
		endFrameIndex = 5;
		currentFrameIndex = 0;
		
		isAnimationLoop = false;
		
	}
	
	/**
	 * The flag is cleared first and set again whenever the index is 5. So after the fifth update
	 * from a reset (0,1,...,5) it stays true on every later call.
	 */
	public void update() {
		
		isSimpleBlast = false;
		
		if(currentFrameIndex < endFrameIndex){
			currentFrameIndex ++;
		}else if(isAnimationLoop){
			currentFrameIndex = startFrameIndex;
		}
		
		if(currentFrameIndex == 5){
			isSimpleBlast = true;
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){
		
		GLES20.glEnable(GLES20.GL_BLEND);
		
		GLES20.glUniform1f(renderer.iAlpha,alpha);
		
		//Get Buffer
		
		vertexBuffer.position( 0 );    
        GLES20.glVertexAttribPointer ( renderer.iPosition , 3, GLES20.GL_FLOAT, false,20, vertexBuffer );
        
        vertexBuffer.position( 3 );                                   
        GLES20.glVertexAttribPointer (renderer.iTexCoords , 2, GLES20.GL_FLOAT, false, 20, vertexBuffer );  
        
        //Set the VP Matrix
		
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// Uses the position directly, without the PlayScreen.playObjectsRegPoint offset that the
		// other play objects add.
		Matrix.translateM(renderer.m_fIdentity, 0, -position.x , -position.y , 1);				
		Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0f, 0f, 1.0f);		
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		// Scaling the finished matrix multiplies each vertex's x and y by scale (0.7 for a small
		// balloon) and its z by 0 before the other transforms apply.
		Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1 ,false, renderer.m_fVPMatrix, 0);		
        
        // currentFrameIndex indexes the texture array directly, so the array needs at least six
        // frames for indices 0 to 5.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.balloonBlastSpriteTextures[currentFrameIndex]);
        
        GLES20.glUniform1i(renderer.iTexLoc,0); 
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        
	    
	}
	
	public void destroy() {
		
		vertexBuffer = null;
		drawListBuffer = null;
		
    }	
}
