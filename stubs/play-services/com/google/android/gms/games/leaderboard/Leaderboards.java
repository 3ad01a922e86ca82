// Stand-in for Play Games' Leaderboards, whose calls the game makes through games/b/j, its short name.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.Status;

public interface Leaderboards {
    interface LoadPlayerScoreResult {
        Status getStatus();

        LeaderboardScore getScore();
    }
}
