/*
 * Draws a string as a row of equally spaced textured quads, one per character, with each
 * character's texture chosen by its position in textureMap. Both constructors set the position and
 * text before calling init, which builds one shared quad and then calls arrangeDrawTextureList.
 * That method rebuilds the per-character texture list and total width, then hands off to
 * calculateDrawPosition, which turns x, y, scale and the alignment modes into the drawX and drawY
 * used by draw. Setters for text, position, scale and textures each end in one of these
 * recalculations, and getDataBundle pairs with the Bundle constructor to save and restore state.
 */
package com.sollarex.bollan.utils;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class DecoratedCharacterView {

	private static final String TAG = "DecoratedCharacterView";
	private ShortBuffer drawListBuffer;
    private FloatBuffer vertexBuffer;
    private int graphicWidth;
    private int graphicHeight;
    private int[] textureDrawIDs;
    private int[] itextIDs;
    private String textureMap;

    /**
     * x and y are public, but assigning them directly skips calculateDrawPosition, so the drawn
     * position moves only through setX, setY or another recalculation.
     */
    public float x = 0;
    public float y = 0;
    private float scale = 1;
    public float alpha = 1;
    
    /**
     * hAlign is matched against ALIGN_LEFT, ALIGN_RIGHT and ALIGN_CENTER, vAlign against
     * ALIGN_TOP, ALIGN_BOTTOM and ALIGN_CENTER; any other value leaves drawX or drawY at its
     * previous value, 0 at first.
     */
    private int hAlign = ALIGN_LEFT;
    private int vAlign = ALIGN_TOP;
    
    private String value = "";
    /**
     * Unscaled total width, graphicWidth times the character count; scale is applied only when
     * positions are computed.
     */
    private float width = 0;
    
    private float drawX = 0;
    private float drawY = 0;
    
    public static final int ALIGN_LEFT = 1; 
    public static final int ALIGN_RIGHT = 2; 
    public static final int ALIGN_TOP = 3; 
    public static final int ALIGN_BOTTOM = 4; 
    public static final int ALIGN_CENTER = 5; 
    
    public DecoratedCharacterView(GL2GameSurfaceRenderer renderer, float x, float y, String value, 
    		String textureMap,
    		int[] textureIDS, int textureWidth, int textureHeight, int graphicWidth, int graphicHeight, int hAlign, int vAlign)
    {
        this.x = x;
        this.y = y;
        this.value = value;
        
        // init must run after value, x and y are set, because arrangeDrawTextureList reads value
        // and calculateDrawPosition reads the position.
        init(renderer, textureMap, textureIDS, textureWidth, textureHeight, graphicWidth, graphicHeight, hAlign, vAlign);
        
    }
    
    public DecoratedCharacterView(GL2GameSurfaceRenderer renderer, Bundle bundle, 
    		String textureMap,
    		int[] textureIDS,
    		int textureWidth, int textureHeight, 
    		int graphicWidth, int graphicHeight, 
    		int hAlign, int vAlign)
    {
    	// Reads the keys written by getDataBundle; scale is restored before init so the first
    	// computed position already reflects it.
    	this.x = bundle.getFloat("x");
    	this.y = bundle.getFloat("y");
    	this.scale = bundle.getFloat("scale");
    	this.alpha = bundle.getFloat("alpha");
        this.value = bundle.getString("value");
        
        init(renderer, textureMap, textureIDS, textureWidth, textureHeight, graphicWidth, graphicHeight, hAlign, vAlign);
    }
    
    public void init(GL2GameSurfaceRenderer renderer,
    				String textureMap,
    				int[] textureIDS,
    				int textureWidth, int textureHeight, 
    				int graphicWidth, int graphicHeight, 
    				int hAlign, int vAlign)
    {
        this.graphicWidth = graphicWidth;
        this.graphicHeight = graphicHeight;
        this.hAlign = hAlign;
        this.vAlign = vAlign;
        itextIDs = textureIDS;
        this.textureMap = textureMap;
        
        // One quad is built from the texture size and reused for every character; only the
        // translation and bound texture change per character in draw.
        vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, textureHeight, textureWidth);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
        
        arrangeDrawTextureList();
        
    }
    
    public Bundle getDataBundle()
    {
    	Bundle b = new Bundle();
    	b.putFloat("x", this.x);
    	b.putFloat("y", this.y);
    	b.putFloat("scale", this.scale);
    	b.putFloat("alpha", this.alpha);
        b.putString("value", this.value);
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
    
    public String getValue()
    {
    	return value;
    }
    
    public boolean setValue(String value)
    {
    	boolean valueChanged = false;
    	// Compares references, not contents, so an equal string held in a different object still
    	// rebuilds the texture list and returns true.
    	if(this.value != value)
    	{
    		this.value = value;
        	arrangeDrawTextureList();
        	valueChanged = true;
    	}
    	return valueChanged;
    }
    
    /**
     * The new array must be indexed the same way as textureMap, since each character's slot in
     * textureMap selects an entry from it.
     */
    public void setTextureIds(int[] value)
    {
    	itextIDs = value;
    	arrangeDrawTextureList();
    }
    
    // Maps each character of the value to its texture through its position in textureMap
    private void arrangeDrawTextureList()
    {
    	int valueLength = value.length();
    	textureDrawIDs = new int[valueLength];
    	int digitValue = 0;
    	for(int i = 0; i < valueLength; i++)
    	{
    		// Every character must occur in textureMap; indexOf returns -1 otherwise and the array
    		// access throws. If the map repeats a character, its first occurrence is used.
    		digitValue = textureMap.indexOf(value.charAt(i));
    		textureDrawIDs[i] = itextIDs[digitValue];
    	}
    	
    	// With graphicWidth 20 and value "123", width is 60.
    	width = graphicWidth * valueLength;
    	calculateDrawPosition();
    }
    
    /**
     * Example: width 60, scale 1, x 100 with ALIGN_CENTER gives drawX 70, so characters start at
     * 70, 90 and 110; graphicHeight 30, scale 2, y 200 with ALIGN_BOTTOM gives drawY 140.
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
		return (int) (number/Math.pow(base,n-1)%base);
	}
    
    public void draw(GL2GameSurfaceRenderer renderer)
    {
    	// Alpha is set once for the whole string, so every character shares the same opacity.
    	GLES20.glUniform1f(renderer.iAlpha , alpha);
        for(int i = 0; i < textureDrawIDs.length; i++)
        {
        	// Prepare the triangle coordinate data
			vertexBuffer.position(0);
	        // Each vertex is 5 floats (20 bytes): 3 position values then 2 texture coordinates;
	        // moving the buffer to index 3 makes the second pointer start at the first texture
	        // coordinate.
	        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
	        vertexBuffer.position(3);
	        GLES20.glVertexAttribPointer(renderer.iTexCoords , 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
	        // Apply a model matrix (identity)to scale, translate, or rotate your object
	        Matrix.setIdentityM(renderer.m_fIdentity, 0);
	        // Each character is offset from the aligned start by graphicWidth times scale times
	        // its index, and the coordinates are negated before the translation.
	        Matrix.translateM(renderer.m_fIdentity, 0, - (drawX + graphicWidth * i * scale), - drawY, 1);
	        
	        // Modelview = cameraView * identity
	        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
	        // Projection * Modelview
	        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
	
	        // Scaling is applied to the combined matrix after projection, with z scaled to 0, so
	        // the quad itself grows with scale while the spacing above already includes scale.
	        Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);
	        
	        // This multiplies the viewMatrix by the projection matrix, and stores the result in the VPMatrix
	        // which we pass in to the vertexShader
	
	        // Pass in the combined matrix.
	        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
	        //Enabling to apply texture alpha	
  			GLES20.glEnable(GLES20.GL_BLEND);
	        // Textures were resolved ahead of time in textureDrawIDs, so draw does no map lookups;
	        // draw must not run after destroy, which nulls that array.
	        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureDrawIDs[i]);
	        //Set the sampler to texture unit 0
	        GLES20.glUniform1i(renderer.iTexLoc, 0);
	
	        // Draw the character quad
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
