/*
 * Stand-in for the games service's SubmitScoreResult (stubs/, not the real SDK): what a
 * submission reported.
 */
package com.google.android.gms.games.leaderboard;

public final class SubmitScoreResult {
	public final int statusCode;
	public final String leaderboardId;
	public final long score;

	public SubmitScoreResult(int statusCode, String leaderboardId, long score) {
		this.statusCode = statusCode;
		this.leaderboardId = leaderboardId;
		this.score = score;
	}
}
