/*
 * Supplies the game's OpenGL ES 2.0 surface: at construction it checks the device's GL ES version
 * and either attaches a GL2GameSurfaceRenderer or finishes the hosting activity. Touch events and
 * pause and resume calls are forwarded to that renderer, and GameActivity reaches it through
 * getRenderer.
 */
package com.sollarex.bollan;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GameSurfaceView extends GLSurfaceView {
	
	private GL2GameSurfaceRenderer renderer;
	
	public GameSurfaceView(Context context) {
		super(context);
		init(context);
	}

	public GameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
	}
 
    public GameSurfaceView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs);
    	init(context);
    }
    
    private void init(Context context) {
    	ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in its high 16 bits and the minor in its low
        // bits, so 0x20000 is 2.0 and this accepts ES 2.0 and above.
        if (info.reqGlEsVersion >= 0x20000) {
        	// use GLES 2.0
            setEGLContextClientVersion(2);
            renderer = new GL2GameSurfaceRenderer(context);
            setRenderer(renderer);
        }else{
        	((Activity)context).finish();
        }
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		renderer.onTouchEvent(e);
		// Every touch is consumed, and returning true keeps the view receiving the rest of the
		// gesture.
		return true;
	}

	public GL2GameSurfaceRenderer getRenderer() {
		return renderer;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The renderer is notified after GLSurfaceView pauses its render thread; onResume keeps
		// the same order, with super called first.
		renderer.onSurfacePaused();
	}

	@Override
	public void onResume() {
		super.onResume();
		renderer.onSurfaceResumed();
	}
	
}
