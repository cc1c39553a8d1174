/*
 * Stand-in for the ad service's AdRequest (stubs/, not the real SDK). There is no ad server here:
 * a request loads whenever the device has a connected network, and fails with
 * ERROR_CODE_NETWORK_ERROR otherwise.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdRequest {
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	private AdRequest() {
	}

	/**
	 * Tells the listener, if any, how the load went and returns whether it loaded.
	 */
	static boolean load(Context context, AdListener listener) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		boolean loaded = info != null && info.isConnected();
		// Reports synchronously, unlike the real SDK's later callback.
		if (listener != null && loaded)
			listener.onAdLoaded();
		else if (listener != null)
			listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
		return loaded;
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
