// Stand-in for Play Games' load-player-score call (short name), which games/internal/a/c makes.
package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.internal.a_2;

final class e extends h {
    private final String leaderboardId;
    private final int span;
    private final int leaderboardCollection;

    e(c owner, com.google.android.gms.common.api.f client, String leaderboardId, int span, int leaderboardCollection) {
        super(client);
        this.leaderboardId = leaderboardId;
        this.span = span;
        this.leaderboardCollection = leaderboardCollection;
    }

    @Override
    public final void b(com.google.android.gms.common.api.a.c apiClient) {
        ((a_2) apiClient).b(this, leaderboardId, span, leaderboardCollection);
    }
}
