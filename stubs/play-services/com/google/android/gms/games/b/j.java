// Stand-in for Play Games' Leaderboards (short name); games/internal/a/c implements it.
package com.google.android.gms.games.b;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.i;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;

public interface j extends Leaderboards {
    /** The leaderboard screen. */
    Intent a(f client, String leaderboardId);

    /** Submits a score. */
    void a(f client, String leaderboardId, long score);

    /** Loads the player's score. */
    g<b> b(f client, String leaderboardId, int span, int leaderboardCollection);

    default Intent getLeaderboardIntent(f client, String leaderboardId) {
        return a(client, leaderboardId);
    }

    default g<b> loadCurrentPlayerLeaderboardScore(f client, String leaderboardId, int span, int leaderboardCollection) {
        return b(client, leaderboardId, span, leaderboardCollection);
    }

    /** SubmitScoreResult. */
    interface a extends i {
        /** Releases it. */
        void a();
    }

    /** LoadPlayerScoreResult. */
    interface b extends i, LoadPlayerScoreResult {
        /** The score, null if the player has none. */
        e c();

        @Override
        default Status getStatus() {
            return b();
        }

        @Override
        default LeaderboardScore getScore() {
            return c();
        }
    }
}
