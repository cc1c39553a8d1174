/*
 * Draws a single textured dot at a fixed play-area position, as either a large or a small sprite.
 * Its state (position and size) can be written to an Android Bundle by getDataBundle and rebuilt
 * by the Bundle constructor, which reads the same three keys. Both constructors end in init, which
 * builds the quad and index buffers that draw binds each frame. destroy drops those buffers, so
 * draw must not run after it.
 */
package com.sollarex.bollan.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.OpenGLUtils;
import com.sollarex.bollan.data.TextureSource;
import com.sollarex.bollan.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ArrowTrailDot {
	
	private static final String TAG = "ArrowTrailDot";
	public float
		x,
		y;
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;	
	public float alpha = 1;
	public boolean isLarge = true;
	
	public ArrowTrailDot(GL2GameSurfaceRenderer renderer,float x, float y,boolean isLarge){
		this.x = x;
		this.y = y;
		this.isLarge = isLarge;
		init(renderer);
	}
	
	/**
	 * Restores a dot saved by getDataBundle; the keys "x", "y" and "isLarge" must match the ones
	 * written there.
	 */
	public ArrowTrailDot(GL2GameSurfaceRenderer renderer,Bundle bundle){
		
		x = bundle.getFloat("x");
		y = bundle.getFloat("y");
		isLarge = bundle.getBoolean("isLarge");
		init(renderer);

	}
	
	public void init(GL2GameSurfaceRenderer renderer){
		vertexBuffer = OpenGLUtils.createVertexBuffer(
				- 4, -4, 4, 4);
		
		drawListBuffer = OpenGLUtils.createDrawListBuffer( );
	}
	
	public Bundle getDataBundle(){
		
		Bundle b = new Bundle();
		
		b.putFloat("x", x);
		b.putFloat("y", y);
		b.putBoolean("isLarge", isLarge);
		
		return b;
	}

	/**
	 * Each vertex holds five floats (20 bytes): three position values, then two texture
	 * coordinates. That is why the same buffer is bound twice, at offsets 0 and 3.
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
		// Translates by the negated sum of the dot's position and PlayScreen.playObjectsRegPoint;
		// unlike the arrow, the dot is never rotated.
		Matrix.translateM(renderer.m_fIdentity, 0, -(x+PlayScreen.playObjectsRegPoint.x), -(y+PlayScreen.playObjectsRegPoint.y), 1);				
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1 ,false, renderer.m_fVPMatrix, 0);

        //Bind Texture and Draw
        
        if(isLarge){
        	// isLarge picks the DOT_LARGE texture; otherwise DOT_SMALL is bound below.
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.DOT_LARGE]);
        }else{
        	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.DOT_SMALL]);
        }
        
        GLES20.glUniform1i(renderer.iTexLoc,0); 
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	    
	}
	
	public void destroy() {
		
		vertexBuffer = null;
		drawListBuffer = null;
		
    }	

}
