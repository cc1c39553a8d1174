/*
 * Draws a balloon's thread and swings it like a pendulum about its local origin. Balloon sets its
 * position to the attachment point. Each update moves the angle one degree toward the current
 * limit and reverses direction once it passes that limit.
 */
package com.sollarex.bollan.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.OpenGLUtils;
import com.sollarex.bollan.data.TextureSource;
import com.sollarex.bollan.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BalloonThread {

	private static final String TAG = "BalloonThread";
	
	private static final int
		DIR_CLOCKWISE = 0,
		DIR_ANTI_CLOCKWISE = 1;
	
	private float
		x = 0,
		y = 0;
	/**
	 * Starts hanging at 90 degrees and swings clockwise first.
	 */
	private float	
		angle = 90,
		rotationSpeed = 1,
		alpha = 1;
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;	
	private int dir = DIR_CLOCKWISE;
	
	public BalloonThread(GL2GameSurfaceRenderer renderer,float x, float y){
		
		this.x = x;
		this.y = y;
		
		vertexBuffer = OpenGLUtils.createVertexBuffer(
				-4, -1, 4, +31);
		
		drawListBuffer = OpenGLUtils.createDrawListBuffer( );
	}
	
	public float getX(){
		return x;		
	}

	public void setX(float _x){
		x = _x;
	}

	public float getY(){
		return y;
	}
	public void setY(float _y){
		y = _y;
	}

	public void update() {
		
		// The direction flips only after the angle passes a bound, so it ranges from 69 to 111.
		// Example: from 90 it falls by 1 to 70, reaches 69 on the next update and turns; it then
		// climbs to 111 before turning back.
		if(dir == DIR_CLOCKWISE){
			
			angle -= rotationSpeed;			
			
			if(angle < 70){
				dir = DIR_ANTI_CLOCKWISE;
			}
			
		}else if(dir == DIR_ANTI_CLOCKWISE){		
			
			angle += rotationSpeed;				
			
			if(angle > 110){
				dir = DIR_CLOCKWISE;
			}
		
		}
		
	}
	
	/**
	 * Balloon.draw calls this before drawing the balloon sprite, and only while the balloon has no
	 * bomb rope.
	 */
	public void draw(GL2GameSurfaceRenderer renderer){
		
		GLES20.glUniform1f(renderer.iAlpha,alpha);
		
		//Get Buffer
		
		vertexBuffer.position( 0 );    
        GLES20.glVertexAttribPointer ( renderer.iPosition , 3, GLES20.GL_FLOAT, false,20, vertexBuffer );
        
        vertexBuffer.position( 3 );                                   
        GLES20.glVertexAttribPointer (renderer.iTexCoords , 2, GLES20.GL_FLOAT, false, 20, vertexBuffer );  
        
        //Set the VP Matrix
		
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, -(x+PlayScreen.playObjectsRegPoint.x), -(y+PlayScreen.playObjectsRegPoint.y), 1);				
		// Rotating after the translation turns the quad about its local origin, which sits at the
		// attachment point the balloon sets.
		Matrix.rotateM(renderer.m_fIdentity, 0, angle, 0f, 0f, 1.0f);		
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv( renderer.iVPMatrix , 1, false, renderer.m_fVPMatrix, 0 );
		
		// Blending is enabled only for this draw and disabled again after it.
		GLES20.glEnable(GLES20.GL_BLEND);
		
        //Bind Texture and Draw
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BALLOON_THREAD]);
        GLES20.glUniform1i(renderer.iTexLoc,0); 
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        
        GLES20.glDisable(GLES20.GL_BLEND);
	    
	}
	
	public void destroy() {
		
		vertexBuffer = null;
		drawListBuffer = null;
		
    }

	
}
