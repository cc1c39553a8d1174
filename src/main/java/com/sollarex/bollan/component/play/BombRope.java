/*
 * Swings a rope like a pendulum from a fixed top point and carries its bomb at the free end. Each
 * update places the bomb LENGTH away along the current angle and tilts it by half the rope's
 * deviation from 90 degrees; at 90 the bomb sits at (x, y + LENGTH). It then steps the angle.
 * setBomb and update dereference the bomb, so a bomb must be set before the first update. Hits are
 * tested against an unrotated strip around the rope's rest position.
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

public class BombRope
{
  private static final String TAG = "BombRope";
  
  private float x = 0;
  private float y = 0;
  private float angle = 90;
  private float angleRadian = (float)Math.PI / 2.0f;
  private static final float LENGTH = 50;
  
  private Balloon balloon;
  private Bomb bomb;
  
  private float rotationSpeed = 3; // maximal 3 degree per frame (axis-x mean 90 degree)
  private final static int MAX_ROTATION_SPEED = 3;
  private float gravity = -0.15f;
  
  private float alpha = 1.0f;
  
  private FloatBuffer vertexBuffer;
  private ShortBuffer drawListBuffer;
  
  public BombRope(GL2GameSurfaceRenderer renderer, float x, float y)
  {
    this.x = x;
    this.y = y;
    
    vertexBuffer =
      OpenGLUtils.createVertexBuffer(-1.0f, 0.0f, 1.0f, LENGTH);
    drawListBuffer = OpenGLUtils.createDrawListBuffer();
  }
  
  public float getX()
  {
    return x;
  }
  
  public void setX(float value)
  {
    x = value;
    // This uses angleRadian as of the last update, so moving the rope keeps the bomb at the same
    // offset from it.
    if(bomb != null)
      bomb.setX(x + (float)Math.cos(angleRadian) * LENGTH);
  }
  
  public float getY()
  {
    return y;
  }
  
  public void setY(float value)
  {
    y = value;
    if(bomb != null)
      bomb.setY(y + (float)Math.sin(angleRadian) * LENGTH);
  }
  
  public float getAngle()
  {
    return angle;
  }
  
  public void setAngle(float value)
  {
    angle = value;
  }
  
  public Balloon getBalloon()
  {
    return balloon;
  }
  
  public void setBalloon(Balloon value)
  {
    balloon = value;
  }
  
  public Bomb getBomb()
  {
    return bomb;
  }
  
  public void setBomb(Bomb value)
  {
    bomb = value;
    bomb.setX(x + (float)Math.cos(angleRadian) * LENGTH);
    bomb.setY(y + (float)Math.sin(angleRadian) * LENGTH);
  }
  
  public void update()
  {
    // The bomb is placed from the angle before this update's step, while draw rotates the rope by
    // the angle after that step.
    angleRadian = angle * (float)Math.PI / 180.0f;
    
    bomb.setX(x + (float)Math.cos(angleRadian) * LENGTH);
    bomb.setY(y + (float)Math.sin(angleRadian) * LENGTH);
    // At angle 110, the bomb tilts (110 − 90) / 2 = 10 degrees.
    bomb.setAngle((angle - 90.0f) / 2.0f);
    
    // Starting from angle 90 with speed 3 and gravity −0.15, the speed drops by 0.15 each update,
    // so the angle rises by 3, 2.85, ..., 0.15 to about 121.5 and then swings back. When it
    // returns to 90, the angle snaps to 90, gravity flips sign and speed becomes −3, which mirrors
    // the swing on the other side. The angle therefore stays within about 31.5 degrees of 90.
    angle += rotationSpeed;
    
    if(gravity < 0 &&
      angle <= 90)
    {
      gravity = -gravity;
      angle = 90;
      rotationSpeed = -MAX_ROTATION_SPEED;
    }
    else
    if(gravity > 0 &&
      angle >= 90)
    {
      gravity = -gravity;
      angle = 90;
      rotationSpeed = MAX_ROTATION_SPEED;
    }
    else
    {
      rotationSpeed += gravity;
    }
  }
  
  private static final int HIT_MARGIN = 10;
  public boolean isHittedBy(PointF p)
  {
    // The test ignores the angle: with the rope at (100, 200), point (105, 230) hits, while (100,
    // 200) and (110, 230) miss because every bound is strict.
    return p.x > (x - HIT_MARGIN) && p.x < (x + HIT_MARGIN)
      && p.y > y && p.y < (y + LENGTH);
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
  
  public void draw(GL2GameSurfaceRenderer renderer)
  {
    GLES20.glUniform1f(renderer.iAlpha, alpha);
    
    vertexBuffer.position(0);
    GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false,
      20, vertexBuffer);
    vertexBuffer.position(3);
    GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false,
      20, vertexBuffer);
    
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
    
    GLES20.glEnable(GLES20.GL_BLEND);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BOMB_ROPE]);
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
