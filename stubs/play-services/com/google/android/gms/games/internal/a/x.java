// Stand-in for Play Games' failed load-achievements result (short name), which games/internal/a/w gives.
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.AchievementBuffer;

import java.util.Collections;

final class x implements com.google.android.gms.games.achievement.b.a {
    private final Status a;

    x(w owner, Status status) {
        a = status;
    }

    @Override
    public final Status b() {
        return a;
    }

    /** Empty: a failed load holds no achievements. */
    @Override
    public final AchievementBuffer getAchievements() {
        return new AchievementBuffer(Collections.emptyList());
    }
}
