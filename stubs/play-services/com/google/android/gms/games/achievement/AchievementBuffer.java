// Stand-in for Play Games' AchievementBuffer: the achievements a load gives.
package com.google.android.gms.games.achievement;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class AchievementBuffer implements Iterable<Achievement> {
    private List<Achievement> achievements;

    public AchievementBuffer(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    @Override
    public Iterator<Achievement> iterator() {
        return achievements.iterator();
    }

    /** Frees the buffer's data: a released buffer holds no achievements. */
    public void release() {
        achievements = Collections.emptyList();
    }
}
