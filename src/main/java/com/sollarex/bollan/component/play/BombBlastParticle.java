/*
 * Models one explosion fragment that flies straight out along a fixed random angle, slowing by a
 * fixed amount each update. It dies if it leaves the game screen. Once it has stopped, it shrinks
 * to nothing through an ease-in tween and then dies. Its texture is one of four picked at random,
 * and its random scale also sets how fast it slows.
 */
package com.sollarex.bollan.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.OpenGLUtils;
import com.sollarex.bollan.utils.Tween;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BombBlastParticle
{
  private static final String TAG = "BombBlastParticle";
  
  private float x;
  private float y;
  private float alpha = 1.0f;
  
  private float angle;
  private float angleRadian;
  
  private int particleIndex = 0;
  
  public float scale = 1.0f;
  private Tween tween;
  
  public boolean alive = true;
  
  private FloatBuffer vertexBuffer;
  private ShortBuffer drawListBuffer;
  
  private float speed = 0;
  private float friction = 0;
  
  public BombBlastParticle(float x, float y, float angle)
  {
    this.x = x;
    this.y = y;
    this.angle= angle;
    angleRadian = angle * (float)Math.PI / 180.0f;
    
    vertexBuffer = OpenGLUtils.createVertexBuffer(-75.0f, -40.0f, 181.0f, 88.0f);
    drawListBuffer = OpenGLUtils.createDrawListBuffer();
    
    particleIndex = (int)(Math.random() * 4);
    // Speed starts in [40, 60) and scale in [0.5, 1.5), so friction falls in [1.25, 3.75) and
    // larger fragments stop sooner. With speed 50 and scale 1, the fragment moves for 20 updates
    // and covers 50 + 47.5 + ... + 2.5 = 525 units.
    speed = 40.0f + (float)Math.random() * 20.0f;
    scale = 0.5f + (float)Math.random() * 1.0f;
    friction = scale * 2.5f;
  }
  
  public void update(int delta)
  {
    if(speed > 0)
    {
      x += ((float)Math.cos(angleRadian) ) * speed;
      y += ((float)Math.sin(angleRadian) ) * speed;
      speed -= friction;
      
      if(x < 0 || x > GL2GameSurfaceRenderer.GAME_SCREEN_WIDTH || y < 0 || y > GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT)
        alive = false;
    }
    else
    {
      // The update that creates the tween does not advance it, so shrinking starts on the next
      // update. The shrink lasts 200 × scale in delta units, for example 100 at scale 0.5.
      if(tween == null)
      {
        float[] tweenStart = new float[] {
          scale
        };
        float[] tweenEnd = new float[] {
          0
        };
        
        tween = new Tween(tweenStart, tweenEnd,
          (int)(200.0f * scale),
          Tween.TYPE_EASE_IN);
      }
      else
      {
        tween.update(delta);
        scale = tween.positions[0];
        
        if(tween.isMotionFinished)
        {
          tween = null;
          alive = false;
        }
      }
    }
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
          -x,
          -y,
        1);
    Matrix.rotateM(renderer.m_fIdentity, 0, angle, 0, 0, 1);
    Matrix.multiplyMM(renderer.m_fVPMatrix, 0,
      renderer.m_fViewMatrix, 0,
      renderer.m_fIdentity, 0);
    Matrix.multiplyMM(renderer.m_fVPMatrix, 0,
      renderer.m_fProjMatrix, 0,
      renderer.m_fVPMatrix, 0);
    
    // The scale is applied on the right of the combined matrix, so vertices are scaled in model
    // space before rotation and translation; z is scaled to 0.
    Matrix.scaleM(renderer.m_fVPMatrix, 0,
      scale,
      scale,
      0);
    
    GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false,
      renderer.m_fVPMatrix, 0);
    
    // Nothing here enables blending or picks a texture unit, so the draw uses whatever state is
    // current.
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
      renderer.textureSource.playScreenBombParticleTextures[particleIndex]);
    GLES20.glUniform1i(renderer.iTexLoc, 0);
    
    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,
        drawListBuffer);
  }
  
  public void destroy()
  {
    vertexBuffer = null;
    drawListBuffer = null;
  }
}
