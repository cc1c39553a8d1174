/*
 * Stand-in for the games service's GamesClient (stubs/, not the real SDK), with the members
 * GameHelper and GameActivity call. There is no games server here: connecting signs in a local
 * player, a submitted score is answered with status 0 once the caller's thread is free, and the
 * leaderboard is an intent naming it, which no app here handles.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;

public class GamesClient {
	public static final int STATUS_OK = 0;
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

	private final Context context;
	private boolean connected = false;

	public GamesClient(Context context) {
		this.context = context;
	}

	/**
	 * Connects at once, unlike the real client, which connects asynchronously.
	 */
	public void connect() {
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
	}

	public void submitScoreImmediate(final OnScoreSubmittedListener listener, final String leaderboardId, final long score) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onScoreSubmitted(STATUS_OK, new SubmitScoreResult());
			}
		});
	}
}
