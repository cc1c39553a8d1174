/*
 * Runs one explosion as a burst of particles that start from a single point. update spawns 100
 * randomly angled particles on each of the first three frames, for 300 in all. It then advances
 * every particle, drops the dead ones, and marks the effect dead once none remain. isFull is true
 * only on the fifth update.
 */
package com.sollarex.bollan.component.play;

import android.util.Log;

import com.sollarex.bollan.GL2GameSurfaceRenderer;

import java.util.ArrayList;

public class BombBlastEffect
{
  private static final String TAG = "BombBlastEffect";
  
  private float x;
  private float y;
  
  private float frameCounter = 0;
  
  public boolean alive = true;
  public boolean isFull = false;
  
  private ArrayList<BombBlastParticle> bombParticleList
    = new ArrayList<BombBlastParticle>();
  
  public BombBlastEffect(float x, float y)
  {
    this.x = x;
    this.y = y;
  }
  
  private void createBombParticleCircle()
  {
    float angleDegree = (float)Math.random() * 360.0f;
    BombBlastParticle bombParticle = new BombBlastParticle(x, y, angleDegree);
    bombParticleList.add(bombParticle);
  }
  
  public void update(int delta)
  {
    frameCounter++;
    if(frameCounter <= 3)
      for(int i = 0; i < 100; i++)
        createBombParticleCircle();
    
    isFull = frameCounter == 5;
    
    for(int i = 0; i < bombParticleList.size(); i++)
    {
      BombBlastParticle bombParticle = bombParticleList.get(i);
      bombParticle.update(delta);
      
      if(!bombParticle.alive)
      {
        bombParticleList.remove(bombParticle);
        // Stepping i back after a removal keeps the next particle, which shifts into slot i, from
        // being skipped.
        i--;
      }
    }
    
    // The list is never empty after the first update's spawning, so the effect can only die after
    // its particles have.
    if(bombParticleList.size() == 0)
    {
      alive = false;
      Log.d(TAG, "Bomb blast effect dead");
    }
  }
  
  public void draw(GL2GameSurfaceRenderer renderer)
  {
    // Particles are drawn from last to first, so the earliest-spawned ones are drawn last.
    for(int i = bombParticleList.size() - 1; i >= 0; i--)
    {
      BombBlastParticle bombParticle = bombParticleList.get(i);
      bombParticle.draw(renderer);
    }
  }
  
  public void destroy()
  {
    while(bombParticleList.size() > 0)
    {
      BombBlastParticle bombParticle = bombParticleList.get(0);
      bombParticle.destroy();
      bombParticleList.remove(0);
    }
  }
}
