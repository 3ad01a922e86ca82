// Stand-in for Play Games' LeaderboardScore (short name): the player's score on a leaderboard.
package com.google.android.gms.games.b;

import com.google.android.gms.games.leaderboard.LeaderboardScore;

public final class e implements LeaderboardScore {
    private final long rawScore;

    public e(long rawScore) {
        this.rawScore = rawScore;
    }

    @Override
    public long e() {
        return rawScore;
    }
}
