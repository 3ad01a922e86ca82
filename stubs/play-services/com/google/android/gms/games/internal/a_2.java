// Stand-in for Play Games' GamesClientImpl (short name): the local player's achievements and scores, kept in memory.
package com.google.android.gms.games.internal;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.b.e;
import com.google.android.gms.games.b.j;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class a_2 implements com.google.android.gms.common.api.a.c {
    private final Set<String> unlockedAchievements = new LinkedHashSet<String>();
    private final Set<String> lockedAchievements = new LinkedHashSet<String>();
    private final Map<String, Long> bestScores = new HashMap<String, Long>();

    /** For tests: the server lists this achievement, locked until it is unlocked. */
    public void reveal(String achievementId) {
        lockedAchievements.add(achievementId);
    }

    /** For tests: whether the achievement is unlocked. */
    public boolean isUnlocked(String achievementId) {
        return unlockedAchievements.contains(achievementId);
    }

    /** For tests: the best score on the leaderboard, null if none. */
    public Long getBestScore(String leaderboardId) {
        return bestScores.get(leaderboardId);
    }

    /** The achievements screen. */
    public Intent p() {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    /** The leaderboard screen. */
    public Intent a(String leaderboardId, int span, int leaderboardCollection) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
    }

    /** Unlocks an achievement. */
    public void a(com.google.android.gms.games.a_2.b<?> request, String achievementId) {
        unlockedAchievements.add(achievementId);
    }

    /** Submits a score; the leaderboard keeps the best. */
    public void a(com.google.android.gms.games.a_2.b<?> request, String leaderboardId, long score, String scoreTag) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best) {
            bestScores.put(leaderboardId, score);
        }
    }

    /** Loads the revealed and the unlocked achievements. */
    public void b(com.google.android.gms.games.a_2.b<com.google.android.gms.games.achievement.b.a> request, boolean forceReload) {
        List<Achievement> achievements = new ArrayList<Achievement>();
        for (String achievementId : unlockedAchievements) {
            achievements.add(new Achievement(achievementId, Achievement.STATE_UNLOCKED));
        }
        for (String achievementId : lockedAchievements) {
            if (!unlockedAchievements.contains(achievementId)) {
                achievements.add(new Achievement(achievementId, Achievement.STATE_REVEALED));
            }
        }
        final AchievementBuffer buffer = new AchievementBuffer(achievements);
        request.a(new com.google.android.gms.games.achievement.b.a() {
            @Override
            public Status b() {
                return new Status(0);
            }

            @Override
            public AchievementBuffer getAchievements() {
                return buffer;
            }
        });
    }

    /** Loads the player's score on a leaderboard. */
    public void b(com.google.android.gms.games.a_2.b<j.b> request, String leaderboardId, int span, int leaderboardCollection) {
        Long best = bestScores.get(leaderboardId);
        final e score = best == null ? null : new e(best);
        request.a(new j.b() {
            @Override
            public Status b() {
                return new Status(0);
            }

            @Override
            public e c() {
                return score;
            }
        });
    }
}
