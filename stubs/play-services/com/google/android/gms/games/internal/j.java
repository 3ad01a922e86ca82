// Stand-in for Play Games' GamesLog (short name).
package com.google.android.gms.games.internal;

import android.util.Log;

public final class j {
    private j() {
    }

    public static void a(String tag, String message) {
        Log.e(tag, message);
    }
}
