package com.sollarex.bollan.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.OpenGLUtils;
import com.sollarex.bollan.data.TextureSource;
import com.sollarex.bollan.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/**
 * Arrow in a 2D game: integrates position and velocity once per update() with fixed gravity, and
 * draws a textured quad rotated to its angle.
 */
public class Arrow {
	
	private static final String TAG = "Arrow";
	/**
	 * The tail is this far behind (x, y) along the current heading; setTailPosition relies on it.
	 */
	private static final float ARROW_LENGTH = 102f; //Distance from the tail end of the arrow to its reg point.
	
	private GL2GameSurfaceRenderer renderer;
	public PointF prePosition = new PointF();
	private PointF velocity;
	private float
		x = 0,
		y = 0;	
	public float alpha = 1f;
	private float angle = 0;
	public int shootCount = 0;
	public ArrayList<Integer> burstCount;	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	
	public Arrow(GL2GameSurfaceRenderer renderer, float x, float y) {
		
		burstCount =  new ArrayList<Integer>();
		velocity = new PointF();
		this.renderer = renderer;
		
		this.x = x;
		this.y = y;		
		
		// The quad spans -7..9 and -105..23 around the registration point, which is why the tail
		// sits about 102 behind it.
		vertexBuffer = OpenGLUtils.createVertexBuffer(
				-7, -105, 9, 23);
		
		drawListBuffer = OpenGLUtils.createDrawListBuffer( );
		
		getPositionBreakPoints();
	}
	
	//Getters and setters
	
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
	
	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}
	
	/** Set the position of the arrow by supplying the new position of the tail end of the arrow. 
	 * @param newPosition
	 */
	public void setTailPosition(PointF newPosition){
		
		// Angle is kept in degrees and converted here. Example: at 0 degrees with the tail at (10,
		// 50), the arrow lands at (112, 50).
		float angleRadian = angle*(float)Math.PI/180f;
		x = newPosition.x + ARROW_LENGTH* (float)Math.cos(angleRadian);
		y = newPosition.y + ARROW_LENGTH* (float)Math.sin(angleRadian);		
		
	}
	
	//Methods
	
	/** Shoots the arrow by giving the arrow a velocity
	 * @param velocityAmplitude
	 */
	public void shoot(float velocityAmplitude){
		
		// Only velocity is set; position changes on the following update() calls. Velocity is not
		// reset elsewhere in this class, so shooting again overwrites it.
		float angleRadian = angle*(float)Math.PI/180f;				
		
		velocity.x = velocityAmplitude * (float)Math.cos(angleRadian);
		velocity.y = velocityAmplitude * (float)Math.sin(angleRadian);
		
	}

	public void update() {
		
		// The old position must be saved before moving, because getPositionBreakPoints
		// interpolates between it and the new one.
		prePosition.x = x;
		prePosition.y = y;
		
		x += velocity.x;
		y += velocity.y;
		// The angle is taken from the velocity before gravity is added, so the drawn heading
		// matches the step just taken. atan2 of (0, 0) gives 0 when the arrow has no velocity.
		angle = (float)Math.atan2(velocity.y, velocity.x)*180f/(float)Math.PI;		
		
		//Apply gravity
		velocity.y += 1;	
	}
	
	/** 
	 * The 4 position points between the current and previous position.<br>
	 * If there isn't much difference between current and previous position,<br>
	 * then all 4 points will be similar.
	 * 
	 * @return The assembled array of 4 position points.
	 * 
	 */
	public PointF[] getPositionBreakPoints(){
		
		PointF[] positions = new PointF[]{
				new PointF(),
				new PointF(),		
				new PointF(),
				new PointF(),
		};
		for(int i = 0; i < positions.length; i ++){
						
			// Uses fractions 0.25, 0.5, 0.75 and 1.0, so the last point is the current position
			// and prePosition itself is never sampled. Example: moving from (0,0) to (8,4) gives
			// (2,1), (4,2), (6,3), (8,4).
			float tween = (i+1)*.25f;
			
			positions[i].x = prePosition.x +(x-prePosition.x)* tween;
			positions[i].y = prePosition.y +(y-prePosition.y)* tween;
			
			Log.d(TAG,"positions[i] "+positions[i]);
		}
		
		return positions;
		
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){
		
		
		GLES20.glUniform1f(renderer.iAlpha,alpha);
		
		//Get Buffer
		
		vertexBuffer.position( 0 );    
        // Each vertex has 5 floats (20 bytes): xyz position followed by uv, hence offset 3 for the
        // texture coordinates.
        GLES20.glVertexAttribPointer ( renderer.iPosition , 3, GLES20.GL_FLOAT, false,20, vertexBuffer );
        
        vertexBuffer.position( 3 );                                   
        GLES20.glVertexAttribPointer (renderer.iTexCoords , 2, GLES20.GL_FLOAT, false, 20, vertexBuffer );  
        
        //Set the VP Matrix
		
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// Position is negated and shifted by the shared play-object registration point, so the
		// view matrix must use the same sign convention.
		Matrix.translateM(renderer.m_fIdentity, 0, -(x+PlayScreen.playObjectsRegPoint.x), -(y+PlayScreen.playObjectsRegPoint.y), 1);				
		Matrix.rotateM(renderer.m_fIdentity, 0, angle, 0f, 0f, 1.0f);		
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1 ,false, renderer.m_fVPMatrix, 0);
        
        
        //Bind Texture and Draw
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.ARROW]);
        GLES20.glUniform1i(renderer.iTexLoc,0); 
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	    
	}
	
	public void destroy() {
		
		vertexBuffer = null;
		drawListBuffer = null;
		
		// Empties the list without replacing it, so other holders of the same reference see it
		// cleared.
		while(burstCount.size() > 0){
			burstCount.remove(0);
		}
    }	
}
