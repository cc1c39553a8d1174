/*
 * Shows a scrolling credits page with a back button. The caller forwards touch events to
 * onTouchEvent, calls update once per frame, then calls draw, and reads isBackButtonPressed after
 * update. When no finger is tracked, update moves the credit block up by one unit per frame and
 * wraps it back to the bottom. While a finger is down, ACTION_MOVE drags the block by the finger's
 * vertical travel instead. The back button is tested only when the tracked finger lifts, and once
 * it fires, enabled goes false so later touches are ignored.
 */
package com.sollarex.bollan.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.sollarex.bollan.GL2GameSurfaceRenderer;
import com.sollarex.bollan.component.screen.Background;
import com.sollarex.bollan.component.screen.Button;
import com.sollarex.bollan.component.screen.CreditDetails;
import com.sollarex.bollan.data.TextureSource;

public class CreditScreen {

	private static final String TAG = "CreditScreen";
	public boolean isBackButtonPressed = false;
	public boolean isSoundLinkButtonPressed = false;
	public boolean enabled = true;
	
	private GL2GameSurfaceRenderer renderer;
	
    // The ‘active pointer’ is the one currently moving our object.
    private int mActivePointerId = INVALID_POINTER_ID;
    /**
     * Scaled y of the tracked finger at the last DOWN, MOVE or pointer switch; each MOVE measures
     * its delta from here.
     */
    private float lastTouchY;
    private float soundLinkButtonPos;
	private static final int INVALID_POINTER_ID = -1;

	
	private Background background;	
	private CreditDetails creditDetails;
	private Button backButton;
	private Button soundlinkButton;
	
	public CreditScreen(GL2GameSurfaceRenderer renderer) {
		Log.d(TAG, "CreditScreen Created ");
		this.renderer = renderer;
			
		background = new Background(renderer, 
        		0,
        		new PointF(0,0), 
        		this.renderer.textureSource.creditScreenTextures[TextureSource.CREDIT_SCREEN_BG],
        		1);
		
		backButton = new Button(renderer, 
        		3,
        		new PointF(25,460),
        		renderer.textureSource.creditScreenTextures[TextureSource.CREDIT_BACK_BUTTON],   
        		1);
		
		creditDetails = new CreditDetails(renderer,
				new PointF(0,115));
		
	}
	
	public void update(){
		
		// Cleared every frame so the flag is true only for the update in which the touch is first
		// seen.
		isBackButtonPressed = false;
		if (backButton.getIsTouched()) {
			isBackButtonPressed = true;
			backButton.update();
			enabled = false;
		}   

        // Auto-scroll pauses while a finger drags. Example: with a height of 800 the block moves
        // from y 115 down by one unit per frame until it passes -800, then jumps to 550 and
        // scrolls in again.
        if (mActivePointerId == INVALID_POINTER_ID){
            creditDetails.position.y = creditDetails.position.y - 1;
            if (creditDetails.position.y < -creditDetails.height){
            	creditDetails.position.y = 550;
            }
        }
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){	
		// for making background transparent
		GLES20.glEnable(GLES20.GL_BLEND);
	 
		// start texture unit 0
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// Sets full opacity for everything this screen draws; layers are drawn back to front, so
		// the button sits above the credits.
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);

		background.draw(renderer);
		creditDetails.draw(renderer);

		backButton.draw(renderer);
		
		
		// Disable blending after drawing the sprite
		GLES20.glDisable(GLES20.GL_BLEND);
	}

    public void onTouchEvent(MotionEvent event) {       
    	if (enabled)
    	{
	    	final int action = event.getAction();	    	
	        switch (action & MotionEvent.ACTION_MASK) {
	        case MotionEvent.ACTION_DOWN: {
	            final PointF   pos = renderer.getScaledTouchLocation(event.getX(), event.getY());	                     
	            // Remember where we started
	            lastTouchY = pos.y;

	            // Save the ID of this pointer
	            mActivePointerId = event.getPointerId(0);
	            break;
	        }
	        	
	        case MotionEvent.ACTION_MOVE: {

	            // Find the index of the active pointer and fetch its position
	            if (mActivePointerId != INVALID_POINTER_ID){
		            // findPointerIndex maps the stored ID to this event's index, because indices
		            // can shift when other fingers go down or up.
		            final int pointerIndex = event.findPointerIndex(mActivePointerId);
	
		            final PointF   pos = renderer.getScaledTouchLocation(event.getX(pointerIndex),
		            																						event.getY(pointerIndex));
		            final float y = pos.y;
	  
		            // Calculate the distance moved
		            final float dy = y - lastTouchY;
		            // Wrap the credits around when scrolled past either end
		            if (creditDetails.position.y + dy > 550){
		            	// Example: at y 540 a drag of dy 20 would give 560, which is above 550, so
		            	// the block jumps to -height instead of moving; the lower bound works the
		            	// same way in reverse.
		            	creditDetails.position.y = -creditDetails.height;
		            }
		            else if (creditDetails.position.y + dy < -creditDetails.height){
		            	creditDetails.position.y = 550;
		            }
		            else {
	                    creditDetails.position.y = creditDetails.position.y + dy;		            	
		            }

		            // Remember this touch position for the next move event
		            lastTouchY = y;
	            }
            
	            break;
	        }
	        	
	        case MotionEvent.ACTION_UP: {
	        	if (mActivePointerId != INVALID_POINTER_ID){
		        	final int pointerIndex = event.findPointerIndex(mActivePointerId);
		        	final PointF pos = renderer.getScaledTouchLocation(event.getX(pointerIndex),
																												event.getY(pointerIndex));
					// Only the release point of the tracked finger is passed to the back button;
					// resetting the ID afterwards lets update resume auto-scrolling.
					backButton.onTouchEvent(pos);
		        	mActivePointerId = INVALID_POINTER_ID;
	        	}
	        	
	            break;
	        }
	        	
	        case MotionEvent.ACTION_CANCEL: {
	            // A cancelled gesture only drops tracking so auto-scroll resumes; the button is
	            // not tested.
	            mActivePointerId = INVALID_POINTER_ID;
	            break;
	        }
	        	
	        case MotionEvent.ACTION_POINTER_UP: {
	            // Reads which pointer left from the action bits. Example: with fingers at index 0
	            // and 1 down, if the tracked finger at index 0 lifts, index 1 becomes tracked and
	            // lastTouchY is reset to its position so the next MOVE does not jump.
	            final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) 
	            										>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	            final int pointerId = event.getPointerId(pointerIndex);
	
	            if (pointerId == mActivePointerId) {
	                // This was our active pointer going up. Choose a new
	                // active pointer and adjust accordingly.
	                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
		            final PointF   pos = renderer.getScaledTouchLocation(event.getX(newPointerIndex),
																												event.getY(newPointerIndex));
	                lastTouchY = pos.y;
	                mActivePointerId = event.getPointerId(newPointerIndex);
	
	            }
	            
	            break;
	        }
	        }

    	}
    }
    
    /**
     * Releases the background, the back button and the credit block; update and draw should not
     * run after this.
     */
    public void destroy(){
    	background.destroy();    	
    	backButton.destroy();
    	creditDetails.destroy();
    }
}
