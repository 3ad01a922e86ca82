package com.selmetra.bstash.services;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.player.Statistic;

/**
 * Abstraction over the platform game services: signing in, submitting scores, unlocking achievements and handling the
 * sign-in result.
 *
 * @param <ID_Leaderboard>   type of leaderboard ID.
 * @param <ID_Achievement> type of achievement ID.
 */
public abstract class GameServices<ID_Leaderboard, ID_Achievement> {
    /**
     * Filled through putLeaderboardId and putAchievementId; putting an existing key replaces its
     * ID.
     */
    protected Map<Statistic, ID_Leaderboard> leaderboardIds = new HashMap<Statistic, ID_Leaderboard>();
    protected Map<Achievement2, ID_Achievement> achievementIds = new HashMap<Achievement2, ID_Achievement>();

    /**
     * Protected so implementations can read and save player data; only setSettings assigns it.
     */
    protected PlayerData settings;

    public void putLeaderboardId(Statistic statistic, ID_Leaderboard id) {
        leaderboardIds.put(statistic, id);
    }

    public void putAchievementId(Achievement2 achievement, ID_Achievement id) {
        achievementIds.put(achievement, id);
    }

    /**
     * Reverse lookup by linear scan. No match, including a null id, throws NoSuchElementException,
     * and a null stored ID throws NullPointerException. If two achievements share an ID, HashMap
     * iteration order decides which is returned.
     */
    public Achievement2 findAchievement(ID_Achievement id) {
        for (Map.Entry<Achievement2, ID_Achievement> entry : achievementIds.entrySet()) {
            if (entry.getValue().equals(id)) {
                return entry.getKey();
            }
        }
        throw new NoSuchElementException();
    }

    /**
     * Initialize playerData object.
     *
     * @param playerData player data instance.
     */
    public void setSettings(PlayerData playerData) {
        this.settings = playerData;
    }

    /**
     * Initialize the service.
     */
    public abstract void initialize();

    /**
     * Shows leaderboard.
     *
     * @param statistic leaderboard statictic to query.
     */
    public abstract void showLeaderboard(Statistic statistic);

    /**
     * Submit score.
     *
     * @param statistic leaderboard statistic.
     * @param score      score to submit.
     */
    public abstract void submitScore(Statistic statistic, int score);

    /**
     * Unlock achievement.
     *
     * @param achievement achievement to unlock.
     */
    public abstract void unlockAchievement(Achievement2 achievement);

    /**
     * Will run the given action when signed in.
     *
     * @param successEvent runnable instance to run when signed in.
     */
    public abstract void runWhenSignedIn(Runnable successEvent);

    /**
     * Check if user is signed in.
     *
     * @return true if user is signed in, false otherwise.
     */
    public abstract boolean isSignedIn();

    /**
     * Open achievements bar.
     */
    public abstract void showAchievements();

    /**
     * Disconnect from the service.
     */
    public abstract void disconnect();

    /**
     * Sign out.
     */
    public abstract void signOut();

    /**
     * Sign in succeeded.
     */
    public abstract void onSignInSucceeded();

    /**
     * Sign in failed.
     */
    public abstract void onSignInFailed();
}
