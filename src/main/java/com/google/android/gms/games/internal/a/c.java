/*
 * Leaderboard calls on the client f. The Intent overloads fill any missing int argument with -1
 * before asking a_2's client. Score submission goes straight to the internal games client. The
 * loading call wraps its arguments in an e object and returns what f.a yields.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.games.a_2;

public final class c implements com.google.android.gms.games.b.j {
    @Override
    public final Intent a(com.google.android.gms.common.api.f client, String leaderboardId) {
        // Both int arguments end up as -1, so this equals a(client, leaderboardId, -1, -1).
        return a(client, leaderboardId, -1);
    }

    public final Intent a(com.google.android.gms.common.api.f client, String leaderboardId, int firstArg) {
        return a(client, leaderboardId, firstArg, -1);
    }

    public final Intent a(com.google.android.gms.common.api.f client, String leaderboardId, int firstArg, int secondArg) {
        return a_2.a(client).a(leaderboardId, firstArg, secondArg);
    }

    @Override
    public final void a(com.google.android.gms.common.api.f client, String leaderboardId, long value) {
        // Same as the four-argument form, with null as the extra string.
        a(client, leaderboardId, value, null);
    }

    public final void a(com.google.android.gms.common.api.f client, String leaderboardId, long value, String extra) {
        // The false flag here differs from the Intent methods. When this returns null, nothing is
        // sent and no error reaches the caller.
        com.google.android.gms.games.internal.a_2 gamesClient = a_2.a(client, false);
        if (gamesClient != null) {
            try {
                // Keeps the catch valid where the call declares no checked exception.
                if (false) {
                    throw (RemoteException) null;
                }
                // The first argument is null, so no result is reported back from this call.
                gamesClient.a(null, leaderboardId, value, extra);
            } catch (RemoteException e) {
                // A RemoteException is only logged under the LeaderboardsImpl tag, and the caller
                // is not told the submit failed.
                com.google.android.gms.games.internal.j.a("LeaderboardsImpl", "service died");
            }
        }
    }

    @Override
    public final com.google.android.gms.common.api.g<com.google.android.gms.games.b.j.b> b(com.google.android.gms.common.api.f client,
            String leaderboardId, int firstArg, int secondArg) {
        return client.a(new e(this, client, leaderboardId, firstArg, secondArg));
    }
}
