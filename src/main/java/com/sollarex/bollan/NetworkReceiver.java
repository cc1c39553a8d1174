package com.sollarex.bollan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered in the manifest for connectivity changes; passes each one on as the
 * "NetworkReceiverBroadcast" that GameActivity listens for, with "net_status" saying whether the
 * network is connected.
 */
public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network at all counts as disconnected instead of failing on null.
		boolean connected = info != null && info.isConnected();
		// The status travels as text, so listeners compare against "connected" or "disconnected".
		context.sendBroadcast(new Intent("NetworkReceiverBroadcast")
				.putExtra("net_status", connected ? "connected" : "disconnected"));
	}
}
