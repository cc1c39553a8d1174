/*
 * Models a floating balloon of one of two sizes with a random colour, carrying either a swinging
 * thread or a bomb rope with its bomb. The constructor picks the texture, quad size, hit circle
 * and attachment offset from the type, then creates one attachment. setX, setY and update keep
 * that attachment at the balloon's position plus the offset, and each update moves every balloon
 * along y by the shared static speed. isHittedBy tests points against a circle around the balloon,
 * and draw renders the thread underneath the balloon sprite.
 */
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

public class Balloon {

	private static final String TAG = "Balloon";
	
	/**
	 * Size types. Only these two values set up the geometry, hit circle and attachment offset in
	 * the constructor; any other type leaves them null.
	 */
	public static final int
		BIG = 0,
		SMALL = 1;
	private static final int
		GREEN = 0,
		PURPLE = 1,
		ORANGE = 2,
		PINK = 3,
		RED = 4,
		YELLOW = 5,
		MAROON = 6,
		BLUE = 7
	;
	
	/**
	 * Hit-circle centres relative to the balloon position; the big one sits 4 units further along
	 * y.
	 */
	private static final PointF
		PHYSICS_BIG_CIRCLE_CENTER = new PointF(0,4),
		PHYSICS_SMALL_CIRCLE_CENTER = new PointF(0,0);
	
	private static final float
		PHYSICS_BIG_CIRCLE_RADIUS = 27,
		PHYSICS_SMALL_CIRCLE_RADIUS = 18;	
	
	private GL2GameSurfaceRenderer renderer;		
	public float
		x = 0,
		y = 0;
	private float	
		angle = 0,
		alpha = 1;
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;	
	private int imgID;
	private PointF attachmentOffset;
	
	/**
	 * Shared by every balloon: each update adds it to y.
	 */
	public static float speed = 0f;
	public int type = SMALL;
	/**
	 * Exactly one of thread and bombRope is set at a time; setX, setY, update and setBombRope rely
	 * on this.
	 */
	private BalloonThread thread;	
	private BombRope bombRope;
	private PointF physicsCircle;
	private float physicsCircleRadius;
	public boolean isWithinTargetArea = true;	
	public int toBeCounted = 0;
	
