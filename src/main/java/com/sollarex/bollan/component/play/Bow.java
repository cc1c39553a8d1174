/*
 * Models a bow that is aimed and drawn by dragging a touch. onTouchEvent only records the touch
 * action as a flag, and the next update call turns the touch point into an aim angle and a pull
 * force. From those, update recomputes the arm offsets and bends, the three thread points and the
 * thread quad in a fixed order, because each step reads what the one before it wrote. draw renders
 * two thread halves under the top, bottom and middle wood quads, each placed by its own model
 * matrix in the renderer's shared matrix arrays. Letting go after a valid pull sets isReleased,
 * which stays set until reset straightens the thread.
 */
package com.sollarex.bollan.component.play;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.OpenGLUtils;
import com.sollarex.bollan.data.TextureSource;
import com.sollarex.bollan.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Bow {

    private static final String TAG = "Bow";

    /**
     * The thread end points lie in the bow's own unrotated frame, and the top and bottom tips
     * mirror each other across the x-axis. Their x of -34 is the thread's rest line, and the force
     * formula also uses it as its offset.
     */
    private static final PointF THREAD_TOP_TIP = new PointF(-34, -53); // jointed point
    private static final PointF THREAD_BOTTOM_TIP = new PointF(-34, 53); // jointed point
    /**
     * These are the arm pivot offsets from the bow centre before rotation by the aim angle.
     */
    private static final PointF TOP_ARM_POS = new PointF(0, -12); // jointed point
    private static final PointF BOTTOM_ARM_POS = new PointF(0, 12); // jointed point

    private GL2GameSurfaceRenderer renderer;
    private FloatBuffer woodMiddleVertexBuffer, woodTopVertexBuffer, woodBottomVertexBuffer, threadVertexBuffer;
    private ShortBuffer drawListBuffer;
    private float alpha = 1;

    private float x, y; // middle point coordinate on the world
    /**
     * angleRadian drives the geometry, and angle holds the same value in degrees for the GL
     * rotations in draw. setAngle and calculateBowAngleAndForce always write both fields together.
     */
    private float angleRadian = 0;
    private float angle = 0;

    private PointF topArmPos = new PointF();
    private PointF bottomArmPos = new PointF();
    private float topArmBendAngle = 0;
    private float bottomArmBendAngle = 0;

    private PointF threadMiddlePoint = new PointF();
    private PointF threadTopPoint = new PointF(); // jointed point
    private PointF threadBottomPoint = new PointF(); // jointed point
    private float upperThreadAngle = 0;
    private float lowerThreadAngle = 0;

    private PointF touchPosition;
    /**
     * calculateBowAngleAndForce clamps this to 0..45. It also sets how far the thread middle is
     * pulled back and, through force/9, an arm bend of up to 5 degrees.
     */
    public float force = 0; // arrow travel distance, max 45
    /**
     * This is set by a down touch within 120 units of the centre and cleared on release. Move
     * events reshape the bow only while it is true.
     */
    public boolean stretchable = false; // stretchable is "enable", different with released because it can be stretchable but actually not released yet.
    public boolean isReleased = false;

    /**
     * This gates only new down touches; the separate enable field gates every touch event.
     */
    public boolean enabled = true; // for completely enable/disable shooting

    /**
     * onTouchEvent writes these pending actions and update consumes them one per call.
     */
    private boolean isActionDown = false, isActionUp = false, isActionMove = false;

    /**
     * When this is false, onTouchEvent ignores every action, including up and move.
     */
    public boolean enable = true;


    //////////////////////////////////////////////////////////////////////////
    // constructor
    public Bow(GL2GameSurfaceRenderer renderer, float posX, float posY) {
        this.renderer = renderer;
        x = posX;
        y = posY;

        // angle starts at 0, so the bow begins aimed at 0 radians.
        angleRadian = angle * ((float)Math.PI / 180.f);

        // The three wood quads are built once here; only the thread quad is rebuilt as the bow is
        // pulled.
        woodMiddleVertexBuffer = OpenGLUtils.createVertexBuffer(-16, -9, 16, 7); // middle size
        woodTopVertexBuffer = OpenGLUtils.createVertexBuffer(-48, -42, 16, 22); // top size
        woodBottomVertexBuffer = OpenGLUtils.createVertexBuffer(-4, -42, 60, 22); // bottom size

        // Every quad this bow draws shares this one index list, and each draw call uses its 6
        // indices.
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

        // calculate thread tip points
        calculateThreadPoints();

        // calculate arm positions
        calculateArmPositionAndAngle();

        // create thread vertex and set angles.
        createThreadVertexAndAngle();
    }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }

    public float getY() { return y; }
    public void setY(float y) { this.y = y; }

    public float getAngle() { return angle; }
    /**
     * This recomputes all dependent geometry with the current force. Unlike update, it leaves the
     * touch flags and force unchanged.
     */
    public void setAngle(float angle) {
        this.angle = angle;
        angleRadian = angle * ((float)Math.PI / 180.f);
        calculateArmPositionAndAngle();
        calculateThreadPoints();
        createThreadVertexAndAngle();
    }

    /**
     * Each call returns a new PointF, the thread middle offset added to the bow centre, so the
     * caller may change it freely.
     */
    public PointF getThreadCenterOnWorld() {
        return new PointF(x + threadMiddlePoint.x, y + threadMiddlePoint.y);
    }


    //////////////////////////////////////////////////////////////////////////
    // calculateBowAngle : Calculate the bow angle using the touched position
    private void calculateBowAngleAndForce(PointF touchLocation) {

        // calculate the bow angle.
        float newAngle = (float)Math.atan2(touchLocation.y - y, touchLocation.x - x) + (float)Math.PI;

        // atan2 yields -π..π, so after adding π the angle lies in (0, 2π]. Angles strictly between
        // 40° and 180° clamp to 40°, and those strictly between 180° and 270° clamp to 270°.
        // Example: dx = -100 and dy = -10 give atan2 ≈ -3.042, so newAngle ≈ 0.0997 rad (about
        // 5.7°), which is kept as is.
        if (newAngle > 40 * Math.PI / 180 && newAngle < Math.PI) // maximum 40 degree under horizontal
            angleRadian = (float)(40 * Math.PI / 180);
        else if ( newAngle < 270 * Math.PI / 180 && newAngle > Math.PI ) // maximum -90 degree from horizontal
            angleRadian = (float)(270 * Math.PI / 180);
        else
            angleRadian = newAngle;

        // This stays in degrees because draw passes it to Matrix.rotateM.
        angle = angleRadian * (180.f / (float)Math.PI); // for display

        // calculate force(= arrow travel distance) : force is length between center and touch position
        float newForce = (float)Math.sqrt( Math.pow(touchLocation.x-x,2) + Math.pow(touchLocation.y-y,2)) + THREAD_TOP_TIP.x;

        // Force is the touch distance plus THREAD_TOP_TIP.x (-34). Example: a distance of 60 gives
        // 26, a distance of 100 gives 66 and is clamped to 45, and a distance of 20 gives -14 and
        // is clamped to 0.
        if (newForce > 45)
            newForce = 45;
        else if (newForce < 0)
            newForce = 0;

        force = newForce;
    }

    // calculateArmPositionAndAngle : Calculate top/bottom arm positions
    private void calculateArmPositionAndAngle() {

        // The pivot offsets are rotated by angleRadian. Because TOP_ARM_POS.x is 0, topArmPos
        // reduces to (12·sin, -12·cos) of the angle, and bottomArmPos to (-12·sin, 12·cos).
        topArmPos.x = TOP_ARM_POS.x * (float)Math.cos(angleRadian) - TOP_ARM_POS.y * (float)Math.sin(angleRadian); // rotational transformation
        topArmPos.y = TOP_ARM_POS.y * (float)Math.cos(angleRadian) - TOP_ARM_POS.x * (float)Math.sin(angleRadian); // rotational transformation

        bottomArmPos.x = BOTTOM_ARM_POS.x * (float)Math.cos(angleRadian) - BOTTOM_ARM_POS.y * (float)Math.sin(angleRadian); // rotational transformation
        bottomArmPos.y = BOTTOM_ARM_POS.y * (float)Math.cos(angleRadian) - BOTTOM_ARM_POS.x * (float)Math.sin(angleRadian); // rotational transformation

        // The bend grows linearly with force: at the maximum of 45 the top arm turns -5 degrees
        // and the bottom arm +5. This must run after force is set and before
        // calculateThreadPoints, which reads these bend angles.
        float tmpValue = force/9.f;
        topArmBendAngle = -tmpValue;
        bottomArmBendAngle = tmpValue;
    }

    //////////////////////////////////////////////////////////////////////////
    // calculateThreadPoints : Calculate 3 thread endpoints
    private void calculateThreadPoints() {

        // Each tip is rotated by the aim angle plus its own arm's bend, converted from degrees, so
        // the tips follow the bending arms.
        float thisRadian = angleRadian + (topArmBendAngle * (float)Math.PI / 180.f);
        // jointed point : rotate the THREAD_TOP_TIP(jointed point) with radian as top arm bend angle before + angle radian
        threadTopPoint.x = THREAD_TOP_TIP.x * (float)Math.cos(thisRadian) - THREAD_TOP_TIP.y * (float)Math.sin(thisRadian); // rotational transformation
        threadTopPoint.y = THREAD_TOP_TIP.y * (float)Math.cos(thisRadian) + THREAD_TOP_TIP.x * (float)Math.sin(thisRadian); // rotational transformation

        thisRadian = angleRadian + (bottomArmBendAngle * (float)Math.PI / 180.f);
        // jointed adjustPoint : rotate the THREAD_BOTTOM_TIP(jointed point) with radian as bottom arm bend angle before + angle radian
        threadBottomPoint.x = THREAD_BOTTOM_TIP.x * (float)Math.cos(thisRadian) - THREAD_BOTTOM_TIP.y * (float)Math.sin(thisRadian); // rotational transformation
        threadBottomPoint.y = THREAD_BOTTOM_TIP.y * (float)Math.cos(thisRadian) + THREAD_BOTTOM_TIP.x * (float)Math.sin(thisRadian); // rotational transformation

        // jointed point : rotate the middle point (= the center of the thread vertical direction) with angle radian
        threadMiddlePoint.x = (-force+THREAD_TOP_TIP.x) * (float)Math.cos(angleRadian) - 0 * (float)Math.sin(angleRadian); // rotational transformation
        threadMiddlePoint.y = 0 * (float)Math.cos(angleRadian) + (-force+THREAD_TOP_TIP.x) * (float)Math.sin(angleRadian); // rotational transformation
    }

    //////////////////////////////////////////////////////////////////////////
    // createThreadVertexAndAngle : Create thread vertex buffer and set angles
    private void createThreadVertexAndAngle() {
        // calculate the height of the thread buffer
        float threadLength = (float)Math.sqrt( Math.pow(threadTopPoint.x-threadMiddlePoint.x,2) + Math.pow(threadTopPoint.y-threadMiddlePoint.y,2) );
        // The thread quad is rebuilt with a height equal to the distance from the top tip to the
        // middle. Because the tips mirror each other, the lower half has the same length, so one
        // buffer serves both halves. Example: at rest with angle 0, the length is 53.
        threadVertexBuffer = OpenGLUtils.createVertexBuffer(-1, 0, 1, threadLength);

        // set upper/lower angle of the thread
        upperThreadAngle = (float)(Math.atan2(threadTopPoint.y-threadMiddlePoint.y, threadTopPoint.x-threadMiddlePoint.x) * (180.0 / Math.PI));

        // These are the directions from the middle point to each tip, in degrees, and draw uses
        // them to rotate the quad. At rest with angle 0 they are -90 and 90.
        lowerThreadAngle = (float)(Math.atan2(threadBottomPoint.y-threadMiddlePoint.y, threadBottomPoint.x-threadMiddlePoint.x) * (180.0 / Math.PI));
    }


    //////////////////////////////////////////////////////////////////////////
    public void update() {
        // Each call handles only one pending action, checked in the order down, up, move. A flag
        // set alongside the one handled stays set for the next call.
        if (isActionDown) {
            isActionDown = false;
            float newRadius = (float)Math.sqrt( Math.pow(touchPosition.x-x,2) + Math.pow(touchPosition.y-y,2) );

            // Touches 120 or more units from the centre are ignored. The four steps below must
            // stay in this order: angle and force feed the bend angles, which feed the tips, which
            // feed the thread quad.
            if (newRadius < 120) { // enable only when touch inside the radius of the wheel.
                stretchable = true;

                // 1. Calculate the bow angle & distance using the touched position.
                calculateBowAngleAndForce(touchPosition);

                // 2. Calculate arm positions
                calculateArmPositionAndAngle();

                // 3. Calculate thread tip points
                calculateThreadPoints();

                // 4. Create thread vertex and set angles.
                createThreadVertexAndAngle();
            }
        } else if (isActionUp) {
            // A release counts only if a pull began inside the radius, and isReleased then stays
            // true until reset clears it.
            isActionUp = false;
            if (stretchable) {
                stretchable = false;
                isReleased = true;
            }
        } else if (isActionMove) {
            isActionMove = false;
            // Move events outside an active pull change nothing.
            if (stretchable) {
                // 1. Calculate the bow angle & distance using the touched position.
                calculateBowAngleAndForce(touchPosition);

                // 2. Calculate arm positions
                calculateArmPositionAndAngle();

                // 3. Calculate thread tip points
                calculateThreadPoints();

                // 4. Create thread vertex and set angles.
                createThreadVertexAndAngle();
            }
        }
    }


    //////////////////////////////////////////////////////////////////////////
    public void onTouchEvent(int action, PointF touchLocation) {
        if (enable) {
            // This keeps the caller's PointF reference rather than a copy, so update reads
            // whatever values that point holds when it runs.
            touchPosition = touchLocation;

            // With enabled false, down touches are dropped, but up and move are still recorded, so
            // an active pull can still move and be released.
            if (enabled && action == MotionEvent.ACTION_DOWN) {
                isActionDown = true;
            } else if (action == MotionEvent.ACTION_UP) {
                isActionUp = true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                isActionMove = true;
            }
        }
    }

    /**
     * This clears the pull but keeps the current aim angle. With force at 0 the bend angles drop
     * to 0 and the thread is rebuilt straight; stretchable is left as it is.
     */
    public void reset() {
        isReleased = false;
        force = 0;

        // calculate arm positions
        calculateArmPositionAndAngle();

        // calculate thread tip points
        calculateThreadPoints();

        // create thread vertex and set angles.
        createThreadVertexAndAngle();
    }

    //////////////////////////////////////////////////////////////////////////
    public void draw(GL2GameSurfaceRenderer renderer) {

        // alpha
        GLES20.glUniform1f(renderer.iAlpha, alpha);

        // draw threads first so they end up beneath the wood parts
        for(int i = 0; i < 2; ++i)
        {
            threadVertexBuffer.position(0);
            // Vertices are interleaved as 3 position floats and 2 texture floats, giving a 20-byte
            // stride. position(3) points the texture attribute at the first vertex's texture
            // coordinates.
            GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, threadVertexBuffer);

            threadVertexBuffer.position(3);
            GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, threadVertexBuffer);

            Matrix.setIdentityM(renderer.m_fIdentity, 0);
            // The quad is translated to the negated sum of the registration point, the bow centre
            // and the thread middle, and is rotated before being moved. As a result, each half
            // turns around the middle point.
            Matrix.translateM(renderer.m_fIdentity, 0,
                    -(PlayScreen.playObjectsRegPoint.x + x + threadMiddlePoint.x), -(PlayScreen.playObjectsRegPoint.y + y + threadMiddlePoint.y), 1);
            // The first pass points the quad at the top tip and the second pass at the bottom tip.
            if (i == 0)
                Matrix.rotateM(renderer.m_fIdentity, 0, upperThreadAngle, 0, 0, 1);
            else
                Matrix.rotateM(renderer.m_fIdentity, 0, lowerThreadAngle, 0, 0, 1);

            // This builds projection × view × model into the renderer's shared arrays. Every piece
            // overwrites those arrays, so each piece's uniform is uploaded before the next piece
            // is set up.
            Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
            Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
            GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BOW_ROPE]);
            GLES20.glUniform1i(renderer.iTexLoc, 0);

            // Six indices draw the quad as two triangles.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        }

        // top wood
        woodTopVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, woodTopVertexBuffer);

        woodTopVertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, woodTopVertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0,
                -(PlayScreen.playObjectsRegPoint.x + x + topArmPos.x), -(PlayScreen.playObjectsRegPoint.y + y + topArmPos.y), 1);
        // The top wood turns by the aim angle plus its own bend, around its pivot at topArmPos.
        Matrix.rotateM(renderer.m_fIdentity, 0, angle + topArmBendAngle, 0, 0, 1);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BOW_TOP]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

        // bottom wood
        woodBottomVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, woodBottomVertexBuffer);

        woodBottomVertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, woodBottomVertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0,
                -(PlayScreen.playObjectsRegPoint.x + x + bottomArmPos.x), -(PlayScreen.playObjectsRegPoint.y + y + bottomArmPos.y), 1);
        Matrix.rotateM(renderer.m_fIdentity, 0, angle + bottomArmBendAngle, 0, 0, 1);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BOW_BOTTOM]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);


        // middle wood
        woodMiddleVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, woodMiddleVertexBuffer);

        woodMiddleVertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, woodMiddleVertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0,
                -(PlayScreen.playObjectsRegPoint.x + x), -(PlayScreen.playObjectsRegPoint.y + y), 1);
        // The middle wood sits at the bow centre and turns by the aim angle alone, with no bend.
        Matrix.rotateM(renderer.m_fIdentity, 0, angle, 0, 0, 1);

        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BOW_CENTER]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }


    //////////////////////////////////////////////////////////////////////////
    // destroy
    public void destroy() {
        // This drops the buffer references, so draw must not be called afterwards.
        woodMiddleVertexBuffer = null;
        woodTopVertexBuffer = null;
        woodBottomVertexBuffer = null;
        threadVertexBuffer = null;
        drawListBuffer = null;
    }

}
