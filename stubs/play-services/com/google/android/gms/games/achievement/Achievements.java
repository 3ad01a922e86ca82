// Stand-in for Play Games' Achievements, whose calls the game makes through b, its short name.
package com.google.android.gms.games.achievement;

public interface Achievements {
    interface LoadAchievementsResult {
        AchievementBuffer getAchievements();
    }
}