	public Balloon(GL2GameSurfaceRenderer renderer,float x, float y, boolean haveBomb, int type ){
		
		this.renderer = renderer;
		
		this.x = x;
		this.y = y;		
		this.type = type;
		
		// Math.random() is in [0,1), so the floor is 0 to 7, one value per colour constant.
		int rndColour = (int)Math.floor(Math.random()*8);
		
		if(this.type == BIG){
			
			this.physicsCircle = new PointF(PHYSICS_BIG_CIRCLE_CENTER.x,PHYSICS_BIG_CIRCLE_CENTER.y);
			this.physicsCircleRadius = PHYSICS_BIG_CIRCLE_RADIUS;
			// attachmentOffset places the thread or rope: subtracted from x and added to y.
			this.attachmentOffset = new PointF(2,30);			
			
			vertexBuffer = OpenGLUtils.createVertexBuffer(
					-21, -21, 21+22, 21+22);
			
			drawListBuffer = OpenGLUtils.createDrawListBuffer( );
			
			switch(rndColour){
			
			case GREEN:
				imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_GREEN];
				break;
			case PURPLE:
				imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_PURPLE];
				break;
			case ORANGE:
				imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_ORANGE];
				break;
			case PINK:
				imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_PINK];
				break;
			case RED:
				imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_RED];
				break;
			case YELLOW:
				imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_YELLOW];
				break;
			case MAROON:
				imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_MAROON];
				break;
			case BLUE:
				imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_BLUE];
				break;
			}
			
		}else if(this.type == SMALL){

			this.physicsCircle = new PointF(PHYSICS_SMALL_CIRCLE_CENTER.x,PHYSICS_SMALL_CIRCLE_CENTER.y);
			this.physicsCircleRadius = PHYSICS_SMALL_CIRCLE_RADIUS;
			this.attachmentOffset = new PointF(1,16);			
			
			vertexBuffer = OpenGLUtils.createVertexBuffer(
					-16, -14, 16+32, 0+18);
			
			drawListBuffer = OpenGLUtils.createDrawListBuffer( );
			
			switch(rndColour){
			
			case GREEN:
				imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_GREEN_S];
				break;
			case PURPLE:
				imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_PURPLE_S];
				break;
			case ORANGE:
				imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_ORANGE_S];				
				break;
			case PINK:
				imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_PINK_S];
				break;
			case RED:
				imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_RED_S];
				break;
			case YELLOW:
				imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_YELLOW_S];
				break;
			case MAROON:
				imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_MAROON_S];
				break;
			case BLUE:
				imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_BLUE_S];
				break;
			}			
			
		}
		
		// With a bomb, the rope is placed at the attachment point and the bomb starts at the
		// balloon's own position, and the three objects are linked to each other. The balloon
		// keeps only the rope, so thread stays null. Example: a BIG balloon at (100,200) puts the
		// rope at (98,230).
		if(haveBomb){
			
			bombRope = new BombRope(renderer,this.x- this.attachmentOffset.x,this.attachmentOffset.y + this.y);
			Bomb bomb = new Bomb(renderer,this.x, this.y);
			bomb.setBombRope(bombRope);
			bombRope.setBalloon(this);
			bombRope.setBomb(bomb);
			
		}else{
			
			thread = new BalloonThread(renderer,this.x- this.attachmentOffset.x,this.y + this.attachmentOffset.y);
			
		}
	}
	
	
	public float getX(){
		return x;		
	}
	
	/**
	 * Moving the balloon also moves whichever attachment it has, keeping it at attachmentOffset.
	 */
	public void setX(float _x){
		
		x = _x;		
		if(bombRope != null){
			bombRope.setX(x-attachmentOffset.x);
		}else{
			thread.setX(x-attachmentOffset.x);
		}
	}
	
	public float getY(){
		return y;
	}
	
	public void setY(float _y){		
		
		y = _y;		
		if(bombRope != null){
			bombRope.setY(y+attachmentOffset.y);
		}else{
			thread.setY(y+attachmentOffset.y);			
		}
	}
	
	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}
	
	public boolean haveBomb(){
		return bombRope != null;
	}
	
	public BombRope getBombRope(){
		return bombRope;
	}
	
	/**
	 * Passing a rope moves it to the attachment point and drops the thread. Passing null replaces
	 * the rope with a fresh thread at the same point, so one attachment always remains.
	 */
	public void setBombRope(BombRope bombRope){
		
		this.bombRope = bombRope;
		if(bombRope != null){
			this.bombRope.setX(x - attachmentOffset.x);
			this.bombRope.setY( y + attachmentOffset.y);
			this.thread = null;
		}else{
			this.thread = new BalloonThread(renderer,this.x - attachmentOffset.x, this.y + attachmentOffset.y);
		}		
	}
	
	public void update(){

		// Going through setY rather than assigning y also moves the attachment, before it runs its
		// own update.
		this.setY(this.y + speed);
		
		if(bombRope != null){
			bombRope.update();
		}else{
			thread.update();
		}
		
	}
	
	/**
	 * Hits only when the point lies strictly inside the circle. Example: a BIG balloon at
	 * (100,200) has its centre at (100,204); the point (100,230) is 26 away and hits, while
	 * (100,231) is exactly 27 away and misses.
	 */
	public boolean isHittedBy(PointF p){
		
		Log.d(TAG," physicsCircle "+physicsCircle);
		Log.d(TAG," physicsCircleRadius "+physicsCircleRadius);
		
		PointF circleP = new PointF(this.x+physicsCircle.x,this.y+physicsCircle.y);		
		
		float distance = PointF.length(
				circleP.x - p.x, 
				circleP.y - p.y);
		
		if(distance < physicsCircleRadius){			
			return true;		
		}else{
			return false;
		}
	}
	
	/**
	 * Returns true at the first point that hits, such as one of the four points from
	 * Arrow.getPositionBreakPoints; an empty array gives false.
	 */
	public boolean isHittedBy(PointF[] ps){
		
		for(int i = 0; i < ps.length; i ++){
			if(isHittedBy(ps[i])){
				return true;
			}
		}
		
		return false;
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){
		
		// The thread is drawn first so the balloon sprite covers it; a bomb rope is not drawn
		// here.
		if(thread != null){
			thread.draw(renderer);
		}
		
		GLES20.glUniform1f(renderer.iAlpha,alpha);
		
		//Get Buffer
		
		vertexBuffer.position( 0 );    
        GLES20.glVertexAttribPointer ( renderer.iPosition , 3, GLES20.GL_FLOAT, false,20, vertexBuffer );
        
        vertexBuffer.position( 3 );                                   
        GLES20.glVertexAttribPointer (renderer.iTexCoords , 2, GLES20.GL_FLOAT, false, 20, vertexBuffer );  
        
      //Set the VP Matrix
		
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, -(x+PlayScreen.playObjectsRegPoint.x), -(y+PlayScreen.playObjectsRegPoint.y), 1);				
		// Rotating after the translation turns the quad about the balloon's own position rather
		// than the world origin.
		Matrix.rotateM(renderer.m_fIdentity, 0, angle, 0f, 0f, 1.0f);		
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);	
		GLES20.glUniformMatrix4fv( renderer.iVPMatrix , 1, false, renderer.m_fVPMatrix, 0 );
		
		// Blending is switched on only for this sprite and switched off again after the draw.
		GLES20.glEnable(GLES20.GL_BLEND);
		
        //Bind Texture and Draw
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imgID);
        GLES20.glUniform1i(renderer.iTexLoc,0); 
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        
        GLES20.glDisable(GLES20.GL_BLEND);
	    
	}
	
	public void destroy() {
		
		vertexBuffer = null;
		drawListBuffer = null;
		
    }	
}
