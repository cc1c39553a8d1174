/*
 * Stand-in for the games service's SubmitScoreResult (stubs/, not the real SDK): what a
 * submission reported. The game reads nothing of it, so it holds nothing.
 */
package com.google.android.gms.games.leaderboard;

public final class SubmitScoreResult {
}
