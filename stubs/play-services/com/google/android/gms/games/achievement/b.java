// Stand-in for Play Games' Achievements (short name); games/internal/a/a implements it.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.i;

public interface b extends Achievements {
    /** The achievements screen. */
    Intent a(f client);

    /** Loads the player's achievements. */
    g<a> a(f client, boolean forceReload);

    /** Unlocks an achievement. */
    void a(f client, String achievementId);

    default Intent getAchievementsIntent(f client) {
        return a(client);
    }

    default g<a> load(f client, boolean forceReload) {
        return a(client, forceReload);
    }

    /** LoadAchievementsResult. */
    interface a extends i, LoadAchievementsResult {
    }

    /** UpdateAchievementResult. */
    interface b_2 extends i {
    }
}
