// Stand-in for Play Games' Games: the entry points, held by the API implementations under games/internal/a.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Scope;

public final class Games {
    private Games() {
    }

    /** The Games API. */
    public static final com.google.android.gms.common.api.a d = new com.google.android.gms.common.api.a(
            com.google.android.gms.games.internal.a_2::new);

    /** The games scope. */
    public static final Scope b = new Scope();

    public static final com.google.android.gms.games.achievement.b Achievements = new com.google.android.gms.games.internal.a.a();

    public static final com.google.android.gms.games.b.j Leaderboards = new com.google.android.gms.games.internal.a.c();

    public static final com.google.android.gms.games.a.a a = new com.google.android.gms.games.internal.a.ab();

    public static final f_2 c = new com.google.android.gms.games.internal.a.l();

    public static final com.google.android.gms.games.multiplayer.realtime.a e = new com.google.android.gms.games.internal.a.o();

    public static final com.google.android.gms.games.video.a g = new com.google.android.gms.games.internal.a.u();

    /** Signs the player out; what the player did stays with the client, as on the server. */
    public static void b(com.google.android.gms.common.api.f client) {
    }
}
