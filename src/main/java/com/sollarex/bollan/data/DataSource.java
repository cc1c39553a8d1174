/*
 * Keeps the game's sound settings in memory and in the app's private preferences file. The
 * constructor reads both flags from that file, with true when no value is saved. Each setter
 * writes both flags back, so the file always holds a matching pair. A helper computes a fit scale
 * for an 800x480 layout. An XML loader opens the bundled gameData.xml and passes it to the parse
 * step, which only logs.
 */
package com.sollarex.bollan.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.util.Log;

import com.sollarex.bollan.R;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DataSource {
	private static final String TAG = "DataSource";

	// Setting
	private Context context;
	/**
	 * The true values here are overwritten at once by the constructor. They matter only as the
	 * defaults it passes to getBoolean.
	 */
	private boolean isSoundOn = true;
	private boolean isBackGroundSoundOn = true;
	
	// car status
	public int currentLaneCategoryIndex;
	public int currentVehicleIndex;
	
	public DataSource(Context context) {
		this.context = context;
		// The settings start as they were last saved.
		SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.savedPref), Context.MODE_PRIVATE);
		isSoundOn = pref.getBoolean("isSoundOn", true);
		isBackGroundSoundOn = pref.getBoolean("isBackGroundSoundOn", true);
	}
	
	public boolean getIsSoundOn() {
		return isSoundOn;
	}
	
	public void setIsSoundOn(boolean isSoundOn) {
		this.isSoundOn = isSoundOn;
		saveSoundStatus();
	}

	private SharedPreferences.Editor getPrefEditor() {
		SharedPreferences scorePref = context.getSharedPreferences(context.getString(R.string.savedPref), Context.MODE_PRIVATE);
		return scorePref.edit();
	}
	
	public boolean getIsBackGroundSoundOn() {
		return isBackGroundSoundOn;
	}
	
	public void setIsBackGroundSoundOn(boolean isBackGroundSoundOn) {
		this.isBackGroundSoundOn = isBackGroundSoundOn;
		saveSoundStatus();
	}

	/**
	 * Both keys are written in one edit. commit() writes synchronously on the calling thread.
	 */
	public void saveSoundStatus() {
		SharedPreferences.Editor editor = getPrefEditor();
		editor.putBoolean("isSoundOn", isSoundOn);
		editor.putBoolean("isBackGroundSoundOn", isBackGroundSoundOn);
		editor.commit();
	}

	// smaller of the two scale factors that fit the 800x480 base size into the area
	private float calcMinScale(PointF targetPoint) {
		// For example, a 400x480 area gives 800/400 = 2 and 480/480 = 1, so the result is 1. A
		// zero width or height divides to infinity.
		return (800f / targetPoint.x < 480f / targetPoint.y) ? 800f / targetPoint.x : 480f / targetPoint.y;
	}

	private void loadData() {
		InputStream in_s = null;
		try {
			XmlPullParserFactory parserFactor = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserFactor.newPullParser();

			in_s = context.getAssets().open("gameData.xml");
		    // With namespace processing off, tags are matched by their literal names, prefixes
		    // included.
		    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		    // A null encoding lets the parser work out the encoding from the stream itself.
		    parser.setInput(in_s, null);
		    
		    parseXML(parser);
		}catch (XmlPullParserException e) {
			e.printStackTrace();
			Log.d("Test XML", "error");
		}catch (IOException e) {
			e.printStackTrace();
			Log.d("Test XML", "error");
		}finally {
			// Closed whether or not parsing succeeded.
			if (in_s != null) {
				try {
					in_s.close();
				} catch (IOException e) {}
			}
		}
	}
	
	private void parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
		Log.d(TAG, "parseXML");
	}
}
