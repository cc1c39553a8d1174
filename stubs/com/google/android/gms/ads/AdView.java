/*
 * Stand-in for the ad service's banner AdView (stubs/, not the real SDK): a view inflated from the
 * layout that shows a plain "AD" placeholder where the banner would be, so its place and moves can
 * be seen.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0, 90, 160));
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		AdRequest.load(getContext(), adListener);
	}

	/**
	 * Empty here; the real AdView pauses its ad refreshing.
	 */
	public void pause() {
	}

	public void resume() {
	}
}
