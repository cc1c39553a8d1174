/*
 * Draws one textured quad at a stored position, choosing its texture from four play-screen slots
 * by the ID it was built with. Each draw builds its matrix in the renderer's shared arrays and
 * turns blending on only around its own draw call.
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

public class TextView {

    private static final String TAG = "TextView";
    /**
     * These statics are shared by every TextView; each view keeps its own buffers below.
     */
    private static int objectCount = 0;
    private static int[] itextIDs;

    /**
     * The PointF reference is kept as given rather than copied, so later changes to that point
     * move the view.
     */
    public PointF position;
    /**
     * This holds a selection ID from 0 to 3 until the first draw replaces it with a texture
     * handle.
     */
    public int imgID;

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    private float alpha = 1.0f;

    //////////////////////////////////////////////////////////////////////////
    // constructor
    public TextView(GL2GameSurfaceRenderer renderer, PointF pos, int selectOptionID) {
        position = pos;
        imgID = selectOptionID;

        // Each view gets its own quad and index buffers.
        vertexBuffer = OpenGLUtils.createVertexBuffer(0,0,64,64);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
    }

    public void setPosition(PointF pos) {
        position = pos;
    }

    //////////////////////////////////////////////////////////////////////////
    // draw
    public void draw(GL2GameSurfaceRenderer renderer) {
        // IDs 0 and 1 select the ARROW_HAVE textures, and IDs 2 and 3 select the BALLOON_HAVE
        // textures. The chosen handle is written back into imgID; any other value is bound
        // directly as a handle.
        switch (imgID)
        {
            case 0:
                imgID = renderer.textureSource.playScreenTextures[TextureSource.ARROW_HAVE_0];
                break;
            case 1:
                imgID = renderer.textureSource.playScreenTextures[TextureSource.ARROW_HAVE_1];
                break;
            case 2:
                imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_HAVE_0];
                break;
            case 3:
                imgID = renderer.textureSource.playScreenTextures[TextureSource.BALLOON_HAVE_1];
                break;
        }

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);

        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

        // alpha
        GLES20.glUniform1f(renderer.iAlpha, alpha);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // Only a translation is applied, by the negated registration point plus the position, with
        // no rotation or scale.
        Matrix.translateM(renderer.m_fIdentity, 0, -(PlayScreen.playObjectsRegPoint.x+position.x), -(PlayScreen.playObjectsRegPoint.y+position.y), 1);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // alpha blending
        GLES20.glEnable(GLES20.GL_BLEND);

        // Texture unit 0 is made active and the sampler uniform is set to 0, so the shader samples
        // the handle bound here.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imgID);
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

        // Blending, switched on just before this draw, is switched off again so it does not carry
        // into later draws.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    //////////////////////////////////////////////////////////////////////////
    // destroy
    public void destroy() {
        vertexBuffer = null;
        drawListBuffer = null;
    }

}
