/*
 * Stand-in for the ad service's InterstitialAd (stubs/, not the real SDK). A load reports loaded
 * when the network is up; show(), having no ad to show, reports the ad closed at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private final Context context;
	private AdListener adListener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	/**
	 * There is one kind of ad here, whatever the unit.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = AdRequest.load(context, adListener);
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Reports closed even unloaded, unlike the real show.
	 */
	public void show() {
		loaded = false;
		adListener.onAdClosed();
	}
}
