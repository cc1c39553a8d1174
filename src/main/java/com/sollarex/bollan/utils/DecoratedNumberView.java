/*
 * Draws an integer as a row of digit quads, using each decimal digit 0 to 9 as an index into the
 * given texture array. The constructors store the value, then init stores the layout settings and
 * builds one shared quad. arrangeDrawTextureList then splits the value into digits, records the
 * total width and calls calculateDrawPosition, which turns x, y, scale and the alignment modes
 * into the drawX and drawY used by draw. setValue, setX, setY and setScale each rerun the needed
 * step, and whiteEffect decides whether draw also offsets everything by a static point on
 * PlayScreen. Only the value is saved by getDataBundle and restored by the Bundle constructor.
 */
package com.sollarex.bollan.utils;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.OpenGLUtils;
import com.sollarex.bollan.screen.PlayScreen;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class DecoratedNumberView {

	private static final String TAG = "DecoratedNumber";
	private ShortBuffer drawListBuffer;
    private FloatBuffer vertexBuffer;
    private int graphicWidth;
    private int graphicHeight;
    private int[] textureDrawIDs;
    private int[] itextIDs;


    private float x = 0;
    private float y = 0;
    /**
     * scale is public; assigning it directly skips calculateDrawPosition, so alignment offsets
     * keep the old scale while draw uses the new one for spacing and size.
     */
    public float scale = 1;
    public float alpha = 1;
    
    private int hAlign = ALIGN_LEFT;
    private int vAlign = ALIGN_TOP;
    
    private int value = 0;
    private float width = 0;
    
    private float drawX = 0;
    private float drawY = 0;
    
    public static final int ALIGN_LEFT = 1; 
    public static final int ALIGN_RIGHT = 2; 
    public static final int ALIGN_TOP = 3; 
    public static final int ALIGN_BOTTOM = 4; 
    public static final int ALIGN_CENTER = 5; 
    
    /**
     * Selects whether draw adds PlayScreen.playObjectsRegPoint to the position; any value other
     * than WHITE_EFFECT_YES takes the plain path.
     */
    public static final int WHITE_EFFECT_YES = 0;
    public static final int WHITE_EFFECT_NO = 1;
    
    private int whiteEffect;
    
    public DecoratedNumberView(GL2GameSurfaceRenderer renderer, float x, float y, int value, int[] textureIDS, 
    		int textureWidth, int textureHeight, int graphicWidth, int graphicHeight, int hAlign, int vAlign, int whiteEffect)
    {
        this.value = value;
        this.whiteEffect = whiteEffect;
        init(renderer, x, y, textureIDS, textureWidth, textureHeight, graphicWidth, graphicHeight, hAlign, vAlign);
    }
    
    public DecoratedNumberView(GL2GameSurfaceRenderer renderer, float x, float y, Bundle bundle,
    		int[] textureIDS, int textureWidth, int textureHeight, int graphicWidth, int graphicHeight, int hAlign, int vAlign, int whiteEffect)
    {
        // Position comes from the parameters because getDataBundle stores only the value, so a
        // caller must pass x and y again.
        this.value = bundle.getInt("value");
        this.whiteEffect = whiteEffect;
        init(renderer, x, y, textureIDS, textureWidth, textureHeight, graphicWidth, graphicHeight, hAlign, vAlign);
    }
    
    public void init(GL2GameSurfaceRenderer renderer, float x, float y,
    				int[] textureIDS,
    				int textureWidth, int textureHeight, 
    				int graphicWidth, int graphicHeight, 
    				int hAlign, int vAlign)
    {
    	this.x = x;
    	this.y = y;
        this.graphicWidth = graphicWidth;
        this.graphicHeight = graphicHeight;
        this.hAlign = hAlign;
        this.vAlign = vAlign;
        itextIDs = textureIDS;
        // One quad sized from the texture dimensions is reused for every digit.
        vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, textureHeight, textureWidth);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
        
        arrangeDrawTextureList();
        
    }
    
    public Bundle getDataBundle()
    {
    	Bundle b = new Bundle();
        b.putInt("value", this.value);
        return b;
    }
    
    public float getX()
    {
    	return x;
    }
    
    public void setX(float value)
    {
    	x = value;
    	calculateDrawPosition();
    }
    
    public float getY()
    {
    	return y;
    }
    
    public void setY(float value)
    {
    	y = value;
    	calculateDrawPosition();
    }
    
    public float getScale()
    {
    	return scale;
    }
    
    public void setScale(float value)
    {
    	scale = value;
    	calculateDrawPosition();
    }
    
    public void setValue(int value)
    {
    	// An unchanged value returns early and skips the rebuild.
    	if(this.value != value)
    	{
    		this.value = value;
        	arrangeDrawTextureList();
    	}
    }
    
    // Picks one digit texture per decimal digit, most significant first
    private void arrangeDrawTextureList()
    {
    	// The digit count comes from the decimal string: 472 gives 3, and 0 gives 1, so zero draws
    	// a single digit texture.
    	int valueLength = String.valueOf(value).length();
    	textureDrawIDs = new int[valueLength];
    	int digitValue = 0;
    	for(int i = 0; i < valueLength; i++)
    	{
    		// n counts places from the right, so i = 0 asks for the highest place: for 472, n runs
    		// 3, 2, 1 and yields 4, 7, 2. itextIDs needs an entry for each digit 0 to 9.
    		digitValue = getNthDigit(value, 10, valueLength - i);
    		textureDrawIDs[i] = itextIDs[digitValue];
    	}
    	
    	width = graphicWidth * valueLength;
    	calculateDrawPosition();
    }
    
    /**
     * Example: two digits, graphicWidth 24, scale 1.5 and x 300 with ALIGN_RIGHT give width 48 and
     * drawX 300 - 72 = 228; ALIGN_TOP leaves drawY equal to y.
     */
    private void calculateDrawPosition()
    {
    	switch(hAlign)
    	{
    		case ALIGN_LEFT:
    			drawX = x;
    			break;
    		case ALIGN_RIGHT:
    			drawX = x - width * scale;
    			break;
    		case ALIGN_CENTER:
    			drawX = x - width * scale / 2;
    			break;
    	}
    	
    	switch(vAlign)
    	{
    		case ALIGN_TOP:
    			drawY = y;
    			break;
    		case ALIGN_BOTTOM:
    			drawY = y - graphicHeight * scale;
    			break;
    		case ALIGN_CENTER:
    			drawY = y - graphicHeight * scale / 2;
    			break;
    	}
    }
    
    private int getNthDigit(int number,int base,int n)
	{
		// Divides in floating point and then takes the remainder: for 472 and n 2, 472 / 10 =
		// 47.2, 47.2 % 10 = 7.2, and the int cast drops the fraction to give 7.
		return (int) (number/Math.pow(base,n-1)%base);
	}
    
    public void draw(GL2GameSurfaceRenderer renderer)
    {
    	GLES20.glUniform1f(renderer.iAlpha , alpha);
        for(int i = 0; i < textureDrawIDs.length; i++)
        {
        	// Prepare the triangle coordinate data
			vertexBuffer.position(0);
	        // Stride is 5 * 4 bytes: each vertex holds 3 position floats followed by 2 texture
	        // coordinates, which start at buffer index 3.
	        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
	        vertexBuffer.position(3);
	        GLES20.glVertexAttribPointer(renderer.iTexCoords , 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
	        // Apply a model matrix (identity)to scale, translate, or rotate your object
	        Matrix.setIdentityM(renderer.m_fIdentity, 0);
	        // PlayScreen.playObjectsRegPoint is read on every draw, so moving that point moves the
	        // digits without calling setX or setY.
	        if(whiteEffect == WHITE_EFFECT_YES)
	        	Matrix.translateM(renderer.m_fIdentity, 0, - (PlayScreen.playObjectsRegPoint.x + drawX + graphicWidth * i * scale), 
	        			- (PlayScreen.playObjectsRegPoint.y +drawY), 1);
	        else
	        	Matrix.translateM(renderer.m_fIdentity, 0, - (drawX + graphicWidth * i * scale), - drawY, 1);
	        
	        // Modelview = cameraView * identity
	        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
	        // Projection * Modelview
	        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
	
	        // Scale is applied after projection with z scaled to 0, enlarging each quad, while the
	        // digit spacing already includes scale through the translation.
	        Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);
	        
	        // This multiplies the viewMatrix by the projection matrix, and stores the result in the VPMatrix
	        // which we pass in to the vertexShader
	
	        // Pass in the combined matrix.
	        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
	        //Enabling to apply texture alpha	
  			GLES20.glEnable(GLES20.GL_BLEND);
	        // Textures were chosen in arrangeDrawTextureList, so draw only binds them; calling
	        // draw after destroy fails on the nulled array.
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureDrawIDs[i]);
	        //Set the sampler to texture unit 0
	        GLES20.glUniform1i(renderer.iTexLoc, 0);
	
	        // Draw the digit quad
	        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
	        		GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
        }
    }
    
    public void destroy()
    {
    	textureDrawIDs = null;
    	vertexBuffer = null;
    	drawListBuffer = null;
    }
}
