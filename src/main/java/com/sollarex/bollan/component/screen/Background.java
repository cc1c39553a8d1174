/*
 * Draws one textured rectangle per call. The constructors fix its size and its interleaved vertex
 * and index buffers. draw() points the renderer's shader attributes at those buffers, builds the
 * projection·view·model matrix in the renderer's shared scratch arrays and issues the indexed
 * draw. Those arrays are shared with every other drawing class, so draw() must run on the GL
 * thread, one quad at a time.
 */
package com.sollarex.bollan.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.OpenGLUtils;
import com.sollarex.bollan.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A textured quad with its top-left corner at position. The texture belongs to TextureSource, so
 * destroy() releases only the buffers.
 */
public class Background {
	private static final String TAG = "Background";

	/**
	 * Quad size by type: 0 the whole game area, 2 a popup panel, 3 a button, 5 the quit panel.
	 */
	private static final PointF[] TYPE_DIMENSIONS = {
			new PointF(960, 540), null, new PointF(512, 512), new PointF(64, 64), null, new PointF(512, 256)
	};

	/**
	 * Stored as given, not copied, so moving this PointF (as Cloud.update does) moves the quad on
	 * the next draw.
	 */
	public PointF position;
	protected PointF dimension;
	private int textureId;
	/**
	 * As in DecoratedNumberView: 0 follows PlayScreen.playObjectsRegPoint, 1 stays put.
	 */
	private int whiteEffect;

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	public Background(GL2GameSurfaceRenderer renderer, int type, PointF position, int textureId, int whiteEffect) {
		// type indexes TYPE_DIMENSIONS, so type 3 gives a 64x64 quad.
		this(position, TYPE_DIMENSIONS[type], textureId, whiteEffect);
	}

	protected Background(PointF position, PointF dimension, int textureId, int whiteEffect) {
		this.position = position;
		this.dimension = dimension;
		this.textureId = textureId;
		this.whiteEffect = whiteEffect;
		// The quad spans from the position right by dimension.x and down by dimension.y; a 64x64
		// quad at (885, 15) covers 885..949 by 15..79.
		vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, dimension.y, dimension.x);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		// Both attributes read the same buffer with a 20-byte stride of five floats. The position
		// is reset to 0 here because the texture-coordinate setup below leaves it at 3, the first
		// u.
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 4*5, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 4*5, vertexBuffer);
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// Translating by the negated position matches the negated vertices, so the mirrored view
		// puts the quad at +position.
		if (whiteEffect == 0)
			Matrix.translateM(renderer.m_fIdentity, 0, -(PlayScreen.playObjectsRegPoint.x + position.x), -(PlayScreen.playObjectsRegPoint.y + position.y), 1f);
		else
			Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	public void destroy() {
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
