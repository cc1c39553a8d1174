package com.sollarex.bollan;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;

/**
 * Signs the player in to the games service through its GamesClient and tells the listener how it
 * went.
 */
public class GameHelper {

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	private GamesClient gamesClient;
	private GameHelperListener listener;

	public GameHelper(Activity activity) {
		gamesClient = new GamesClient(activity);
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public boolean isSignedIn() {
		return gamesClient.isConnected();
	}

	/**
	 * setup must run first, because the listener is called unchecked. It gets exactly one call,
	 * decided by the state read right after connect.
	 */
	public void beginUserInitiatedSignIn() {
		gamesClient.connect();
		if (gamesClient.isConnected())
			listener.onSignInSucceeded();
		else
			listener.onSignInFailed();
	}

	public GamesClient getGamesClient() {
		return gamesClient;
	}

	/**
	 * Sign-in here never starts a resolution activity, so no result belongs to it.
	 */
	public void onActivityResult(int request, int response, Intent data) {
	}
}
