/*
 * Draws a game-over image that pops into view on the renderer's shared GL state. The constructor
 * builds a 128x1024 quad centred on the origin. It also starts a 500 ms elastic tween that takes
 * the scale from 0 to 1. Each frame, update moves the tween forward; when the tween ends, update
 * drops it and sets completed. draw then uses the current scale, so before the first update the
 * quad has zero size.
 */
package com.sollarex.bollan.data;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.OpenGLUtils;
import com.sollarex.bollan.utils.Tween;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GameOverView {
	private static final String TAG = "GameOverView";
	
	private float x;
	private float y;
	private float scale = 0f;
	public boolean completed = false;
	
	private float alpha = 1f;
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	
	private Tween tween;
	
	public GameOverView(GL2GameSurfaceRenderer renderer, float _x, float _y) {
		x = _x;
		y = _y;
		
		vertexBuffer = OpenGLUtils.createVertexBuffer(-64f, -512f, 64f, 512f);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		
		// add tween
		float[] start = { scale };
		float[] goal = { 1f };
		tween = new Tween(start, goal, 500, Tween.TYPE_ELASTIC_EASE_OUT);
	}
	
	public void update(int elapsedMills) {
		if (tween != null) {
			tween.update(elapsedMills);
			scale = tween.positions[0];
			
			if (tween.isMotionFinished) {
				tween = null;
				completed = true;
			}
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		// alpha
		GLES20.glUniform1f(renderer.iAlpha, alpha);
		
		// vertices
		vertexBuffer.position(0);
		// Each vertex holds five floats (x, y, z, u, v) of 4 bytes, so the stride is 20 bytes.
		// Position reads the first three floats.
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5*4, vertexBuffer);
		
		// texture coordinates
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5*4, vertexBuffer);
		
		// add translation
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// The quad is placed at (-x, -y), the negated constructor coordinates.
		Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1f);
		
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		// scaleM post-multiplies the combined matrix, so vertices are scaled before the
		// translation. This makes the quad grow about its own centre. The z scale of 0 flattens
		// depth.
		Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0f);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
		
		GLES20.glEnable(GLES20.GL_BLEND);
		
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.VIEW_GAME_OVER]);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		
		// The six indices draw the quad as two triangles. Calling draw after destroy fails on the
		// null buffers.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
	
	public void destroy() {
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
