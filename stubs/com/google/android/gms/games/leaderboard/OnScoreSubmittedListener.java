/*
 * Stand-in for the games service's OnScoreSubmittedListener (stubs/, not the real SDK).
 */
package com.google.android.gms.games.leaderboard;

public interface OnScoreSubmittedListener {
	void onScoreSubmitted(int statusCode, SubmitScoreResult result);
}
