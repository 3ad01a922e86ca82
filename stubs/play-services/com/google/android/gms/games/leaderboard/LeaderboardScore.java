// Stand-in for Play Games' LeaderboardScore; games/b/e is the score the stand-in gives.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {
    /** The raw score. */
    long e();
}
