/*
 * Holds a bomb's position, tilt and optional rope, tests points against a circle around it, and
 * draws it as one textured quad. While a rope is set, the rope's update places and tilts the bomb
 * and update here leaves it still; once the rope is cleared, update applies the velocity and adds
 * 1 to the vertical velocity every frame. draw must not run after destroy, because destroy nulls
 * the buffers that draw reads.
 */
package com.sollarex.bollan.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.OpenGLUtils;
import com.sollarex.bollan.data.TextureSource;
import com.sollarex.bollan.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Bomb
{
  private static final String TAG = "Bomb";
  
  public float x = 0;
  public float y = 0;
  private float angle = 0.0f;
  
  private BombRope rope;
  
  private PointF velocity = new PointF();
  private float alpha = 1.0f;
  
  /**
   * The hit circle's center sits at this offset from (x, y); a bomb at (100, 200) has its circle
   * centered at (100, 215).
   */
  private static final float PHYSICS_CIRCLE_RADIUS = 19;
  private static final PointF PHYSICS_CIRCLE_CENTER =
    new PointF(0, 15);
  
  private FloatBuffer vertexBuffer;
  private ShortBuffer drawListBuffer;
  
  public Bomb(GL2GameSurfaceRenderer renderer, float x, float y)
  {
    this.x = x;
    this.y = y;
    
    vertexBuffer = OpenGLUtils.createVertexBuffer(-2.0f, -16.0f, 62.0f, 48.0f);
    drawListBuffer = OpenGLUtils.createDrawListBuffer();
  }
  
  public float getX()
  {
    return x;
  }
  
  public void setX(float value)
  {
    x = value;
  }
  
  public float getY()
  {
    return y;
  }
  
  public void setY(float value)
  {
    y = value;
  }

  public float getAngle()
  {
    return angle;
  }

  public void setAngle(float value)
  {
    angle = value;
  }
  
  public BombRope getBombRope()
  {
    return rope;
  }
  
  public void setBombRope(BombRope value)
  {
    rope = value;
  }
  
  public boolean isHittedBy(PointF p)
  {
    PointF circleP = new PointF(
      x + PHYSICS_CIRCLE_CENTER.x,
      y + PHYSICS_CIRCLE_CENTER.y);
    float d = PointF.length(
      circleP.x - p.x,
      circleP.y - p.y);
      
    // A hit needs the point strictly inside the circle: for a bomb at (100, 200), point (110, 215)
    // is 10 away and hits, while (119, 215) is exactly 19 away and misses.
    return d < PHYSICS_CIRCLE_RADIUS;
  }
  
  public boolean isHittedBy(PointF[] pointList)
  {
    boolean result = false;
    // Stops at the first point that hits; an empty array gives false.
    for(int i = 0; i < pointList.length; i++)
      if(isHittedBy(pointList[i]))
      {
        result = true;
        break;
      }
    return result;
  }
  
  public void update()
  {
    if(rope == null)
    {
      // Velocity starts at zero, so a freed bomb moves 0, 1, 2, 3 ... units per frame in y, and
      // its speed grows linearly.
      x += velocity.x;
      y += velocity.y;
      velocity.y += 1.0f;
    }
  }
  
  public void draw(GL2GameSurfaceRenderer renderer)
  {
    GLES20.glUniform1f(renderer.iAlpha, alpha);
    
    vertexBuffer.position(0);
    // Vertices are interleaved as five floats (20 bytes) each: three position floats, then two
    // texture coordinates, which is why the buffer is set to position 3 for the second pointer.
    GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false,
      20, vertexBuffer);
    vertexBuffer.position(3);
    GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false,
      20, vertexBuffer);
    
    // The model matrix is built in the renderer's shared scratch array and combined as projection
    // × view × model into m_fVPMatrix; because rotation comes after translation, the quad turns
    // about the bomb's own origin.
    Matrix.setIdentityM(renderer.m_fIdentity, 0);
    Matrix.translateM(renderer.m_fIdentity, 0,
          -(PlayScreen.playObjectsRegPoint.x + x),
          -(PlayScreen.playObjectsRegPoint.y + y),
        1);
    Matrix.rotateM(renderer.m_fIdentity, 0, angle, 0, 0, 1);
    Matrix.multiplyMM(renderer.m_fVPMatrix, 0,
      renderer.m_fViewMatrix, 0,
      renderer.m_fIdentity, 0);
    Matrix.multiplyMM(renderer.m_fVPMatrix, 0,
      renderer.m_fProjMatrix, 0,
      renderer.m_fVPMatrix, 0);
    
    GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
      renderer.m_fVPMatrix, 0);
    
    // Blending is enabled only for this draw and is turned off afterwards.
    GLES20.glEnable(GLES20.GL_BLEND);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BOMB]);
    GLES20.glUniform1i(renderer.iTexLoc, 0);
    
    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,
        drawListBuffer);
    
    GLES20.glDisable(GLES20.GL_BLEND);
  }
  
  public void destroy()
  {
    vertexBuffer = null;
    drawListBuffer = null;
  }
}
