package com.sollarex.bollan;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * GL helpers shared by every drawing class. All of them except the buffer builders call into GL,
 * so they must run on the thread that owns the GL context.
 */
public class OpenGLUtils {

	/**
	 * Compiles both shaders, attaches them to a new program and links it.
	 */
	public static int LoadProgram(String vertexSource, String fragmentSource) {
		int program = GLES20.glCreateProgram();
		// types and sources are parallel: index 0 is the vertex shader and index 1 the fragment
		// shader.
		int[] types = {GLES20.GL_VERTEX_SHADER, GLES20.GL_FRAGMENT_SHADER};
		String[] sources = {vertexSource, fragmentSource};
		for (int i = 0; i < types.length; i++) {
			int shader = GLES20.glCreateShader(types[i]);
			GLES20.glShaderSource(shader, sources[i]);
			GLES20.glCompileShader(shader);
			// Both shaders must be attached before the link below reads them.
			GLES20.glAttachShader(program, shader);
		}
		GLES20.glLinkProgram(program);
		return program;
	}

	/**
	 * Uploads the bitmap as a new texture and returns its name. recycle releases the bitmap after
	 * the upload; pass false for a bitmap that is reused or kept.
	 */
	public static int LoadTexture(Bitmap bitmap, boolean recycle) {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		// GLES 2.0 allows sides that are not powers of two only with linear filtering, no mipmaps
		// and clamped edges.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		// Level 0 with no border; the GL format comes from the bitmap's own config.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// The upload above has copied the pixels, so the bitmap can go.
		if (recycle)
			bitmap.recycle();
		return textures[0];
	}

	/**
	 * A quad of 4 vertices (x, y, z, u, v) covering left..right and top..bottom in game units
	 * around the object's position. The view mirrors both axes, so the model is negated, as in the
	 * buffers OnOffButton and CreditDetails write by hand.
	 */
	public static FloatBuffer createVertexBuffer(float top, float left, float bottom, float right) {
		// Each vertex is x, y, z, u, v. For top 0, left 0, bottom 64 and right 64 the corners are
		// (-64, 0), (-64, -64), (0, -64) and (0, 0), with u running from 1 on the right to 0 on
		// the left.
		float[] vertices = {
				-right, -top, 0f, 1f, 0f,
				-right, -bottom, 0f, 1f, 1f,
				-left, -bottom, 0f, 0f, 1f,
				-left, -top, 0f, 0f, 0f
		};
		// Four bytes a float. GL reads the memory itself, so the buffer is direct and in the
		// platform's byte order.
		FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Rewound after the put so GL reads from the first vertex.
		vertexBuffer.put(vertices).position(0);
		return vertexBuffer;
	}

	/**
	 * The two triangles 0-1-2 and 0-2-3 of a quad.
	 */
	public static ShortBuffer createDrawListBuffer() {
		// Six indices into the 4 vertices, shared unchanged by every quad.
		short[] drawList = {0, 1, 2, 0, 2, 3};
		ShortBuffer drawListBuffer = ByteBuffer.allocateDirect(drawList.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		drawListBuffer.put(drawList).position(0);
		return drawListBuffer;
	}
}
