/*
 * Stand-in for the ad service's AdListener (stubs/, not the real SDK): the callbacks GameActivity
 * overrides, each doing nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
